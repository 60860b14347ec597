/*
 * Moves the help dialog's photo cursor one step forward and slides the new photo in from the
 * right.
 */
package com.fenlenix.enlib;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ViewSwitcher;

final class NextPhotoClickListener implements View.OnClickListener {
    final HelpDialog dialog;
    final ViewSwitcher switcher;
    NextPhotoClickListener(HelpDialog dialog, ViewSwitcher switcher) {
        this.dialog = dialog;
        this.switcher = switcher;
    }

    @Override
    public final void onClick(View view) {
        // A tap at the last photo does nothing; the cursor must advance before showPhoto, which
        // reads current() and fills the hidden view that showNext then reveals.
        if (this.dialog.photos.hasNext()) {
            this.dialog.photos.next();
            this.switcher.setInAnimation(this.dialog.getActivity(), R.anim.slide_in_right);
            this.switcher.setOutAnimation(this.dialog.getActivity(), R.anim.slide_out_left);
            this.dialog.showPhoto(this.switcher, (Drawable) this.dialog.photos.current());
            this.switcher.showNext();
        }
    }
}
