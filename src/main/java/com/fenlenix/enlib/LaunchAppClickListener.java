/*
 * Opens another installed app, named by its package, when the bound view is tapped.
 */
package com.fenlenix.enlib;

import android.content.Intent;
import android.view.View;

final class LaunchAppClickListener implements View.OnClickListener {
    final GraphView graphView;
    final String packageName;

    LaunchAppClickListener(GraphView graphView, String packageName) {
        this.graphView = graphView;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View v) {
        try {
            // getLaunchIntentForPackage returns null when the package has no launcher activity or
            // is not installed, and then the tap does nothing. Any exception is only printed.
            Intent launchIntent = graphView.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addCategory("android.intent.category.LAUNCHER");
                graphView.getContext().startActivity(launchIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
