package com.fenlenix.enlib;

import android.view.View;

final class NodeSelectClickListener implements View.OnClickListener {
    final GraphView layout;
    final GraphNode node;

    NodeSelectClickListener(GraphView layout2, GraphNode graphNode) {
        layout = layout2;
        node = graphNode;
    }

    @Override
    public final void onClick(View v) {
        // Taps are ignored while the view animates or has no controller, so no page is chosen
        // mid-transition.
        if (!layout.animating && layout.controller != null) {
            layout.controller.onPageSelected(node.id, node.name);
        }
    }
}
