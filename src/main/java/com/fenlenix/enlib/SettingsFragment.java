/*
 * Builds the app's settings screen from an XML resource and attaches a change or click listener to
 * each preference. Text-to-speech preferences depend on the engine returned by
 * SpeechManager.getEngine(). When there is none, the engine and voice lists are disabled. When
 * there is one, the engine list is filled from the installed engines, and checkTtsData starts that
 * engine's data-check activity. Its result arrives in onActivityResult, which fills the voice list
 * through populateVoices. onResume can open the language list automatically, once per process,
 * when the launching intent asks for it.
 */
package com.fenlenix.enlib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.EngineInfo;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends PreferenceFragment {
	static final String TAG = SettingsFragment.class.getSimpleName();
	
	/**
	 * Static, so it outlives each fragment instance. Once set, the language list is never
	 * auto-opened again for the life of the process, because nothing shown resets it.
	 */
	private static boolean autoSelectDone = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(XmlIds.preferences);
        
        CheckBoxPreference ttsCheckbox = (CheckBoxPreference)findPreference(getString(R.string.pref_key_tts_enabled));
        ttsCheckbox.setOnPreferenceChangeListener(new TtsEnableListener(this));
        
        ListPreference engineLp = (ListPreference)findPreference(getString(R.string.pref_key_tts_engine));
        // A null engine is the only reason the engine and voice lists are disabled. In that case
        // the speech rate list also gets no default and no listener.
        final TextToSpeech tts = SpeechManager.getEngine();
        if (tts == null) {
        	engineLp.setEnabled(false);
        } else {
	        List<EngineInfo> engines = tts.getEngines();
	        
	        CharSequence[] entries = new CharSequence[engines.size()];
	        CharSequence[] entryValues = new CharSequence[engines.size()];
	        
	        for (int i=0;i<engines.size();i++) {
	        	entries[i] = engines.get(i).name;
	        	entryValues[i] = engines.get(i).name;
	        }
	        
	        engineLp.setEntries(entries);
	        engineLp.setEntryValues(entryValues);
	        
	        // On first run nothing is stored, so the system default engine is selected. getEntry()
	        // stays null if that name is not among the installed engines.
	        if (engineLp.getValue() == null) {
	        	engineLp.setValue(tts.getDefaultEngine());
	        }
	        engineLp.setSummary(engineLp.getEntry());
	
	        engineLp.setOnPreferenceChangeListener(new EngineChangeListener(this, engineLp));
        }
        
        ListPreference engineLp2 = (ListPreference)findPreference(getString(R.string.pref_key_tts_engine));
        ListPreference voiceLp = (ListPreference)findPreference(getString(R.string.pref_key_tts_voice));
        // The voice list starts empty and is only filled when the data-check result comes back in
        // onActivityResult.
        voiceLp.setEntries(new CharSequence[0]);
        voiceLp.setEntryValues(new CharSequence[0]);
        
        if (tts == null) {
        	voiceLp.setEnabled(false);
        } else {
        	if (engineLp2.getEntry() != null)
        		checkTtsData(engineLp2.getEntry().toString());
        }
        
        
        ListPreference speechRateLp = (ListPreference) findPreference(getString(R.string.pref_key_tts_speed));
        if (tts != null) {
	        if (speechRateLp.getValue() == null) {
	        	// The default rate is the second entry of the list resource.
	        	speechRateLp.setValueIndex(1);
	        }
	        speechRateLp.setSummary(speechRateLp.getEntry());
	        speechRateLp.setOnPreferenceChangeListener(new SpeechRateChangeListener(this, speechRateLp, engineLp2));
        }
        
        // When no engine is selected, the preview listener receives the literal text "null".
        String previewEngine = "null";
        if (engineLp2.getValue() != null)
        	previewEngine = engineLp2.getValue();
        
        Preference voiceSample = findPreference(getString(R.string.pref_key_tts_test));
        voiceSample.setOnPreferenceClickListener(new VoiceSampleClickListener(this, previewEngine));
        
        CheckBoxPreference eq = (CheckBoxPreference)findPreference(getString(R.string.pref_key_tts_recommendation));
        eq.setOnPreferenceClickListener(new RecommendationClickListener(this));
        
        CheckBoxPreference sys = (CheckBoxPreference)findPreference(getString(R.string.pref_key_system_settings));
        sys.setOnPreferenceClickListener(new TtsSettingsClickListener(this));
        
        ListPreference langPref = (ListPreference)findPreference(getString(R.string.pref_key_language));
        if (langPref.getEntry() != null)
        	langPref.setSummary(langPref.getEntry());
        langPref.setOnPreferenceChangeListener(new LanguageChangeListener(this, langPref));
        
        ListPreference lpp = (ListPreference)findPreference(getString(R.string.pref_key_sounds_volume));
        if (lpp.getValue() == null)
        	lpp.setValueIndex(2);
        lpp.setSummary(lpp.getEntry());
        lpp.setOnPreferenceChangeListener(new IntegerChangeListener(this, lpp));
        
        // The stored value wins. Without one, the default is false when App.isTenvoApp() is true
        // and true otherwise.
        boolean enabled = App.getBooleanPreference("enable_articles", App.isTenvoApp() ? false : true);
        CheckBoxPreference cb = (CheckBoxPreference)findPreference(getString(R.string.pref_key_articles));
        cb.setChecked(enabled);
        cb.setOnPreferenceChangeListener(new ArticlesSyncListener(this));
        
        CheckBoxPreference upgr = (CheckBoxPreference)findPreference(getString(R.string.pref_key_upgrade));
        // If either flag is set, the upgrade entry is disabled and gets no click listener.
        if (App.proUnlocked || App.licensed) {
        	upgr.setEnabled(false);
        } else {
        	upgr.setOnPreferenceClickListener(new ExitClickListener(this));
        }
        
        CheckBoxPreference sync = (CheckBoxPreference)findPreference(getString(R.string.pref_key_synchronize));

        // A missing extra counts as signed out, which leaves the sync checkbox disabled.
        boolean isSignedIn = getActivity().getIntent().getBooleanExtra("is_signed_in", false);
        sync.setEnabled(isSignedIn);
        
        if (App.syncEnabled) {
        	// An unset "sync_current_id" shows as 0.
        	sync.setSummary(getString(R.string.synchronize_summary) + " Current sync ID: " + App.getIntPreference("sync_current_id", 0)); 
        }
        sync.setOnPreferenceChangeListener(new SyncToggleListener(this, sync));
        
    }
    
    
    @Override
    public void onStart() {
    	super.onStart();
    }

    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	if (getActivity().getIntent().hasExtra("category_choose_language")) {
    		if (!autoSelectDone) {
		    	// open the language list once when the screen was started for choosing a language
		    	ListPreference lp = (ListPreference)findPreference(getString(R.string.pref_key_language));
	    		
		    	// Finds the language preference's position in the screen's root adapter and
		    	// simulates a tap on it, which opens its selection dialog.
		    	ListAdapter la = getPreferenceScreen().getRootAdapter();
		    	
		    	for (int i=0;i<la.getCount();i++) {
		    		if (la.getItem(i).equals(lp)) {
		    			getPreferenceScreen().onItemClick(null, null, i, 0);
		    			autoSelectDone = true;
		    		}
		    	}
    		}
	    }
    }
    
    
    /**
     * Entries and values are both the raw voice strings, so the stored value is the voice name
     * itself.
     */
    private void populateVoices(ArrayList voices) {
    	ListPreference lp = (ListPreference)findPreference(getString(R.string.pref_key_tts_voice));
        CharSequence[] entries = (CharSequence[])voices.toArray(new CharSequence[0]);
        CharSequence[] entryValues = (CharSequence[])voices.toArray(new CharSequence[0]);
        
        lp.setEntries(entries);
        lp.setEntryValues(entryValues);
    	
	    // A default is chosen only when the list is non-empty and the stored voice is missing or
	    // no longer offered. Only strings containing "eng-" are considered. A "-gbr" voice ends
	    // the search, a "-usa" voice ranks 1, and any other voice ranks 2. For example,
	    // ["eng-aus", "eng-usa"] picks eng-usa, while ["eng-usa", "eng-gbr"] picks eng-gbr. If
	    // nothing matches, the old value is kept.
	    if (!voices.isEmpty() && (lp.getValue() == null || !voices.contains(lp.getValue()))) {
	    	// prefer a British English voice, then an American one, then any English voice
	    	String preferredVoice = null;
	    	int bestHeuristic = 3;
	    	for (Object obj : voices) {				
	    		String voice = (String)obj;
	    		if (voice.contains("eng-")) {				
	    			if (voice.contains("-gbr")) {
	    				preferredVoice = voice;
	    				break;
	    			}
	    			else if (voice.contains("-usa") && bestHeuristic > 1) {
	    				bestHeuristic = 1;
	    				preferredVoice = voice;
	    			} else if (bestHeuristic > 2) {
	    				preferredVoice = voice;
	    				bestHeuristic = 2;
	    			}
	    		}
	    	}
	    	if (preferredVoice != null) {
	    		lp.setValue(preferredVoice);			
	    	}
	    }
        
        // getEntry() is null if the value matches none of the new entries.
        lp.setSummary(lp.getEntry());
        
        
        lp.setOnPreferenceChangeListener(new VoiceChangeListener(this, lp));
    }
    
	
	/**
	 * Request code 101 must match the check in onActivityResult. If no activity handles the
	 * intent, the stack trace is printed and the voice list stays empty.
	 */
	void checkTtsData(String engine) {
        Intent checkIntent = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA).setPackage(engine);
        try {
            startActivityForResult(checkIntent, 101);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A different request code, null data or a missing "availableVoices" extra all lead to an
		// empty list.
		ArrayList<String> availableVoices = null;
        if (requestCode == 101 && data != null) {
        	availableVoices = data.getStringArrayListExtra("availableVoices");
        }
        
        if (availableVoices == null)
        	availableVoices = new ArrayList<String>();
        
        for (String myVoice : availableVoices)
        	new StringBuilder("myVoices: ").append(myVoice);
        
        // populateVoices runs even on failure, so the voice listener is attached whenever any
        // result arrives.
        populateVoices(availableVoices);
	}
}
