/*
 * Opens an email composer preset to a fixed feedback recipient, with a subject built from two
 * string resources plus the totals text passed in, and shows a short toast when no app can handle
 * the mailto intent.
 */
package com.fenlenix.enlib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class EmailReportListener implements View.OnClickListener {
    final AboutDialog aboutDialogFragment;
    final String totalsText;

    EmailReportListener(AboutDialog f, String text) {
        this.aboutDialogFragment = f;
        this.totalsText = text;
    }
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "feedback@mail.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT,
                aboutDialogFragment.getString(R.string.dialog_about_email_subject) + " "
                        + aboutDialogFragment.getString(R.string.app_name) + " " + totalsText
        );
        try {
            aboutDialogFragment.startActivity(Intent.createChooser(intent, "Send email..."));
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException is caught here, so a device without an email client gets a
            // message instead of a crash.
            Toast.makeText(aboutDialogFragment.getActivity(), R.string.no_email_client_found, Toast.LENGTH_SHORT).show();
        }
    }
}
