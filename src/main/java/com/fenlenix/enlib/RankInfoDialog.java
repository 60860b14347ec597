/*
 * Shows the vocabulary rank legend by filling several text views from Vocabulary and
 * LocaleStrings, with only an OK button that dismisses it.
 */
package com.fenlenix.enlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class RankInfoDialog extends DialogFragment {
    static final String TAG = RankInfoDialog.class.getSimpleName();

    static RankInfoDialog newInstance() {
        return new RankInfoDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.df_voc_rank_info, null);

        TextView tv = (TextView) view.findViewById(R.id.tvVriPoS);
        Vocabulary wordData = Vocabulary.getInstance();
        // An empty label map yields an empty label; otherwise the entry stored under "aj" is
        // shown.
        String posLabel = wordData.posLabels.isEmpty() ? "": (String) wordData.posLabels.get("aj");
        tv.setText(posLabel);

        // Help texts mark emphasis with {curly braces}
        tv = (TextView) view.findViewById(R.id.tvFrqRank);
        // Braces are escaped because replaceAll takes a regex, where a brace has special meaning;
        // they become em tags before HTML parsing, so "{S} rank" turns into "<em>S</em> rank" and
        // shows in italics.
        tv.setText(Html.fromHtml(LocaleStrings.getInstance().getString("@help-frequencyrank").replaceAll("\\{", "<em>").replaceAll("\\}", "</em>")));

        tv = (TextView) view.findViewById(R.id.tvLongmanRankS);
        tv.setText(Html.fromHtml(LocaleStrings.getInstance().getString("@help-longmansrank").replaceAll("\\{", "<em>").replaceAll("\\}", "</em>")));

        tv = (TextView) view.findViewById(R.id.tvLongmanRankW);
        tv.setText(Html.fromHtml(LocaleStrings.getInstance().getString("@help-longmanwrank").replaceAll("\\{", "<em>").replaceAll("\\}", "</em>")));

        tv = (TextView) view.findViewById(R.id.tvSpokenCaption);
        // Bold marks the S and W initials that label the spoken and written ranks.
        tv.setText(Html.fromHtml("<em><b>S</b>poken English frequency rank</em>"));

        tv = (TextView) view.findViewById(R.id.tvWrittenCaption);
        tv.setText(Html.fromHtml("<em><b>W</b>ritten English frequency rank</em>"));

        // The OK button is set as the negative button, and its listener dismisses this fragment.
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setNegativeButton(R.string.ok, new RankInfoDismissListener(this))
                .create()
                ;
    }
}
