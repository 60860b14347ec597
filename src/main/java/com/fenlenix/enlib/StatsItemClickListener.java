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
        String tag = GraphPageLayoutGMS.TAG2;
        // Any item click hides the cover, just as a cover tap does; position and id are unused. 8
        // is View.GONE.
        if (layout.statsCover != null) {
            layout.statsCover.findViewById(Id.rlStatsCover).setVisibility(8);
        }
        layout.statsLayout.layoutChildren();
    }
}
