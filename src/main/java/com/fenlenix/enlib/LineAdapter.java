/*
 * Renders the fragment's lines, reusing row views: each row shows the line's label and text, with
 * the row at the fragment's selectedPosition at full opacity on white and all others dimmed to
 * 0.66 alpha. The highlight is read from the fragment at each bind, so it changes on screen only
 * when rows are rebound.
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each FillInLine's styled display once it is laid out, else its plain text.
 */
final class LineAdapter extends ArrayAdapter {
	final FillInFragment owner;
	private final Context context;
	private final ArrayList lines;

	public LineAdapter(FillInFragment owner, Context context, ArrayList objects) {
		super(context, R.layout.fc_insert_el_list_entry, objects);
		this.owner = owner;
		this.context = context;
		// The same list the ArrayAdapter keeps, so lines.get(position) is the item the adapter
		// holds at that position.
		this.lines = objects;
	}

	@Override
	public final View getView(int position, View mView, ViewGroup parent) {
		Log.d(FillInFragment.TAG, "line adapter get mView, pos: " + position);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		
		if (mView == null) {
			mView = (View) inflater.inflate(R.layout.fc_insert_el_list_entry,
					parent, false);
		}
		if (((FillInLine) lines.get(position)).text.isEmpty()) {
			// Rows with empty text shrink to a 4 dp strip; recycled views keep their old params,
			// so other rows must reset to wrap_content.
			mView.getLayoutParams().height = (int) (4 * App.oneDip);
		}
		else {
			mView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		((TextView) mView.findViewById(R.id.tvMark)).setText(((FillInLine) lines.get(position)).label);
		int extraPadding = (int) (6 * App.oneDip);
		int tinyPadding = (int) (2 * App.oneDip);
		// add additional spacing to bullet-marked entries
		if (((FillInLine) lines.get(position)).label.equals("\u25CF")) {
			mView.setPadding(extraPadding, extraPadding, extraPadding, extraPadding);
		}
		else {
			mView.setPadding(extraPadding, tinyPadding, extraPadding, tinyPadding);
		}
		TextView t = ((TextView) mView.findViewById(R.id.tvLineEntry));
		// highlight the selected line
		if (position == owner.selectedPosition) {
			t.setAlpha(1); 
			mView.setBackgroundResource(R.color.white);												
		}
		else {
			t.setAlpha((float) 0.66);
			mView.setBackgroundResource(0);				
		}
		// display stays null until a line has been laid out, so those rows fall back to the plain
		// text.
		CharSequence disp = ((FillInLine) lines.get(position)).display;
		t.setText(disp == null ? ((FillInLine) lines.get(position)).text : disp);

		return mView;
	}

}
