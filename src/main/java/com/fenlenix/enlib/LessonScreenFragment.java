/*
 * Base for lesson screen fragments: it maps a lesson asset file name to a template (title, icon,
 * fragment class, instruction), inflates the shared frame, and reads option and content lines from
 * the asset. In onCreate it resolves the template and the LessonCallback host. onCreateView
 * inflates the frame, sets the template instruction and then runs parseOptions, whose custom
 * instruction line can replace that text. Subclasses call readContent, which hands each content
 * line to their parseLine, often through addTermsForLine to fill an ItemCursor deck. Entry
 * indicators, the one-time help dialog and a handler whose posts are dropped in onDestroyView are
 * shared helpers.
 */
package com.fenlenix.enlib;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.ItemCursor;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 * Base fragment for every lesson screen.
 */

public class LessonScreenFragment extends Fragment
{
    static final String TAG = LessonScreenFragment.class.getSimpleName();
    
    /**
     * Maps a template name to its TemplateInfo. It is built on the first getTemplate call and
     * shared by all instances, and because it uses raw types, values are cast when read.
     */
    private static HashMap templates;
    
    /**
     * Pulls the template name out of the file name with templatePattern and returns that name's
     * entry; for example, "lessons/07-spell-2.txt" yields "spell". A file name that does not
     * match, or that names an unknown template, gets the "endscreen" entry.
     */
    public static TemplateInfo getTemplate(String fname) {
        if (templates == null) {
            templates = new HashMap();
            // The last argument is the instruction string id. A value of 0 means the screen has no
            // instruction, and onCreateView then never looks up mTvInstruction.
            templates.put("dialogue", new TemplateInfo("Dialogue", R.drawable.ic_dialogue, DialogueFragment.class.getName(),0));
            templates.put("photo", new TemplateInfo("Photo", R.drawable.ic_photo, PhotoFragment.class.getName(),0));
            templates.put("grammar", new TemplateInfo("Grammar", R.drawable.ic_grammar, GrammarFragment.class.getName(),0));
            templates.put("help", new TemplateInfo("Grammar", R.drawable.ic_help, GrammarFragment.class.getName(),0));
            templates.put("vocab", new TemplateInfo("Vocabulary", R.drawable.ic_vocab, FlashcardFragment.class.getName(),0));
            templates.put("vocablist", new TemplateInfo("Vocablist", R.drawable.ic_vocablist, VocabListFragment.class.getName(),0));            
            templates.put("fillin", new TemplateInfo("Fill-in", R.drawable.ic_fillin, UnderscoreFragment.class.getName(),R.string.instr_fillin));
            templates.put("build", new TemplateInfo("Build", R.drawable.ic_build, BuildSentenceFragment.class.getName(),R.string.instr_build));
            templates.put("listen", new TemplateInfo("Listen", R.drawable.ic_listen, ListenFragment.class.getName(),R.string.instr_listen));
            templates.put("multichoice", new TemplateInfo("Pick", R.drawable.ic_multichoice, ChoiceListenFragment.class.getName(), R.string.instr_multichoice));
            templates.put("spell", new TemplateInfo("Spell", R.drawable.ic_spell, SpellFragment.class.getName(),R.string.instr_spell));
            templates.put("spelllisten", new TemplateInfo("Spell", R.drawable.ic_spell_listen, SpellListenFragment.class.getName(),R.string.instr_spell));
            templates.put("spellexp", new TemplateInfo("Build", R.drawable.ic_build, TokenizedSpellFragment.class.getName(),R.string.instr_spell_exp));
            templates.put("spellexplisten", new TemplateInfo("Build", R.drawable.ic_spell_exp_listen, TokenizedSpellListenFragment.class.getName(),R.string.instr_spell_exp));
            templates.put("spellguess", new TemplateInfo("Guess", R.drawable.ic_spell_guess, SpellGuessFragment.class.getName(),R.string.instr_spell_guess));
            templates.put("match", new TemplateInfo("Match", R.drawable.ic_match, MatchFragment.class.getName(),R.string.instr_match));
            templates.put("insert", new TemplateInfo("Insert", R.drawable.ic_insert, InsertFragment.class.getName(),R.string.instr_fillin));
            templates.put("insertlist", new TemplateInfo("Insert", R.drawable.ic_insert, FillInFragment.class.getName(),R.string.instr_fillin));
            templates.put("vocabcards", new TemplateInfo("Cards", R.drawable.ic_vocabcards, VocabCardsFragment.class.getName(),R.string.instr_vocabcards));
            templates.put("sntguess", new TemplateInfo("Guess", R.drawable.ic_snt_guess, GuessFragment.class.getName(),R.string.instr_snt_guess));
            // result screens
            templates.put("endscreen", new TemplateInfo("End", R.drawable.ic_end, ResultFragment.class.getName(),0));
            templates.put("endextra", new TemplateInfo("End", R.drawable.ic_end, LessonResultFragment.class.getName(),0));
            templates.put("endgamelesson", new TemplateInfo("End", R.drawable.ic_end, LeaderboardFragment.class.getName(),0));
        }
        Matcher m = templatePattern.matcher(fname);
        if (m.find()) {
            Log.d(TAG, "template '" + m.group(1) + "'" + " found in fname: " + fname);
            String tmName = m.group(1);
            if (templates.containsKey(tmName))
                return (TemplateInfo) templates.get(tmName);
        }
        
        // default
        Log.d(TAG, "template name not found in: " + fname);
        return (TemplateInfo) templates.get("endscreen");
    }
    
