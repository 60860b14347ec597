/*
 * Holds process-wide state in static fields that the rest of the package reads directly: screen
 * metrics, feature and purchase flags, the tone generator for lesson sounds, the chosen language
 * and the analytics tracker. onCreate fills these in once. It records screen size and density,
 * builds the tone generator from the stored volume, counts launches, sets the variant flags from
 * the package name suffix, then resolves and applies the locale before migrating scores. Static
 * helpers that read preferences, resources or the package manager go through appContext, so they
 * must not run before onCreate has set it. Analytics hits are dropped until getTracker has created
 * the tracker.
 */
package com.fenlenix.enlib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.fenlenix.aux.AppUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class App extends Application {

    private static final String TAG = App.class.getSimpleName();
    /**
     * This is the application context rather than an Activity, so keeping it in a static field
     * does not hold any screen alive.
     */
    public static Context appContext;
    public static float density;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The pixel size of one density-independent pixel as computed by TypedValue; for the dip unit
     * this equals density, e.g. 2.0 px on a screen whose density is 2.0.
     */
    public static float oneDip;
    public static boolean tipsEnabled = false;
    public static boolean crashReported = false;
    public static boolean reviewShown = false;
    public static boolean proUnlocked;
    public static boolean premiumUnlocked;
    public static boolean articlesEnabled;
    public static boolean debugMode;
    public static boolean licensed;
    public static boolean adsDisabled;
    public static boolean soundEnabled;
    public static boolean vibrationEnabled;
    public static boolean offlineMode;
    public static List languageNames;
    public static List languageCodes;
    public static List languageFlags;
    /**
     * resolveLanguage accepts only codes in this list; any other stored or device language falls
     * back to "en".
     */
    public static List supportedLanguages;
    public static String assetsVersion;
    /**
     * Set in onCreate by checking the package name suffix; all three stay false before that.
     */
    private static boolean en4thApp;
    private static boolean tengaApp;
    private static boolean tenvoApp;
    /**
     * resolveLanguage sets this when it picks "en" because a language is unsupported, or on first
     * run when the device language is itself "en"; nothing shown here resets it.
     */
    static boolean languageFallback;
    /**
     * Null before setVolume or when construction failed; every play method checks for null, so
     * sounds are simply skipped.
     */
    static ToneGenerator toneGenerator;
    static int toneVolume;
    public static long lastSyncTime;
    public static boolean syncEnabled;
    // Leaderboard scores are tagged with the language unless this is set.
    static boolean submitUntagged = false;
    /**
     * Created lazily by getTracker; reportException and sendEvent skip sending while it is null.
     */
    private static Tracker analyticsTracker;

    static {
        // Defaults in effect before onCreate runs; onCreate later overrides the variant flags,
        // articlesEnabled and syncEnabled, and loadAssetsVersion may replace assetsVersion.
        debugMode = false;
        licensed = false;
        adsDisabled = false;
        soundEnabled = true;
        vibrationEnabled = true;
        offlineMode = false;
        languageNames = Arrays.asList("");
        languageCodes = Arrays.asList("");
        languageFlags = Arrays.asList("");
        toneVolume = 0;
        supportedLanguages = Arrays.asList("en", "pl"); // important for locale selection
        languageFallback = false;
        assetsVersion = "0.9";
        proUnlocked = false;
        premiumUnlocked = false;
        articlesEnabled = true;
        en4thApp = false;
        tengaApp = false;
        tenvoApp = false;
        syncEnabled = false;
        lastSyncTime = 0;
    }

    /**
     * Wider than isAllUnlocked: the licensed flag alone also grants access here.
     */
    static boolean hasPaidAccess() {
        return proUnlocked || premiumUnlocked || licensed;
    }

    /**
     * All lessons are open only with the purchased content or the premium rank; off by default.
     */
    static boolean isAllUnlocked() {
        return proUnlocked || premiumUnlocked;
    }

    /**
     * The Tenvo variant stores progress, not best scores, as lesson means.
     */
    static boolean isProgressMode() {
        return tenvoApp;
    }

    /**
     * Goes through the two-argument sendEvent, so no label or value is attached and nothing is
     * sent while the tracker is null.
     */
    static void onGradeHintsShown() {
        sendEvent("graph", "grade hints");
    }

    /**
     * Expects a color resource id, not a color value, and resolves it through the application
     * resources, so no activity theme is applied.
     */
    static int colorOf(final int color) {
        return appContext.getResources().getColor(color);
    }

    /**
     * A market: URI is opened by an installed store app; playStoreUri builds an http URL for the
     * same listing that a browser can open.
     */
    static Uri marketUri() {
        return Uri.parse("market://details?id=" + appContext.getPackageName());
    }

    public static Uri marketUri(final String appPackage) {
        return Uri.parse("market://details?id=" + appPackage);
    }

    public static Uri playStoreUri() {
        return playStoreUri(appContext.getPackageName());
    }

    public static Uri playStoreUri(final String appPackage) {
        return Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage);
    }

    public static Uri webMarketUri() {
        return Uri.parse("https://market.android.com/details?id=" + appContext.getPackageName());
    }

    /**
     * Returns "??" while no language has been stored; resolveLanguage stores one on first run only
     * when the device language is in supportedLanguages.
     */
    public static String getLanguage() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        return sp.getString(appContext.getResources().getString(R.string.pref_key_language), "??");
    }

    static boolean wasAppCrashed() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        return sp.getBoolean("dsp_app_crashed", false);
    }

    static boolean wasReviewDialogShown() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        return sp.getBoolean("dsp_dialog_review_shown", false);
    }

    /**
     * Releases the old generator before making a new one so only one is held at a time. percent is
     * the ToneGenerator volume from 0 to 100; if construction throws, toneGenerator stays null and
     * all tones are skipped.
     */
    static void setVolume(int percent) {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        toneVolume = percent;
        try {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, percent);
        }
        catch (Exception e) {
            toneGenerator = null;
        }
    }

    static void playFeedbackTone(final boolean isCorrect) {
        if (toneGenerator != null) {
            // A correct answer plays TONE_CDMA_ABBR_INTERCEPT, a wrong one TONE_SUP_CONFIRM.
            int tone = isCorrect ? ToneGenerator.TONE_CDMA_ABBR_INTERCEPT : ToneGenerator.TONE_SUP_CONFIRM;
            toneGenerator.startTone(tone);
        }
    }

    static void playTapTone() {
        if (toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD);
        }
    }

    static void playPageTone() {
        if (toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_CDMA_PRESSHOLDKEY_LITE);
        }
    }

    static void playLongTone() {
        if (toneGenerator != null) {
            // Same tone as playPageTone, but the duration argument limits it to 50 ms.
            toneGenerator.startTone(ToneGenerator.TONE_CDMA_PRESSHOLDKEY_LITE, 50);
        }
    }

    static void playCorrectTone() {
        if (toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_NETWORK_LITE);
        }
    }

    static void playWrongTone() {
        if (toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_NETWORK_LITE);
        }
    }

    static boolean isEn4thApp() {
        return en4thApp;
    }

    static boolean isTengaApp() {
        return tengaApp;
    }

    static boolean isTenvoApp() {
        return tenvoApp;
    }

    static String en4thPackage() {
        return "com.fenlenix.en4th";
    }

    static String tengaPackage() {
        return "com.fenlenix.tenga";
    }

    static String tenvoPackage () {
        return "com.fenlenix.tenvo";
    }

    static String pverbPackage() {
        return "com.fenlenix.pverb";
    }

    static String vocabPackage() {
        return"com.fenlenix.vocab";
    }

    /**
     * Returns "" when the package lookup throws NameNotFoundException.
     */
    public static String getVersionName() {
        PackageInfo info;
        String versionName = "";
        try {
            info = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0);
            if (info != null) versionName = info.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * apply() writes to disk asynchronously; reads through getBooleanPreference see the new value
     * at once from the in-memory copy.
     */
    static void setBooleanPreference(final String key, final boolean value) {
        PreferenceManager.getDefaultSharedPreferences(appContext)
                .edit().putBoolean(key, value).apply();
    }

    static boolean getBooleanPreference(final String key, final boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(appContext)
                .getBoolean(key, defValue);
    }

    static void setIntPreference(final String key, final int value) {
        PreferenceManager.getDefaultSharedPreferences(appContext)
                .edit().putInt(key, value).apply();
    }

    static int getIntPreference(final String key, final int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(appContext)
                .getInt(key, defValue);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because every static helper called below reads appContext.
        appContext = getApplicationContext();
        screenWidth = AppUtils.getScreenWidth(appContext);
        screenHeight = AppUtils.getScreenHeight(appContext);
        density = appContext.getResources().getDisplayMetrics().density;
        oneDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                appContext.getResources().getDisplayMetrics());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        // The volume is stored as a string preference with default "80" and parsed to an int
        // percent for setVolume.
        final String sVolume = sp.getString(appContext.getString(R.string.pref_key_sounds_volume), "80");
        final int volume = Integer.valueOf(sVolume);
        setVolume(volume);
        // Launch counter: read, add one, store, so a stored 4 becomes 5.
        int timeRun = PreferenceManager.getDefaultSharedPreferences(appContext)
                .getInt("dsp_time_run", 0) + 1;
        sp.edit().putInt("dsp_time_run", timeRun).apply();
        // At most one of these flags can be true, since the three suffixes end in different
        // letters.
        en4thApp = appContext.getPackageName().endsWith("en4th");
        tengaApp = appContext.getPackageName().endsWith("tenga");
        tenvoApp = appContext.getPackageName().endsWith("tenvo");
        // Articles default to off only for the tenvo variant; a stored enable_articles value
        // overrides either default.
        articlesEnabled = sp.getBoolean("enable_articles", tenvoApp ? false : true);
        String lang = resolveLanguage();
        // resolveLanguage returns null when the stored language already equals the device
        // language, and then no locale update is made.
        if (lang != null) updateLocale(lang);
        RankCounter.migrateScores();
        syncEnabled = sp.getBoolean(appContext.getString(R.string.pref_key_synchronize), false);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // A configuration change such as a system language switch can reset the resources locale,
        // so the chosen language is applied again; screen size is re-read because it changes with
        // rotation.
        super.onConfigurationChanged(newConfig);
        String lang = resolveLanguage();
        if (lang != null) updateLocale(lang);
        screenWidth = AppUtils.getScreenWidth(appContext);
        screenHeight = AppUtils.getScreenHeight(appContext);
    }

    /**
     * Takes the first entry listed under the asset folder named by the language code, e.g. "pl",
     * as assetsVersion; if listing throws IOException, the previous value is kept.
     */
    private static void loadAssetsVersion(final String lang) {
        AssetManager localAssets = appContext.getAssets();
        String[] paths;
        try {
            paths = localAssets.list(lang);
            assetsVersion = paths[0];
        }
        catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /** Called on first launch and on configuration changes. */
    public static void updateLocale(final String lang) {
        loadAssetsVersion(lang);
        final Locale locale = new Locale(lang);
        // Also sets the JVM default locale, so code that formats with Locale.getDefault follows
        // the lesson language.
        Locale.setDefault(locale);
        // A fresh Configuration carrying only the locale goes to updateConfiguration, which makes
        // getString on the application resources return strings for that language.
        final Configuration config = new Configuration();
        config.locale = locale;
        appContext.getResources().updateConfiguration(config, appContext.getResources().getDisplayMetrics());
    }

    /**
     * With nothing stored ("??") and device "pl", it stores and returns "pl"; with device "de", it
     * returns "en" without storing it. With "pl" stored and device "pl", it only reloads
     * assetsVersion and returns null; with "pl" stored and device "en", it returns "pl".
     */
    private String resolveLanguage() {
        String lang = null;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        final String prefLang = sp.getString(getResources().getString(R.string.pref_key_language), "??");
        final String defaultLang = Locale.getDefault().getLanguage();
        if (prefLang.equals("??")) {
            if (supportedLanguages.contains(defaultLang)) {
                sp.edit().putString(getResources().getString(R.string.pref_key_language),
                        defaultLang).apply();
                lang = defaultLang;
                if (lang.equals("en")) languageFallback = true;
            }
            else {
                lang = "en";
                languageFallback = true;
            }
        } else {
            if (defaultLang.equals(prefLang)) loadAssetsVersion(defaultLang);
            else if (supportedLanguages.contains(prefLang)) {
                lang = prefLang;
            }
            else {
                lang = "en";
                languageFallback = true;
            }
        }
        return lang;
    }

    /**
     * Sends a non-fatal exception hit described only by the given class name.
     */
    public static void reportException(final String className) {
        if (analyticsTracker != null) {
            analyticsTracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(className)
                    .setFatal(false)
                    .build());
        }
    }

    /**
     * An empty label and a value of zero or less are left off the hit, so the two-argument form
     * sends only category and action; label must not be null because isEmpty is called on it.
     */
    public static void sendEvent(final String category, final String type,
                                 final String label, long value) {
        if (analyticsTracker != null){
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(type);
            if (!label.isEmpty()) eventBuilder.setLabel(label);
            if (value > 0) eventBuilder.setValue(value);
            analyticsTracker.send(eventBuilder.build());
        }
    }

    public static void sendEvent(final String category, final String type) {
        sendEvent(category, type, "", 0);
    }

    /**
     * Synchronized so that concurrent first calls build a single tracker; later calls return the
     * same one. Automatic exception reporting is turned off, so exceptions reach analytics only
     * through reportException.
     */
    public final synchronized Tracker getTracker() {
        if (analyticsTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analyticsTracker = analytics.newTracker(getString(R.string.analytics_tracker_id));
            analyticsTracker.enableAutoActivityTracking(true);
            analyticsTracker.enableExceptionReporting(false);
            analyticsTracker.setSessionTimeout(300);
            GoogleAnalytics.getInstance(this).enableAutoActivityReports(this);
        }
        return analyticsTracker;
    }
}
