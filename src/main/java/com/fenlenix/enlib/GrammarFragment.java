/*
 * Renders a grammar page: lines from the lesson file are buffered from a line containing <html>
 * through one containing </html>, and the buffer is then loaded into a WebView. Before buffering,
 * each @key reference is replaced by its LocaleStrings text as emphasised HTML, wrapped for
 * right-to-left display when the app language is "ar".
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fenlenix.aux.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GrammarFragment extends LessonScreenFragment {

	private static final String TAG = GrammarFragment.class.getSimpleName();
	private String html = "";
	private Pattern atPattern = Pattern
			.compile("(@[\\w\\-]*)(\\s*\\[[^\\]]*\\])?");
	private boolean rtl = false;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View root = null;
		try {
			root = inflater.inflate(R.layout.fc_grammar, parent, false);
		} catch (InflateException e) {
			e.printStackTrace();
		}
		container = (LinearLayout) root.findViewById(R.id.llContent);
		View wvGrammar = container.findViewById(R.id.wvGrammar);
		ViewGroup.LayoutParams lp = wvGrammar.getLayoutParams();
		lp.width = getContentWidth(getActivity());
		Log.d(TAG, "width calculated: " + lp.width);
		if (App.getLanguage().equals("ar")) {
			rtl = true;
		}
		readContent(fileName);
		return root;
	}

	@Override
	protected final boolean parseLine(String input) {
		boolean retFlag = false;
		Matcher m = atPattern.matcher(input);
		while (m.find()) {
			Log.d(TAG,
					"@ pattern found: " + m.group() + ", group 1: "
							+ m.group(1));
			String key = m.group(1);
			String str = "<em>"
					+ LocaleStrings.getInstance().getString(key) + "</em>";
			if (rtl) {
				str = "<span dir=\"RTL\">" + str + "</span>";
			}
			// Braces in the localized text switch from emphasis to bold, so "a{b}c" becomes
			// "<em>a</em><b>b</b><em>c</em>". "--" is replaced before single hyphens so it becomes
			// one em dash rather than two non-breaking hyphens.
			str = str.replaceAll("\\{", "</em><b>");
			str = str.replaceAll("\\}", "</b><em>");
			str = str.replaceAll("--", "&mdash;");
			str = str.replaceAll("-", "&#8209;");
			// Quoting keeps characters such as "[" in the match, or "$" and "\" in the text, from
			// acting as regex syntax.
			input = input
					.replaceFirst(Pattern.quote(m.group()), Matcher.quoteReplacement(str));
		}
		// The closing line ends the buffer. The whole page is loaded with the asset folder as base
		// URL, so relative references resolve against app assets, and the buffer is reset for a
		// later page.
		if (input.contains("</html>")) {
			if (!html.isEmpty()) {
				// error
			}
			html += input;
			WebView wvGrammar = (WebView) container.findViewById(R.id.wvGrammar);
			// The medium text dimension comes in pixels, and the WebView default font size takes
			// the converted dip value.
			int medsz = (int) getResources().getDimension(R.dimen.text_size_medium);
			Log.d(TAG, "medsz: " + medsz);
			wvGrammar.getSettings().setDefaultFontSize(
					AppUtils.pixelsToDip((Context) getActivity(), (float) medsz));
			wvGrammar.loadDataWithBaseURL("file:///android_asset/", html,
					"text/html", "UTF-8", null);
			wvGrammar.setVisibility(View.VISIBLE);
			html = "";
			retFlag = true;
		} else if (input.contains("<html>") || !html.isEmpty()) {
			// for parentheses (line begins with "(<strike>) to retain
			// indentation
			input = input.replaceAll("\\(<strike>", "&nbsp;&nbsp;&nbsp;(<strike>");
			Log.d(TAG, "line add: " + input);
			html += input;
			retFlag = true;
		} else {
			// Lines outside an html block are not consumed.
			retFlag = false;
		}
		return retFlag;
	}
}
