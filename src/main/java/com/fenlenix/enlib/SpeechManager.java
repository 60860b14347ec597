package com.fenlenix.enlib;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Observer;

/**
 * Holds the single shared TextToSpeech engine. tts is null while TTS is disabled, and a non-null
 * engine may not have finished its asynchronous initialization.
 */
public class SpeechManager {
    static final String TAG = SpeechManager.class.getSimpleName();
    static String engineName;

    static TextToSpeech tts;

    static boolean settingChanged = false;
    private static boolean muted = false;

    private static HashMap params;

    static ChangeForcingObservable notifier;

    /**
     * Initializes the text to speech engine, with the given engine or the one of the engine preference
     */
    static void initEngine(String newEngine) {
        // A running engine is shut down before a new one is built, so only one instance is kept.
        if (tts != null) {
            tts.stop(); tts.shutdown(); //if already loaded (toggled elsewhere), shutdown
            tts = null;
        }

        // "utt_final" is the id that sayWithCallback puts on its last silence and reports on its
        // early exits.
        params =  new HashMap();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utt_final");

        // Created once and reused, so observers survive re-initialization.
        if (notifier == null)
            notifier = new ChangeForcingObservable();

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(App.appContext);

        if (newEngine != null)
            engineName = newEngine;
        else
            engineName =
                    prefs.getString(App.appContext.getString(R.string.pref_key_tts_engine), "");

        TtsInitListener ttsListener = new TtsInitListener();
        // An empty name lets TextToSpeech choose the system default engine.
        if (engineName.isEmpty())
            tts = new TextToSpeech(App.appContext, ttsListener);
        else
            tts = new TextToSpeech(App.appContext, ttsListener, engineName);

        notifier.setChanged();
        notifier.notifyObservers();
    }

    static TextToSpeech getEngine() {
        return tts;
    }

    static boolean isAvailable() {
        return tts != null;
    }

    static void setMuted(boolean newMute) {
        muted = newMute;
    }


    static void setTtsEnabled(boolean value) {
        Log.d(TAG, "ttsEnable " + value);
        if (!value && tts != null) {//disabled it, shutdown, release it
            tts.stop();
            tts.shutdown();
            tts = null;
            if (notifier != null) notifier.setChanged();
        } else if (value && tts == null) {//enabled it, if not initialized, activate engine

            // initEngine creates notifier, so it is non-null below.
            initEngine(null);
            notifier.setChanged();
        }

        //notify, if any
        if (notifier != null) notifier.notifyObservers();
    }

    static void setSpeechRate(float rate) {
        if (tts != null) {
            try {
                // Stops current speech first. Failures are reported and never thrown.
                tts.stop();
                int result = tts.setSpeechRate(rate);
                Log.d(TAG, "set speech rate result: " + result);
            } catch (Exception e) {
                e.printStackTrace();
                App.reportException(TAG + ": SetSpeechRate(): " + e.getMessage());
            }
        }
    }

