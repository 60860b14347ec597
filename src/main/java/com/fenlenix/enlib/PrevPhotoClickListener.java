/*
 * Steps the help dialog's photo cursor back by one and slides the earlier photo in from the left,
 * using the platform's built-in slide animations.
 */
package com.fenlenix.enlib;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ViewSwitcher;

final class PrevPhotoClickListener implements View.OnClickListener {
    final HelpDialog dialog;
    final ViewSwitcher switcher;
    PrevPhotoClickListener(HelpDialog dialog, ViewSwitcher switcher) {
        this.dialog = dialog;
        this.switcher = switcher;
    }

    @Override
    public final void onClick(View view) {
        // A tap at the first photo does nothing; showNext is used going back too, because a
        // two-child switcher alternates views and showPhoto has just filled the one that appears.
        if (this.dialog.photos.hasPrevious()) {
            this.dialog.photos.previous();
            this.switcher.setInAnimation(this.dialog.getActivity(), android.R.anim.slide_in_left);
            this.switcher.setOutAnimation(this.dialog.getActivity(), android.R.anim.slide_out_right);
            this.dialog.showPhoto(this.switcher, (Drawable) this.dialog.photos.current());
            this.switcher.showNext();
        }
    }
}
