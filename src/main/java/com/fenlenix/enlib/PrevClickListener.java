/*
 * Steps the shared PhotoFragment back one page when the previous button is tapped. It moves
 * navigator back, hides the previous button on reaching the first page, and slides the next button
 * back in if it was hidden.
 */
package com.fenlenix.enlib;

import android.view.View;

final class PrevClickListener implements View.OnClickListener {

    final PhotoFragment photoFragment;

    PrevClickListener(final PhotoFragment pf) {
        photoFragment = pf;
    }

    @Override
    public final void onClick(final View v) {
        if (photoFragment.navigator.hasPrevious()) {
            photoFragment.navigator.previous();
            // Set before refreshPhotos, whose showNext plays these left-in and right-out slides,
            // the mirror of the forward direction.
            for (int i = 0; i < photoFragment.switchers.length; i++) {
                photoFragment.switchers[i].setInAnimation(photoFragment.getActivity(), android.R.anim.slide_in_left);
                photoFragment.switchers[i].setOutAnimation(photoFragment.getActivity(), android.R.anim.slide_out_right);
            }
            photoFragment.refreshPhotos();
            if (!photoFragment.navigator.hasPrevious()) {
                photoFragment.prevButton.startAnimation(photoFragment.slideOutRight);
                photoFragment.prevButton.setVisibility(View.INVISIBLE);
            }
            if (photoFragment.nextButton.getVisibility() == View.INVISIBLE) {
                photoFragment.nextButton.startAnimation(photoFragment.slideInLeft);
                photoFragment.nextButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
