/*
 * Shows a help image with an optional caption, taking its image id, text id and preference key
 * from fragment arguments set in newInstance, so they survive the fragment being re-created. OK
 * goes to HelpImageDismissListener and the negative button to DontShowClickListener.
 */
package com.fenlenix.enlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class HelpImageDialog extends DialogFragment {
    static final String TAG = HelpImageDialog.class.getSimpleName();

    static HelpImageDialog newInstance(String prefKey, int imageId, int txtId) {
        HelpImageDialog dialog = new HelpImageDialog();

        // These keys must match the ones read in onCreateDialog.
        Bundle args = new Bundle();
        args.putInt("imageid", imageId);
        args.putString("prefkey", prefKey);
        args.putInt("txtid", txtId);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing argument reads as 0.
        int imageId = getArguments().getInt("imageid", 0);

        View view = View.inflate(
                getActivity(),
                R.layout.dialog_help_image, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivImage);
        imageView.setImageResource(imageId);

        int textId = getArguments().getInt("txtid", 0);
        // A text id of 0 means no caption: the text view and marker keep the visibility set in the
        // layout.
        if (textId != 0) {
            TextView tv = (TextView) view.findViewById(R.id.tvHelp);
            tv.setText(textId);
            tv.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ivMarker1).setVisibility(View.VISIBLE);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_help_title)
                .setView(view)
                .setPositiveButton(R.string.ok, new HelpImageDismissListener(this))
                .setNegativeButton(R.string.dont_show_again, new DontShowClickListener(this))
                .create()
                ;
    }

}
