package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Helper for handling failed Play Services connections.
 */
public final class BaseGameUtils {

    /**
     * Starts the resolution for resolvable errors, or shows a standard Play Services
     * error dialog (or a plain dialog with the given message) for the others.
     *
     * @param activity              Activity that the dialog will be created from.
     * @param sclient               Client to fall back on if the resolution cannot be started.
     * @param errorConnectionResult Failed connection result.
     * @param requestCode           Request code for the resolution and the error dialog.
     * @param errorMsg              Message shown when no error dialog is available.
     * @return                      True if the resolution was started, false otherwise.
     */
    public static boolean resolveConnectionFailure(
            Activity activity,
            GoogleApiClient sclient,
            ConnectionResult errorConnectionResult,
            int requestCode,
            String errorMsg) {

        int errorCode = errorConnectionResult.getErrorCode();
        if (errorConnectionResult.hasResolution()) {
            try {
                // The same requestCode is passed to the error dialog in the other branch.
                errorConnectionResult.startResolutionForResult(activity, requestCode);
                return true;
            }
            catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, sclient.connect() is called and false
                // is returned.
                sclient.connect();
                return false;
            }
        } else {
            //Standard Google Play Services Error dialog
            Dialog messageDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, requestCode);
            // When getErrorDialog returns null, a plain dialog shows errorMsg with an OK button that only
            // dismisses it.
            if (messageDialog != null) {
                messageDialog.show();
            } else {
                (new AlertDialog.Builder(activity)).setMessage(errorMsg).setNeutralButton(
                        android.R.string.ok, null).create().show();
            }
        }
        // Every dialog path returns false; only a started resolution returns true.
        return false;
    }
}
