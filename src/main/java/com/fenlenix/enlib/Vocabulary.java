package com.fenlenix.enlib;

import android.content.Context;
import android.util.Log;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.ItemCursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Vocabulary holder class; contains all words and decks read from vocabulary.dat
 */
public class Vocabulary
{

    private static final String TAG = Vocabulary.class.getSimpleName();
	
	/**
	 * Decks are keyed by section name. A duplicate word key replaces the earlier entry in
	 * entriesByKey, while both words stay in their decks.
	 */
	HashMap<String,ItemCursor> decks;
	HashMap entriesByKey ; // HashMap<String, VocabWord>

	private static Vocabulary instance = null;

    // sorting methods
    public static Comparator byFrequency = new FrequencyComparator();
    public static Comparator byPos = new PosComparator();
    public static Comparator byWord = new WordComparator();
    public static Comparator byTranslation = new TranslationComparator();
    public static Comparator byColor = new ColorComparator();

	HashMap posLabels; // the translatable strings are set upon creation
	public static Vocabulary getInstance() {
        
        if (null==instance) {
        	instance = new Vocabulary(App.appContext);
        }
        return instance;
    }

    /**
     * recreates the vocabulary and its decks
     */
	public static void reset() {
        // Builds a new instance from the file. Code holding the old instance keeps the old decks.
        instance = new Vocabulary(App.appContext);
    }

    /**
     * use the getInstance() method to call this
     */
    private Vocabulary(Context context) {
        // The word list is read from the directory named by App.assetsVersion.
        File rf = new File(App.assetsVersion, "vocabulary.dat");
        entriesByKey = new HashMap();
        decks = new HashMap();
        loadFile(context, (rf).getPath() ); // contains the word lists
        // fill the pos labels using lookup codes vb, nn, ...
        posLabels = new HashMap();
        // Each label pairs an English name with a localized string. Codes without an entry make
        // getPosName return "".
        posLabels.put("aj","Adjective \u2022 " + App.appContext.getString(R.string.adjective));
        posLabels.put("av","Adverb \u2022 " + App.appContext.getString(R.string.adverb));
        posLabels.put("cj","Conjunction \u2022 " + App.appContext.getString(R.string.conjunction));
        posLabels.put("de","Determiner \u2022 " + App.appContext.getString(R.string.determiner));
        posLabels.put("xp","Expression \u2022 " + App.appContext.getString(R.string.expression));
        posLabels.put("ij","Interjection \u2022 " + App.appContext.getString(R.string.interjection));
        posLabels.put("nn","Noun \u2022 " + App.appContext.getString(R.string.noun));
        posLabels.put("nr","Number \u2022 " + App.appContext.getString(R.string.number));
        posLabels.put("pe","Preposition \u2022 " + App.appContext.getString(R.string.preposition));
        posLabels.put("po","Pronoun \u2022 " + App.appContext.getString(R.string.pronoun));
        posLabels.put("pv","Phrasal verb \u2022 " + App.appContext.getString(R.string.phrasal_verb));
        posLabels.put("vb","Verb \u2022 " + App.appContext.getString(R.string.verb));
    }
    
	
    private void loadFile(Context context, final String fileName) {
		
		Log.i(Vocabulary.TAG, "readFromRaw(" + fileName + ")");
		String line;
        BufferedReader reader = AppUtils.openAssetReader(context, fileName);
        // Bare-key lines are resolved only after the whole file is read, so a reference may point
        // to a word defined later.
        ArrayList refs = new ArrayList(); // entries of (key, section) referring to words of other sections
        String section =""; // affects subsequent words until next section specifier

        try {
        	int i;
        	
            while ((line = reader.readLine()) != null)
            {
            	i = line.length();
            	if (i<=0) continue;
            	line = line.trim();
            	if (line.length()<=0) continue;
            	    
                if ('#' == line.charAt(0)) {
                	// ignore comment
                } else
                if ('$' == line.charAt(0)) {
                    // new section
                    section = line.substring(2).trim();
                    ItemCursor sc = new ItemCursor();
                    decks.put(section, sc);
                } else
                if ( !line.contains("|") && !line.startsWith("<end>")) {
					refs.add(new AbstractMap.SimpleEntry(line.trim(), section));
                } else
                if (line.startsWith("<end>")) {
                    break;
                } else {
                    // split by |
                	final String[] tkns = line.split("[\\|]");
                    int marker = 0;
                    // Rows with fewer than three columns are logged and skipped.
                    if (tkns.length<3) {
                        marker  = 0; // failed
                    } else {
                    	final VocabWord word = new VocabWord(tkns, (byte) 0);
                    	((ItemCursor) decks.get(section)).add(word);
                    	entriesByKey.put(word.key, word);
                        marker =  1; // success
                    }

                    if (marker==0) {
                        Log.i(TAG, "error while parsing " + fileName + ", at line: " + line);
	                }
                }
            } // end-while

            reader.close();

            // attach all references to the respective decks
            Iterator iter = refs.iterator(); // contains references in this file
            while ( iter.hasNext() ) {
                final AbstractMap.SimpleEntry entry = (AbstractMap.SimpleEntry)(iter.next());
                // References to unknown keys are logged and dropped.
                if (entriesByKey.get(entry.getKey()) == null) {
                    Log.i(TAG, "reference not found in vocab: "+entry.getKey());
                } else {
                     ((ItemCursor) decks.get(entry.getValue())).add(entriesByKey.get(entry.getKey()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    } // end loadFile


    /**
     * get a specific deck
     */
    public final ItemCursor getDeck(String name) {
    	// An unknown name yields a new empty cursor that is not added to decks.
    	return (ItemCursor) ( decks.containsKey(name) ? decks.get(name) : (new ItemCursor()) );
    }
    
    /**
     * get the percentage of the terms with a positive state in the given slot
     * @param whichSlot: the slot to use for the score
     * @return percent answered wrt slot, -1 if there are no entries
     */
    static int computeProgress(final ItemCursor idc, int whichSlot) {
        // Counts keyed words with a positive slot state. The percentage divides by all items,
        // keyless ones included. Example: 3 of 4 gives 75.
        boolean hasNoEntries = true;
        int val = 0;
        for (VocabWord v : (ArrayList<VocabWord>)(idc.items)) {
            if (null != v.key) {
                hasNoEntries = false;
                val += ( v.getStat().getSlotState(whichSlot) > 0 ) ? 1 : 0;
            }
        }
        Log.i(Vocabulary.TAG + ".calcProgressScore", "CalculateProgressScore: " + val);
        if (!idc.items.isEmpty()) {
            val = val * 100 / idc.items.size();
        }
        // An empty deck, or one holding only keyless words, gives -1.
        if (hasNoEntries) val = -1; // invalid entry -> no data yet
        return val;
    }

    /**
     * compares two colors of computeColor by green minus red;
     * return 0 for same, -1 for first one better, +1 for second one better
     */
    public static int compareColors(int color1, int color2) {
        // The green byte is at bits 8-15 and red at 16-23. A larger green minus red is better.
        // Example: green 255 with red 102 (153) beats green 102 with red 255 (-153).
        final int green1 = (color1>>8)&0xFF;
        final int red1 = (color1>>16)&0xFF;
        final int green2 = (color2>>8)&0xFF;
        final int red2 = (color2>>16)&0xFF;
        final int margin1 = green1 - red1;
        final int margin2 = green2 - red2;
        return (margin1>margin2?-1:(margin1<margin2) ? 1:0);
    }

}
