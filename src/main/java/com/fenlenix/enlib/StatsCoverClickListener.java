package com.fenlenix.enlib;

import android.view.View;

final class StatsCoverClickListener implements View.OnClickListener {
    final GraphPageLayoutGMS layout;

    StatsCoverClickListener(GraphPageLayoutGMS layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // The cover may be absent. statsLayout is told the cover is hidden either way.
        if (layout.statsCover != null) {
            layout.statsCover.findViewById(Id.rlStatsCover).setVisibility(View.GONE);
        }
        layout.statsLayout.layoutChildren();
    }
}
