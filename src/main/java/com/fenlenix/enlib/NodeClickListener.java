package com.fenlenix.enlib;

import android.view.View;

/**
 * Bound to one node; a tap asks the graph view to show grade hints over its weak prerequisites.
 */
final class NodeClickListener implements View.OnClickListener {
    final GraphView graphView;
    final GraphNode node;

    NodeClickListener(GraphView graphView, GraphNode graphNode) {
        this.graphView = graphView;
        node = graphNode;
    }

    @Override
    public final void onClick(View v) {
        GraphView.showGradeHints(graphView, node);
    }
}
