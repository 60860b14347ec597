/*
 * Reveals the definition on the card the switcher currently shows, then replaces the check button
 * with the hard and easy rating panels.
 */
package com.fenlenix.enlib;

import android.view.View;

final class CardCheckClickListener implements View.OnClickListener
{
    final VocabCardsFragment owner;
    CardCheckClickListener(VocabCardsFragment owner) { this.owner = owner; }
    public final void onClick(View view) {
        View def = owner.cardSwitcher.getCurrentView();
        def.findViewById(Id.tvDef).setVisibility(View.VISIBLE);

        owner.checkButton.setVisibility(View.GONE);

        owner.hardPanel.setVisibility(View.VISIBLE);
        owner.easyPanel.setVisibility(View.VISIBLE);
    }
}
