/*
 * Opens RankInfoDialog when either card's info bar is clicked, by adding it to the activity's
 * fragment manager under the tag voc_rank_info.
 */
package com.fenlenix.enlib;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

final class RankInfoClickListener implements View.OnClickListener {
    final FlashcardFragment fragment;

    RankInfoClickListener(FlashcardFragment flashcardFragment) {
        fragment = flashcardFragment;
    }

    @Override
    public final void onClick(View view) {
        RankInfoDialog newFragment = RankInfoDialog.newInstance();
        FragmentManager fm = fragment.getActivity().getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(newFragment, "voc_rank_info");
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // was saved, where commit would throw.
        ft.commitAllowingStateLoss();
    }
}
