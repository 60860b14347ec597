package com.fenlenix.enlib;

import android.view.View;
import android.widget.AdapterView;

final class StatsItemClickListener implements AdapterView.OnItemClickListener {
    final GraphPageLayoutGMS layout;

    StatsItemClickListener(GraphPageLayoutGMS layout) {
        this.layout = layout;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Any item click hides the cover, just as a cover tap does; position and id are unused.
        if (layout.statsCover != null) {
            layout.statsCover.findViewById(Id.rlStatsCover).setVisibility(View.GONE);
        }
        layout.statsLayout.layoutChildren();
    }
}