    /**
     * Matches "/", digits and "-", then captures a run of word characters, followed by one or more
     * "-" or "." characters. Since "-" is not a word character, the capture stops at the next
     * dash.
     */
    private static Pattern templatePattern = Pattern.compile("\\/[\\d]+-(\\w+)[-.]+");
    /**
     * Bundle key for mShowedHelp, so that a recreated fragment does not show the help dialog
     * again.
     */
    private static final String helpShownKey = TAG + ":HelpDialogShowed";

    /**
     * Captures the codes inside filter="..." (letters, digits, underscores and spaces); for
     * example, filter="n v" gives "n v".
     */
    private static Pattern filterPattern = Pattern.compile("filter=\"([\\w\\s]+)\"");
    
    // vars
    protected String fileName = "";

    /**
     * Instruction string id taken from the template in onCreate; 0 means none.
     */
    protected int mInstrRes = 0;
    /**
     * Set only when mInstrRes is nonzero. For templates without an instruction, the hide, show and
     * set-text helpers therefore do nothing, and that includes custom "%i @" lines.
     */
    protected TextView mTvInstruction;
    
    /**
     * Holds indicator and separator views in alternating order; it is null when the frame has no
     * such view.
     */
    private LinearLayout mEntryIndicators;
    
    private int mIconRes;
    
    protected ViewGroup container;

    /**
     * Bound to the thread that constructs the fragment; onDestroyView removes every pending post.
     */
    protected Handler handler = new Handler();

    // flag used to preserve/retrieve help screen
    private boolean mShowedHelp = false;
    /**
     * Non-null while this instance holds a help dialog it created; onDestroyView clears it.
     */
    private DialogFragment mHelpDialog;

    /**
     * parseOptions sets this and timed to true when the asset has a <tts_required> or <timed>
     * line; this class never sets them back to false.
     */
    protected boolean ttsRequired = false;
    protected boolean timed = false;
    
    /**
     * Subclasses return true to inflate lfx_frame instead of lf_frame.
     */
    protected boolean useExtendedFrame() {
        return false;
    }
    
    /**
     * On the first call, reads the file name from the "arg_ffname" argument and caches the
     * template's icon in mIconRes.
     */
    final int getIconRes() {
        if (mIconRes == 0) {
            Bundle args = getArguments();
            String fname = args.getString("arg_ffname");
            mIconRes = LessonScreenFragment.getTemplate(fname).iconRes;
        }
        return mIconRes;
    }
    
    public static String withEllipsis(String s) {
        return s.replace("...", "\u2026");
    }
    
