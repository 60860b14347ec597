/*
 * Advances the shared PhotoFragment to the next page when the next button is tapped. It moves the
 * fragment's navigator forward and sets each view switcher to slide in from the right and out to
 * the left before calling refreshPhotos, whose showNext plays those animations.
 */
package com.fenlenix.enlib;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

    final PhotoFragment photoFragment;

    NextClickListener(final PhotoFragment pf) {
        photoFragment = pf;
    }

    @Override
    public final void onClick(final View v) {
        if (photoFragment.navigator.hasNext()) {
            photoFragment.navigator.next();
            for (int i = 0; i < photoFragment.switchers.length; i++) {
                photoFragment.switchers[i].setInAnimation(photoFragment.getActivity(), R.anim.slide_in_right);
                photoFragment.switchers[i].setOutAnimation(photoFragment.getActivity(), R.anim.slide_out_left);
            }
            photoFragment.refreshPhotos();
            // On the last page the next button slides out and hides, and a hidden previous button
            // slides back in.
            if (!photoFragment.navigator.hasNext()) {
                photoFragment.nextButton.startAnimation(photoFragment.slideOutLeft);
                photoFragment.nextButton.setVisibility(View.INVISIBLE);
            }
            if (photoFragment.prevButton.getVisibility() == View.INVISIBLE) {
                photoFragment.prevButton.startAnimation(photoFragment.slideInRight);
                photoFragment.prevButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
