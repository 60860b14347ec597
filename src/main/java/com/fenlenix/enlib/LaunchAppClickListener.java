package com.fenlenix.enlib;

import android.content.Intent;
import android.view.View;

final class LaunchAppClickListener implements View.OnClickListener {
    final GraphView layout;
    final String packageName;

    LaunchAppClickListener(GraphView layout2, String str) {
        layout = layout2;
        packageName = str;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Null when the package is not installed or has no launch activity; the tap then does
            // nothing.
            Intent ok = layout.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            if (ok != null) {
                ok.addCategory("android.intent.category.LAUNCHER");
                layout.getContext().startActivity(ok);
            }
        } catch (Exception e) {
            // Any launch failure is only logged.
            e.printStackTrace();
        }
    }
}