    /**
     * Turns "..." into an ellipsis, a literal backslash-n into a newline and "--" into an em dash;
     * for example, "Wait...--go" becomes "Wait…—go".
     */
    public static String formatText(String s) {
        return s.replace("...", "\u2026").replace("\\n", "\n").replace("--", "\u2014");
    }
    
    /**
     * Returns the content width in pixels, based on App.screenWidth. Below 400 dp it is the width
     * minus 32 dp; otherwise it is 368 dp plus half of the width above 400. For example, 360 dp
     * gives 328 dp and 600 dp gives 468 dp, and both are converted back to pixels. At exactly 400
     * dp both rules give 368 dp.
     */
    public static int getContentWidth(Context context) {
        // calc dp
        final int width = AppUtils.pixelsToDip(context, App.screenWidth);
        Log.d(TAG, "screen width: " + width + " dp");
        if (width < 400) {
            return AppUtils.dipToPx(context, width - 32);
        }
        return (int) AppUtils.dipToPixels(context, 368 + (width - 400)*0.5f);
    }

    /**
     * Same rule as getContentWidth, applied to a given pixel width instead of the screen width.
     */
    public static int getContentWidthFor(Context context, int width) {
        // calc dp
        width = AppUtils.pixelsToDip(context, width);
        Log.d(TAG, "screen width: " + width + " dp");
        if (width < 400) {
            return AppUtils.dipToPx(context, width - 32);
        }
        return (int) AppUtils.dipToPixels(context, 368 + (width - 400)*0.5f);
    }
    
    public LessonScreenFragment() {
        super();
    }
    
    protected LessonCallback callback;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // check if help screen was shown
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            mShowedHelp = savedInstanceState.getBoolean(helpShownKey);
        
        Bundle args = getArguments();
        // A missing argument becomes "XXX", which matches no template, so the endscreen entry is
        // used and no instruction is shown.
        fileName = args.getString("arg_ffname", "XXX");
        TemplateInfo info = LessonScreenFragment.getTemplate(fileName);
        mInstrRes = info.instructionRes;
        
        Object resultHolder = getParentFragment();
        Log.d(TAG, "parent fragment null ? " + (resultHolder == null));
        Log.d(TAG, "callback is instance ? " + (LessonCallback.class.isInstance(resultHolder)));
        
        // The parent fragment wins over the activity. If neither implements LessonCallback,
        // callback stays null, so subclasses must check it before use.
        if (resultHolder == null || !LessonCallback.class.isInstance(resultHolder)) {
            resultHolder = getActivity();
            if (resultHolder == null || !LessonCallback.class.isInstance(resultHolder)) {
                resultHolder = null;
            }
        }
        
        callback = (LessonCallback) resultHolder;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView (" + fileName + ")..:" + toString());
        View v = null;
        try {
            v = inflater.inflate(useExtendedFrame() ? LayoutIds.lfx_frame : LayoutIds.lf_frame, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }

        mEntryIndicators = (LinearLayout) v.findViewById(Id.llEntryIndicators);
        // instruction
        if (mInstrRes != 0) {
            mTvInstruction = (TextView) v.findViewById(Id.tvInstruction);
            if (mInstrRes != 0 && mTvInstruction != null) 
                mTvInstruction.setText(getString(mInstrRes));
        }
        
        // Runs after the template instruction is set, so a "%i @" line in the asset replaces that
        // text.
        parseOptions(fileName);
        
        return v;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(helpShownKey, mShowedHelp);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending runnable and message, so delayed work posted by
        // subclasses cannot reach views that are being destroyed.
        handler.removeCallbacksAndMessages(null);
        container = null;
        mHelpDialog = null;
    }

    protected final void hideInstruction() {
        if (mTvInstruction != null)
            mTvInstruction.setVisibility(View.GONE);
    }
    
    protected final void showInstruction() {
        if (mTvInstruction != null)
            mTvInstruction.setVisibility(View.VISIBLE);
    }
    
    private void setInstructionText(String txt) {
        if (mTvInstruction != null)
            mTvInstruction.setText(txt);
    }
    
