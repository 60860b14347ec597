/*
 * Binds ScoreEntry rows to list items that show the rank label, the player name with an optional
 * flag icon, and the score. Flag icons come from a static map of eleven language codes to
 * drawables, filled by the first adapter constructed and shared by later ones. The score shows as
 * formatted time when useTimeFormat is set, and as the entry's score text otherwise.
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenlenix.aux.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class ScoreEntryAdapter extends ArrayAdapter {
	private final Context context;
	private final ArrayList entries;
	private boolean useTimeFormat;
	
	private static HashMap flagDrawables;

	@Override
	public final void add(Object object) {
		ScoreEntry item = (ScoreEntry) object;
		entries.add(item); 
	}
	
	@Override
	public final void clear () {
		// super.clear() notifies the adapter's observers; entries is then emptied as well.
		super.clear();	
		entries.clear();
	}
	
	public ScoreEntryAdapter(Context context, ArrayList objects, boolean useTimeFormat) {
		super(context, R.layout.el_graph_node_expanded_score_entry, objects);   
		this.context = context;                      
		this.entries = objects;
		this.useTimeFormat = useTimeFormat;
		
		// cache flag drawables, fill flag dictionary
		if (flagDrawables == null) {
			flagDrawables = new HashMap();
			flagDrawables.put("ar", R.drawable.flag_ar);	
			flagDrawables.put("de", R.drawable.flag_de);
			flagDrawables.put("es", R.drawable.flag_es);
			flagDrawables.put("fr", R.drawable.flag_fr);
			flagDrawables.put("ja", R.drawable.flag_ja);
			flagDrawables.put("ko", R.drawable.flag_ko);
			flagDrawables.put("pl", R.drawable.flag_pl);
			flagDrawables.put("pt", R.drawable.flag_pt);
			flagDrawables.put("ru", R.drawable.flag_ru);
			flagDrawables.put("th", R.drawable.flag_th);
			flagDrawables.put("zh", R.drawable.flag_zh);		
		}	
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null)
			convertView = inflater.inflate(R.layout.el_graph_node_expanded_score_entry, parent, false);

		TextView tv = (TextView) convertView.findViewById(R.id.tvRank);
		tv.setText(((ScoreEntry) entries.get(position)).rankLabel);

		TextView tv2 = (TextView) convertView.findViewById(R.id.tvPlayerName);
		tv2.setText(((ScoreEntry) entries.get(position)).displayName);
		// A null flagCode and a code missing from the map both clear the drawable, so a recycled
		// row never keeps an earlier row's flag.
		if (((ScoreEntry) entries.get(position)).flagCode != null) {
			// fetch flag drawable from cache
			Integer flagDrawable = (Integer) flagDrawables.get(((ScoreEntry) entries.get(position)).flagCode);
			if (flagDrawable != null)
				tv2.setCompoundDrawablesWithIntrinsicBounds(0, 0, flagDrawable, 0);
			else 
				tv2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		else 
			tv2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		TextView tv3 = (TextView) convertView.findViewById(R.id.tvScore);
		if (useTimeFormat)
			tv3.setText(AppUtils.formatTime((int) (((ScoreEntry) entries.get(position)).scoreValue)));
		else
			tv3.setText(((ScoreEntry) entries.get(position)).scoreText);
		
		return convertView;
	}
}
