/*
 * Long-press handler: it points the fragment's cursor at the pressed row and opens
 * VocabDialogFragment on that cursor. Because the adapter sorts bag.items in place, a row position
 * is also the item's index in the cursor.
 */
package com.fenlenix.enlib;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.fenlenix.aux.ItemCursor;

final class TermLongClickListener implements AdapterView.OnItemLongClickListener {
    final VocabListFragment fragment;

    TermLongClickListener(VocabListFragment vocabListFragment) {
        fragment = vocabListFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        ItemCursor bag = fragment.bag;
        // Clamps the position to the list: with 10 items, 15 becomes 9, and an empty list gives 0.
        if (position < 0) position = 0;
        else if (position >= bag.items.size())
            position = Math.max(bag.items.size() - 1, 0);
        bag.index = position;

        FragmentManager fm = fragment.getActivity().getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fragment.getActivity().getFragmentManager().findFragmentByTag("vocab dialog");
        // Any dialog already under this tag is removed in the same transaction, so only one is
        // shown.
        if (prev != null) ft.remove(prev);

        DialogFragment newFragment = VocabDialogFragment.newInstance(fragment.bag);
        ft.add(newFragment, "vocab dialog");
        ft.commitAllowingStateLoss();
        // Returning true consumes the long press, so no item click follows.
        return true;
    }
}