    /**
     * Scans the whole asset for option lines only. A "%i @" line sets a localized instruction,
     * while "<tts_required>" and "<timed>" set their flags. Every other line is ignored here and
     * left for readContent.
     */
    private void parseOptions(String fname) {
    	Log.d(TAG, "parseOptions(" + fname + ")");
    	BufferedReader reader = AppUtils.openAssetReader(getActivity(), fname);
        try {
        	String contentLine = null;
			while ((contentLine = reader.readLine()) != null) {
			    contentLine = contentLine.trim();
			    if (contentLine.length() > 0) {
		            if (contentLine.startsWith("%i @")) {
					    // custom instruction
					    String[] tokens = contentLine.split(" ", 3);
					    String sid = tokens.length>1 ? tokens[1].trim() : "?";
					    Log.d(TAG, "special instruction sid: " + sid);
					    // get string from the locale-specific Map and set in the textView
					    setInstructionText(LocaleStrings.getInstance().getString(sid));
                        
                    } else if (contentLine.startsWith("<tts_required>")) {
                        // set required tts value
                        ttsRequired = true;
                        
                    } else if (contentLine.startsWith("<timed>")) {
                        // set timed flag
                        timed = true;                        
                    }
			    }
	        }
		}
		catch (IOException e1) {
			e1.printStackTrace();
		} finally {
            try {
                reader.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
		}
    }
    
    /**
     * Reads the content asset line by line and skips blank lines and lines starting with "#". A
     * "%i @" line sets the instruction as in parseOptions, and every other line goes to parseLine.
     * A false result from parseLine is only logged and reading continues. A null reader means
     * nothing is read.
     */
    protected final void readContent(String fname) {
        Log.d(TAG, "readContent(" + fname + ")");
        BufferedReader bfr = AppUtils.openAssetReader(getActivity(), fname);
        if (bfr != null) {
            String contentLine;
            try {
                while ((contentLine = bfr.readLine()) != null) {
                    contentLine = contentLine.trim();
                    if (contentLine.length() > 0 && !contentLine.startsWith("#")) {
                        if (contentLine.startsWith("%i @")) {
                            // custom instruction
                            String[] tokens = contentLine.split(" ", 3);
                            String sid = tokens.length>1 ? tokens[1].trim() : "?";
                            Log.d(TAG, "special instruction sid: " + sid);
                            // get string from the locale-specific Map and set in the textView
                            setInstructionText(LocaleStrings.getInstance().getString(sid));
                        } else {
                            if (!parseLine(contentLine))
                                Log.d(TAG, "error while parsing " + fname + ", at line: " + contentLine);
                        }
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                try {
                    bfr.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Every content line counts as an error here, so subclasses that call readContent must
     * override this.
     */
    protected boolean parseLine(String line) {
        // stub, should be overriden in the child class
        return false;
    }
    
    /**
     * Adds vocabulary to deck for one content line and returns false only for a malformed line.
     * The line is checked in this order: "<filter"; then "<unlocked", "<extra_test" or "<all";
     * then a "$" deck reference; anything else is read as a single word.
     */
    protected static boolean addTermsForLine(String line, ItemCursor deck) {
        // a filter line drops the deck's words whose code is not listed
        if (line.startsWith("<filter")) {
            Matcher m = filterPattern.matcher(line);
            if (m.find()) {
                Log.d(TAG, "filter pattern found: " + m.group(1));
                String codes = m.group(1);
                if (codes != null) {
                    // Removes words in place through the iterator. For example, filter="n v" keeps
                    // words whose posCode is "n" or "v" and drops the rest. Only words added by
                    // earlier lines are affected, so the position of the filter line in the file
                    // matters.
                    Iterator it = deck.items.iterator();
                    while (it.hasNext()) {
                        // whole codes, as the "<unlocked"-style lines below match them
                        if (!Arrays.asList(codes.split("\\s+")).contains(((VocabWord) it.next()).posCode))
                            it.remove();
                    }
                }
            }
        }
        // contents
        else if (line.startsWith("<unlocked") || line.startsWith("<extra_test") || line.startsWith("<all"))
        {
            // Stays null when the line has no filter="..." match, and every word of each deck is
            // then added.
            Set<String> filterCodes = null;
            // check if we have a filter for retrieved words
            if (line.contains("filter")) {
                Matcher m = filterPattern.matcher(line);
                if(m.find())
                {
                    Log.d(TAG, "filter pattern found: " + m.group(1));
                    String[] codesArray = m.group(1).split("\\s+");
                    filterCodes = new HashSet<String>();
                    for (String code : codesArray) 
                        filterCodes.add(code.trim());
                }
            }
            Collection<String> nodeIds = null;
            // Chooses the source deck ids: "<unlocked" takes PageGraph.getLockedNodeIds(),
            // "<extra_test" takes getReadyNodeIds(), and "<all" takes every key in the
            // vocabulary's decks map.
            if (line.startsWith("<unlocked")) {
                nodeIds = PageGraph.getLockedNodeIds();
            }
            else if (line.startsWith("<extra_test")) {
                nodeIds = PageGraph.getReadyNodeIds();
            }
            else {
                nodeIds = Vocabulary.getInstance().decks.keySet();
            }
            // add terms
            for (String id : nodeIds) {
                ItemCursor c = Vocabulary.getInstance().getDeck(id);
                if (filterCodes != null) {
                    for (VocabWord w : (ArrayList<VocabWord>) c.items) {
					    if (filterCodes.contains(w.posCode))
					        deck.add(w);
					}
                } 
                else {
                    deck.addAll(c);
                }
            }
        }
        // another deck
        else if (line.startsWith("$")) {
            String idString = null;
            try {
                // The id is everything after "$", trimmed; for example, "$ 12 " gives "12".
                idString = line.substring(1).trim();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            Log.d(TAG, "get terms from lesson: " + idString);
            deck.addAll(Vocabulary.getInstance().getDeck(idString));
            if (deck.items.isEmpty())
                return true;
        }
        // or a separate word
        else {
            // check format is ok
            String[] p = line.split("[|]");
            if (p.length != 2) {
                return false;
            }
            deck.add(new VocabWord(p));
        }
        return true;
    }
    
    /**
     * Appends numEntries indicators with a separator between each pair, so n entries add 2n-1
     * children; for example, 3 gives indicator, separator, indicator, separator, indicator.
     * Calling it again adds more children instead of replacing the existing ones.
     */
    protected final void addEntryIndicators(int numEntries)
    {
        if (mEntryIndicators != null)
        {
            mEntryIndicators.setVisibility(View.VISIBLE);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            for (int i=0; i<numEntries; i++)
            {
                inflater.inflate(LayoutIds.el_entry_indicator, mEntryIndicators, true);
                if (i<numEntries-1)
                    inflater.inflate(LayoutIds.el_entry_separator, mEntryIndicators, true);
            }
        }
    }
    
    /**
     * Activates the indicator at index level and deactivates the rest. Indicators sit at even
     * child indexes, so level 1 is child 2. A level out of range leaves every indicator
     * deactivated.
     */
    protected final void setActiveIndicator(int level)
    {
        if (mEntryIndicators != null)
        {
            // 2*level as children include separators
            for (int i=0; i<mEntryIndicators.getChildCount(); i+=2)
            {
                View v = mEntryIndicators.getChildAt(i);
                v.setActivated(i/2 == level);
            }
        }
    }
    
    /**
     * Shows the help dialog only when all three hold: the preference prefKey is true (it defaults
     * to true), this instance has no dialog yet, and the saved flag is unset. Returns the
     * preference value whether or not a dialog was shown on this call.
     */
    final boolean showHelpIfNeeded(String prefKey, int title, int resId) {
        boolean showHelp = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(prefKey, true);
        Log.d(TAG, "showHelp: " + showHelp + ", mHelpDialog null? " + (mHelpDialog == null) + ", showed: " + mShowedHelp);
        if (showHelp && mHelpDialog == null && !mShowedHelp) {
            mHelpDialog = HelpImageDialog.newInstance(prefKey, title, 0);
            // This DialogFragment is the platform class, so it is shown through the activity's
            // platform fragment manager rather than the support one.
            mHelpDialog.show(getActivity().getFragmentManager(), "Help screen");
            mShowedHelp = true;
            
        }
        return showHelp;
    }
}
