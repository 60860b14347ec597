package com.fenlenix.enlib;

import android.content.DialogInterface;
import android.util.Log;

/**
 * when the negative button is pressed...
 */
final class OkClickListener2 implements DialogInterface.OnClickListener {

    final SignInDialog d;

    OkClickListener2(final SignInDialog dialog) {
        d = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Log.i(SignInDialog.TAG, "stats dialog dismissed (onClick)");
		d.dismissAllowingStateLoss();
		// callback is optional. The dialog is dismissed first, and the tap event is sent only if a
		// GraphView was attached.
		if (null != d.callback) d.callback.sendTapEvent();
    }
}