    /**
     * Set the tts language from a code of language, country and optional variant
     */
    public static void setLanguage(String lang) {
        if (lang.length()>=7) {
            char sepchar = (lang.length() > 6) ? lang.charAt(3) : 'x';
        }
        try {
            // Expects "lll-CCC" with an optional "-variant": characters 0-2 are the language, 4-6
            // the country and 8 onward the variant, and the separators are not checked. "eng-USA"
            // gives Locale("eng","USA",""). Shorter strings or a null engine throw here and are
            // only reported.
            String part1 = lang.substring(0, 3);
            String part2 = lang.substring(4, 7);
            String part3 = (lang.length() > 8) ? lang.substring(8) : "";
            Log.d(TAG, "Tts.setLanguage: " + part1+","+part2+","+part3);
            int rcode = tts.setLanguage(new Locale(part1, part2, part3));

            // Negative codes are the missing-data or not-supported results and are only logged.
            if (rcode < 0) {
                Log.d(TAG, "lang not available, rcode: " + rcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            App.reportException(TAG + ": SetVoice(" + lang + "): " + e.getMessage());
        }
    }

    static void stopSpeaking() {
        if (tts != null && tts.isSpeaking())
            tts.stop();
    }

    static void say(String utts, boolean stopIfSpeak) {
        if (!muted)
            sayWithPauses(utts, stopIfSpeak, true);
    }

    /**
     * Speaks the text, with a pause at each <pause> mark
     * @param initialFlush if true, cancel other speaking, if false queue spoken word to current speak
     */
    static void sayWithPauses(String utts, boolean stopIfSpeak, boolean initialFlush) {
        if (tts == null || muted)
            return;

        int flushFlag = (initialFlush) ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD;

        try {
            // While speech is playing, stopIfSpeak turns the call into a stop only, and the new
            // text is not spoken.
            if (stopIfSpeak && tts.isSpeaking()) {
                tts.stop();
            } else {
                String[] uttparts = utts.split("<pause>");
                // split drops trailing empty parts, so text made only of "<pause>" marks yields
                // nothing.
                if (uttparts.length == 0)
                    return;
                //first part sent with flushFlag, the rest queued
                tts.speak(uttparts[0], flushFlag, null);
                for (int i = 1; i < uttparts.length; i++) {
                    tts.playSilence(500, TextToSpeech.QUEUE_ADD, null);
                    tts.speak(uttparts[i], TextToSpeech.QUEUE_ADD, null);
                }
            }
        } catch (Exception e) {
            String msg = TAG + ".sayit(): exception inside tts machinery";
            App.reportException(msg);
            // Any engine failure disables TTS altogether.
            setTtsEnabled(false);
        }
    }

    /**
     * callback attached to the last utterance of utts on utterance completed, and returns false
     * if no speech actually occurs (stopped) to avoid waiting for events never to be raised.
     */
    static boolean sayWithCallback(String utts, boolean stopIfSpeak,
                                   TextToSpeech.OnUtteranceCompletedListener oucl) {
        if (tts == null || muted || utts.isEmpty()) {
            // Fired at once, so a caller waiting for completion is not left waiting.
            oucl.onUtteranceCompleted("utt_final");
            return false;
        }

        try {
            Log.d(TAG, "say it: " + utts);

            if (stopIfSpeak && tts.isSpeaking()) {
                if (tts.stop() != TextToSpeech.ERROR) {
                    return false;
                }
            } else {
                String[] uttparts = utts.split("<pause>");
                Log.d(TAG, "utts length: "+uttparts.length);
                if (uttparts.length == 0) {
                    return false;
                }

                //queue it interruptible, first word sent flushing others
                //after first part, SILENCE on pause, QUEUE_ADD to append to that utt
                tts.speak(uttparts[0], TextToSpeech.QUEUE_FLUSH, null);

                for (int i = 1; i < uttparts.length; i++) {
                    // Pauses here last 1000 ms, twice as long as those in sayWithPauses.
                    tts.playSilence(1000, TextToSpeech.QUEUE_ADD, null);
                    tts.speak(uttparts[i], TextToSpeech.QUEUE_ADD, null);
                }
                //add a short 200ms silence as a last word and attach the completed listener
                tts.playSilence(200, TextToSpeech.QUEUE_ADD, params);
                // The listener reports only utterances that carry an id. Only the final silence
                // has one, so completion means the whole sequence ended.
                tts.setOnUtteranceCompletedListener(oucl);
            }
        } catch (Exception e) {
            String msg = TAG + ".sayit(oucl): exception inside tts machinery";
            App.reportException(msg);
            oucl.onUtteranceCompleted("utt_final"); //trigger as final if stuck
            setTtsEnabled(false);
        }
        return true;
    }

    public static void addObserver(Observer eventHandler) {
        // Before the first initEngine there is no notifier, and the observer is silently not
        // registered.
        if (notifier != null)
            notifier.addObserver(eventHandler);
    }

    public static void removeObserver(Observer eventHandler) {
        if (notifier != null)
            notifier.deleteObserver(eventHandler);
    }
}
