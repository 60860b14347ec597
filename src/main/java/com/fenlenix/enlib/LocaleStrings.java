/*
 * Loads key-value strings for the device language from an asset file named locale.dat and serves
 * them by key. The single instance is built on the first getInstance call from App.appContext, and
 * reset replaces it, rereading the file for the current locale. Lines starting with "@" hold a key
 * and its value, and getString returns "" for unknown keys.
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.text.style.StyleSpan;
import android.util.Log;

import com.fenlenix.aux.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class LocaleStrings {

	private final static String TAG = LocaleStrings.class.getSimpleName();
	private static final StyleSpan boldSpan = new android.text.style.StyleSpan(android.graphics.Typeface.ITALIC);

	HashMap strings = new HashMap();

	private static LocaleStrings instance = null; 

	public static LocaleStrings getInstance() {
		if (instance == null)
			instance = new LocaleStrings(App.appContext);
		return instance;
	}	

	private LocaleStrings(Context context) {

		Locale currentLocale = context.getResources().getConfiguration().locale;
		Log.d(TAG, "current locale language: " + currentLocale.getLanguage());
		
		// For language "de" this is <assetsVersion>/de/locale.dat.
		String localeFile = new File(new File(App.assetsVersion, currentLocale.getLanguage()).getPath(), "locale.dat").getPath();		
		Log.d(TAG, "locale file: " + localeFile);

		loadFile(context, localeFile);
	}

	public static void reset() {
		instance = new LocaleStrings(App.appContext);		 
	}

	@SuppressWarnings("unchecked")
	private void loadFile(Context context, String filename) {
		BufferedReader br;
		int lineNumber = 0;
		try {
			br = AppUtils.openAssetReader(context, filename);
			try{
				// Blank lines are skipped; a line counts as an entry only if it starts with "@".
				for(String line; (line = br.readLine()) != null; ) { 
					lineNumber++;
					boolean isOk = false;
					line = line.trim();
					if (line.length() > 0) {						
						if (line.startsWith("@")) {
							// Splits once at the first run of whitespace: "@hello   Hi there"
							// gives key "@hello" and value "Hi there". The key keeps its "@", and
							// a lone key maps to "".
							String[] tokens = line.split("\\s+", 2);
							tokens[0] = tokens[0].trim();
							String val = (tokens.length > 1) ? tokens[1].trim() : "";
							// put replaces an earlier value, so for a duplicate key the last line
							// wins; the duplicate is logged but not treated as a parse error.
							isOk = strings.put(tokens[0], val) == null;
							if (!isOk)
								Log.d(TAG, "duplicate locale entry: " + tokens[0] + ": " + val);
							isOk = true;
						}		
						if (!isOk) 
							Log.d(TAG, "error while parsing " + filename + ", at line " + lineNumber + ": " + line);
					}
				}				
				br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} finally {
		}
	}

	public final String getString(String id) { 
		String val  = (String) strings.get(id);
		if (val == null) {
			Log.d(TAG, "locale string for id " + id + " not found");   
			val = "";
		}
		return val;
	}
}
