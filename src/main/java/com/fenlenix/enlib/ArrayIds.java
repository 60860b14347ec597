package com.fenlenix.enlib;

/**
 * Array resource IDs for referencing from the Java code
 */
public final class ArrayIds {
    /**
     * Fixed array resource ids that must match the app's resources.
     */
    public final static int
            pref_entries_sounds_volume = 2131230720,
            pref_entries_tts_speed = 2131230721,
            pref_values_sounds_volume = 2131230722,
            pref_values_tts_speed = 2131230723,
            pref_entries_language = 2131230725,
            pref_values_language = 2131230726,
            ranks = 2131230727,
            good_job = 2131230724;
}
