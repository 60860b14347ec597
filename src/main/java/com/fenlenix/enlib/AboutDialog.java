/*
 * Builds an About dialog. Its custom title holds an email button and a rate button, which is made
 * visible only when App.wasAppCrashed() is false. Its body is a WebView showing a raw HTML
 * resource, with an app name and version header inserted after the body tag. onResume then widens
 * the window on screens narrower than 600 dip.
 */
package com.fenlenix.enlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import com.fenlenix.aux.AppUtils;

public class AboutDialog extends DialogFragment {
	final static String TAG = AboutDialog.class.getSimpleName();
	static AboutDialog newInstance() {
		return new AboutDialog();
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final View title = View.inflate(getActivity(), LayoutIds.dialog_about_header, null);
		final String appVersionName = App.getVersionName();
		final Button bEmail = (Button)title.findViewById(Id.bEmail);
		bEmail.setOnClickListener(new EmailReportListener(this, appVersionName));
		boolean hasCrashed = App.wasAppCrashed();
		final Button bRate = (Button)title.findViewById(Id.bRate);
		if (!hasCrashed) {
			bRate.setVisibility(View.VISIBLE);
			bRate.setOnClickListener(new RateButtonListener(this));
		}
		final int sw = AppUtils.pixelsToDip(getActivity(), App.screenWidth);
		// Button captions are cleared below 480 dip, or below 600 dip after a crash; at 520 dip
		// they are cleared only when hasCrashed is true.
		if(sw < 480 || (sw < 600 && hasCrashed)) {
			bEmail.setText(""); bRate.setText(""); }
		String str = AppUtils.readRawResource(getActivity(), RawIds.about);
		// A missing resource falls back to an empty page so the replace below still finds a body
		// tag for the header.
		str = (str == null ? "<html><body></body></html>" : str);
		final String header = "<h4><b>" + getString(R.string.app_name) + " " + App.getVersionName()
				+ "</b><br>Example Labs (c) 2016</h4>";
		str = str.replace("<body>", "<body>\n" + header);
		final View content = View.inflate(getActivity(), LayoutIds.df_about, null);
		final WebView view = (WebView)content.findViewById(Id.wvContent);
		// The pixel dimension is divided by App.oneDip for the WebView font size; if oneDip were
		// 1.5, 21 pixels gives 14, and the int cast drops any fraction.
		final float mDimMin = getResources().getDimension(Dimen.text_size_small),
				fsz = mDimMin / App.oneDip;
		view.getSettings().setDefaultFontSize((int)fsz);
		view.loadDataWithBaseURL("file:///android_asset/", str, "text/html", "UTF-8", null);
		view.setVisibility(View.VISIBLE);
		return new AlertDialog.Builder(getActivity())
			.setCustomTitle(title)
			.setView(content)
			.setPositiveButton(R.string.ok, new DismissDialogListener(this))
			.create();
	}
	@Override // stretch the dialog to full width on narrow screens
	public void onResume () {
		super.onResume();
		final int dpWidth = AppUtils.pixelsToDip(getActivity(), App.screenWidth);
		if (dpWidth < 600) {
			final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// getDialog can be null here, so return before touching its window.
			if (getDialog() == null) {
				return; }
			final Window window = getDialog().getWindow();
			lp.copyFrom(window.getAttributes());
			lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}
	}
}
