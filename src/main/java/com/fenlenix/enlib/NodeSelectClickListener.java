/*
 * Reports a tapped node's id and name to the graph view's controller as the selected page.
 */
package com.fenlenix.enlib;

import android.view.View;

final class NodeSelectClickListener implements View.OnClickListener {
    final GraphView graphView;
    final GraphNode node;

    NodeSelectClickListener(GraphView graphView, GraphNode graphNode) {
        this.graphView = graphView;
        node = graphNode;
    }

    @Override
    public final void onClick(View v) {
        // Taps made while the graph is animating, or with no controller attached, are dropped.
        if (!graphView.animating && graphView.controller != null) {
            graphView.controller.onPageSelected(node.id, node.name);
        }
    }
}
