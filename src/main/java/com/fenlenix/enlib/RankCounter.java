/*
 * Keeps per-exercise scores, progress values and per-lesson or per-language means in the
 * prefs_score shared preferences, each as a long whose low 32 bits hold the value and whose bits
 * 56 to 58 hold flags. Exercise file names become stable keys through toKeyName, with the prefix
 * prog: for progress and m: for means. Static helpers read and write single entries and map
 * percentages, mistake rates and durations to ranks or bonuses. computeMeanScore and
 * updateMeanLesson aggregate a group's exercise scores, store the mean and notify this object's
 * observers.
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenlenix.aux.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RankCounter extends Observable {
    private static final String TAG = RankCounter.class.getSimpleName();

    /**
     * Matches names of the newer form, e.g. 1.0/grammar/12-fill-words.txt gives group 1 grammar/
     * and group 2 words, so toKeyName returns grammar/words.
     */
    private static Pattern FILE_PATTERN =
            Pattern.compile("[\\d\\.]*/(\\w+/)\\d+-\\w+-(\\w{4,})\\.\\w{3}$");

    /**
     * Flag bits sit above the 32-bit value field, so rawScore keeps them while the int cast that
     * fills score drops them.
     */
    static long FLAG_EXCLUDED = 1L << 56; //template requires TTS
    private static long FLAG_MEAN = 1L << 57;

    static long FLAG_BEST_ONLY = 1L << 58;

    private static int VALUE_MASK = 0xffffffff;

    /**
     * Shared by all instances; starts at 0 and changes only through setMode.
     */
    private static int mode = 0;

    int score;

    /* lower order bits: score value
       high order bits: extended data
       56: template requires TTS
       57: denotes a mean score
       58: denotes a score where only a lower one replaces it
     */

    long rawScore;

    public RankCounter(long nscore) {
        rawScore = nscore;
        // score is the low 32 bits of the stored long, e.g. FLAG_MEAN | 75 gives score 75 while
        // rawScore keeps the flag.
        score = (int)(nscore & VALUE_MASK);
    }

    /**
     * Replaces both fields with the plain value, so flag bits previously held in rawScore are
     * cleared.
     */
    public final void setScore(int score) {
        this.rawScore = score;
        this.score = score;
    }

    private static String toKeyName(String ffname) {
        Matcher matcher = FILE_PATTERN.matcher(ffname);
        String keyValue;
        if (matcher.find()) {
            keyValue = matcher.group(1) + matcher.group(2);
            Log.d(TAG, "Exercise new-type-id matched: " + keyValue);
        } else {
            // Older names fall back to text rewriting, e.g. 1.0/grammar/03-insertlist.dat loses
            // the version prefix, the two-digit number and the extension, becoming grammar/insert.
            keyValue = ffname.replaceFirst("^(\\d+\\.)+\\d+/","");
            keyValue = keyValue.replaceAll("/\\d\\d-","/");
            keyValue = keyValue.replaceAll("(.txt)|(.dat)","");
            if (keyValue.contains("insertlist")) {
                keyValue = keyValue.replace("insertlist", "insert");
            }
            Log.d(TAG, "Exercise old-type-id extracted: " + keyValue);
        }
        return keyValue;
    }

    /**
     * Maps a percentage to a rank of 1..5
     */
    static int percentToRank(int percent) {
        // Ranks: 0 or less gives 1, 1 to 59 gives 2, 60 to 89 gives 3, 90 to 99 gives 4 and
        // exactly 100 keeps the default 5; e.g. 75 gives 3.
        int rank = 5;
        // After a reported crash the rank is a random value from 1 to 5, whatever the percent.
        if (App.crashReported) {
            rank = AppUtils.random.nextInt(5) + 1;
        } else if (percent <= 0) {
            rank = 1;
        } else if (percent < 60) {
            rank = 2;
        } else if (percent < 90) {
            rank = 3;
        } else if (percent < 100) {
            rank = 4;
        } else if (percent != 100) {
            Log.d(TAG, "value out of range: " + percent);
        }
        return rank;
    }

    /**
     * Rank 0 to 5 from the current score, using separate bands for mean scores, marked by
     * FLAG_MEAN in rawScore, and for plain percentage scores.
     */
    final int getLevel() {
        int rank = 0;
        if (App.crashReported) {
            rank = AppUtils.random.nextInt(5) + 1;
        } else {
            if ((rawScore & FLAG_MEAN) != 0) {
                // Mean scores: 0 or less gives 0, 1 to 99 gives 2, 100 to 999 gives 3 and 1000 or
                // more gives 4, so a mean never reaches 5.
                if (score > 0) {
                    if (score < 100)
                        rank = 2;
                    else {
                        if (score < 1000)
                            rank = 3;
                        else
                            rank = 4;
                    }
                }
            } else { //discrete scores where 0 is none,
                // Plain scores: 0 gives 0, below 60 gives 2 (negatives too), 60 to 89 gives 3, 90
                // to 99 gives 4 and 100 or more gives 5; e.g. 95 gives 4.
                if (score == 0)
                    rank = 0;
                else {
                    if (score < 60)
                        rank = 2;
                    else {
                        if (score < 90)
                            rank = 3;
                        else {
                            if (score < 100)
                                rank = 4;
                            else
                                rank = 5; //100% is just fine
                        }
                    }
                }
            }
        }
        return rank;
    }

    /**
     * Key of a stored mean, used for both language codes and lesson ids, e.g. m:eng.
     */
    static String meanKey(String langId) {
        return "m:"+langId;
    }

    private static String progressKey(String ffName) { return "prog:"+toKeyName(ffName); }

    /**
     * Flags the stored score of a template as requiring TTS
     */
    static void markTtsRequired(String ffname) {
        Log.d(TAG, "SetTtsRequired ffname: " + ffname);
        String keyName = toKeyName(ffname);

        SharedPreferences prefs =
                App.appContext.getSharedPreferences("prefs_score",
                        Context.MODE_PRIVATE);
        // ORs the flag into the stored long, keeping any score already there; a missing entry
        // becomes a bare flag with value 0.
        long current = prefs.getLong(keyName, 0) | FLAG_EXCLUDED;
        prefs.edit().putLong(keyName, current).apply();
    }

    static RankCounter getScore(String ffname) {
        String keyName = toKeyName(ffname);
        SharedPreferences prefs =
                App.appContext.getSharedPreferences("prefs_score",
                        Context.MODE_PRIVATE);
        // A missing key reads as 0, giving a RankCounter with score 0 and no flags.
        long value = prefs.getLong(keyName, 0);
        Log.d(TAG, "getScore(" + ffname+ "), value:"+(int)(value & VALUE_MASK)+
                ", extValue:"+Long.toHexString(value));
        return new RankCounter(value);
    }

    static int getProgress(String ffname) {
        String keyName = progressKey(ffname);
        SharedPreferences prefs =
                App.appContext.getSharedPreferences("prefs_score",
                        Context.MODE_PRIVATE);
        // Returns -1 when no progress is stored, telling that apart from a stored 0; the int cast
        // drops any flag bits.
        long value = prefs.getLong(keyName, -1);
        Log.d(TAG, "getScore(" + ffname+ "), value:"+(int)(value & VALUE_MASK)+
                ", extValue:"+Long.toHexString(value));
        return (int)value;
    }

    static RankCounter getMeanScore2(String langCode) {
        String keyName = meanKey(langCode);
        SharedPreferences prefs =
                App.appContext.getSharedPreferences("prefs_score",
                        Context.MODE_PRIVATE);
        // A mean never stored reads as 0.
        long value = prefs.getLong(keyName, 0);
        Log.d(TAG, "getMeanScore(" + langCode+ "), value:"+(int)(value & VALUE_MASK)+
                ", extValue:"+Long.toHexString(value));
        return new RankCounter(value);
    }

    private void save(String keyName) {
        SharedPreferences prefs =
                App.appContext.getSharedPreferences("prefs_score",
                        Context.MODE_PRIVATE);
        // Writes rawScore, so flags set on the instance are stored along with the value.
        prefs.edit().putLong(keyName, rawScore).apply();
    }

    /**
     * Computes and stores the mean score of the exercises of a group
     */
    public final RankCounter computeMeanScore(String langCode, ArrayList<String> groupFiles) {
        SharedPreferences prefs = App.appContext.getSharedPreferences("prefs_score",
                Context.MODE_PRIVATE);

        int mscore = 0; //total mean score
        int mcount = 0; //total successful tries

        // Only files whose template has an instruction count as exercises; the rest add nothing to
        // the sum or the count.
        for (String ffname : groupFiles) {
            Log.d(TAG, "CMS ffname: " + ffname);
            TemplateInfo ltm = LessonScreenFragment.getTemplate(ffname);
            boolean isExercise = ltm.hasInstruction;

            if (isExercise) {
                // A nonzero progress value is preferred; when it reads as 0, absent included, the
                // score under the plain key is used.
                long value = prefs.getLong(progressKey(ffname), 0);
                if ((value & VALUE_MASK) == 0)
                    value = prefs.getLong(toKeyName(ffname), 0);
                // While no speech engine is loaded, exercises flagged as needing TTS are left out
                // of both the sum and the count.
                if (SpeechManager.isAvailable() || ((value & FLAG_EXCLUDED) == 0)) {
                    mscore += value & VALUE_MASK;
                    mcount++;
                }
                Log.d(TAG, "isExercise.. mbest: " + mscore);
            }
        }
        // Integer mean of the counted exercises, e.g. 80 and 50 give 65; with none counted the
        // mean is 0.
        RankCounter tmp = new RankCounter((mcount > 0) ? (mscore / mcount) : 0);

        SharedPreferences prefs2 = App.appContext.getSharedPreferences("prefs_score",
                Context.MODE_PRIVATE);
        // Stores tmp.score without FLAG_MEAN, unlike updateMeanLesson, which stores the flag in
        // the same m: key space.
        prefs2.edit().putLong(meanKey(langCode), tmp.score).apply();

        // setChanged must come before notifyObservers or no observer is called; observers receive
        // this instance, not the returned one, and exceptions they throw are printed and
        // swallowed.
        this.setChanged();
        try
        {
            this.notifyObservers();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return tmp;
    }

    static int getAverageProgress() {
        int completed;
        if (App.crashReported) {
            // After a reported crash a random value from 20 to 69 is returned.
            completed = AppUtils.random.nextInt(50)+20;
        } else {
            SharedPreferences prefs = App.appContext.getSharedPreferences("prefs_score",
                    Context.MODE_PRIVATE);
            int num = App.languageFlags.size();
            int mean = 0;
            // Each language's stored mean is cast to int, dropping flag bits, and clamped to
            // 0..100 before averaging; e.g. 120 and 40 give (100 + 40) / 2 = 70.
            for (String lang : (List<String>) App.languageFlags) {
                int v = (int) prefs.getLong(meanKey(lang), 0);
                if (v > 100) v = 100;
                if (v < 0) v = 0;
                mean += v;
            }
            // An empty language list gives 0 rather than a division by zero.
            completed = (App.languageFlags.isEmpty()) ? 0 : mean / num;
        }
        return completed;
    }

    static void updateProgress(String lessonId, int mean) {
        Log.d(TAG,"updateProgress: "+lessonId+", "+mean);
        // Overwrites the mean with the given plain value, without flags.
        App.appContext.getSharedPreferences("prefs_score", Context.MODE_PRIVATE)
                .edit().putLong(meanKey(lessonId), mean).apply();
    }

    static void saveProgress(String ffname, int probability) {
        // Stored under the prog: key; widening the int leaves the flag bits clear.
        RankCounter tmpBest = new RankCounter(probability);
        tmpBest.save(progressKey(ffname));
    }

    static void removeProgress(String ffname) {
        SharedPreferences prefs =
                App.appContext.getSharedPreferences("prefs_score",
                        Context.MODE_PRIVATE);
        // Removes only when present, so an exercise with no progress is left as it is.
        if (prefs.contains(progressKey(ffname))) {
            Log.d(TAG,"Removing progress score for key: "+progressKey(ffname));
            prefs.edit().remove(progressKey(ffname)).apply();
        }
    }

    /**
     * Stores the score of a template if it improves the stored one
     * @param best true if a lower score is better, the score is flagged best-only
     * @param mean true to flag the score as a mean score
     * @return true on update
     */
    static boolean saveIfBetter(String ffname, int probability, boolean best, boolean mean) {
        boolean updated = false;

        String keyName = toKeyName(ffname);

        RankCounter current = getScore(ffname);
        if (best) {
            // With best set, a lower score wins and a stored 0 counts as no score, so any value
            // replaces it; e.g. stored 40, new 30 saves. Otherwise only a strictly higher score
            // replaces the stored one, and equal scores leave it.
            if (probability < current.score || current.score == 0)
                updated = true;
        } else {
            if (current.score < probability)
                updated = true;
        }

        if (updated) {
            // The new long is built from scratch, so flags stored before, FLAG_EXCLUDED included,
            // are replaced by only those set here.
            RankCounter tmpBest = new RankCounter(probability);
            if (best)
                tmpBest.rawScore |= FLAG_BEST_ONLY;
            if (mean)
                tmpBest.rawScore |= FLAG_MEAN;
            tmpBest.save(keyName);
        }
        return updated;
    }

    static boolean isSenior(int age) {
        // The threshold is inclusive: 12 counts as senior.
        return age >= 12;
    }

    static void setMode(int v) {
        mode = v;
    }

    static int getMode() {
        return mode;
    }

    static int rateToRank(float mistakeRate) {
        int puscore;
        // Lower mistake rates give higher ranks, 16 down to 1, and a negative rate gives 0; each
        // bound is exclusive, e.g. 0.05 is below 0.06 and gives 14, while exactly 0.06 gives 13.
        if (mistakeRate < 0)
            puscore = 0;
        else if (mistakeRate < 0.01f)
            puscore = 16;
        else if (mistakeRate < 0.03f)
            puscore = 15;
        else if (mistakeRate < 0.06f)
            puscore = 14;
        else if (mistakeRate < 0.1f)
            puscore = 13;
        else if (mistakeRate < 0.15f)
            puscore = 12;
        else if (mistakeRate < 0.2f)
            puscore = 11;
        else if (mistakeRate < 0.26f)
            puscore = 10;
        else if (mistakeRate < 0.33f)
            puscore = 9;
        else if (mistakeRate < 0.4f)
            puscore = 8;
        else if (mistakeRate < 0.48f)
            puscore = 7;
        else if (mistakeRate < 0.56f)
            puscore = 6;
        else if (mistakeRate < 0.64f)
            puscore = 5;
        else if (mistakeRate < 0.73f)
            puscore = 4;
        else if (mistakeRate < 0.82f)
            puscore = 3;
        else if (mistakeRate < 0.91f)
            puscore = 2;
        else
            puscore = 1;
        return puscore;
    }

    static int rateToRankStrict(float mistakeRate) {
        int puscore;
        // Same 16-to-1 scale with much tighter bands; e.g. 0.05 falls between 0.045 and 0.065 and
        // gives 10, against 14 from rateToRank.
        if (mistakeRate < 0)
            puscore = 0;
        else if (mistakeRate < 0.002f)
            puscore = 16;
        else if (mistakeRate < 0.005f)
            puscore = 15;
        else if (mistakeRate < 0.01f)
            puscore = 14;
        else if (mistakeRate < 0.02f)
            puscore = 13;
        else if (mistakeRate < 0.03f)
            puscore = 12;
        else if (mistakeRate < 0.045f)
            puscore = 11;
        else if (mistakeRate < 0.065f)
            puscore = 10;
        else if (mistakeRate < 0.09f)
            puscore = 9;
        else if (mistakeRate < 0.12f)
            puscore = 8;
        else if (mistakeRate < 0.15f)
            puscore = 7;
        else if (mistakeRate < 0.19f)
            puscore = 6;
        else if (mistakeRate < 0.24f)
            puscore = 5;
        else if (mistakeRate < 0.33f)
            puscore = 4;
        else if (mistakeRate < 0.44f)
            puscore = 3;
        else if (mistakeRate < 0.6f)
            puscore = 2;
        else
            puscore = 1;
        return puscore;
    }

    static int timeBonus(int durationShown) {
        final int MAX_DUR = 300000;
        // The bonus falls quadratically from 10000 toward 0 as the duration rises to 300000, e.g.
        // 150000 gives 10000 * 0.5^2 = 2500; zero, negative or longer durations give 0.
        return (durationShown > 0 && durationShown <= MAX_DUR) ?
                (int) (10000 * (Math.pow(1 - ((double) durationShown / MAX_DUR), 2))) : 0;
    }

    /**
     * Unlike computeMeanScore, reads only the plain score key and counts every exercise,
     * TTS-flagged or not; e.g. points 300 and 100 give 200, and a group without exercises gives 0.
     */
    private static int averagePoints(ArrayList<String> groupFiles) {
        SharedPreferences prefs =
            App.appContext.getSharedPreferences("prefs_score", Context.MODE_PRIVATE);

        int totalPoints = 0; //sum of points
        int exercisesMeasured = 0;
        for (String ffname : groupFiles) {
            Log.d(TAG, "CMS ffname: " + ffname);

            TemplateInfo ltm = LessonScreenFragment.getTemplate(ffname);

            if (ltm.hasInstruction) { //exercises only
                long value = prefs.getLong(toKeyName(ffname), 0);
                totalPoints += value & VALUE_MASK;
                exercisesMeasured++;
                Log.d(TAG, "isExercise.. points: " + Long.toHexString(value) + ", val:" + (int)(value & VALUE_MASK));
            }
        }
        int avgPoints = (exercisesMeasured > 0) ? (totalPoints / exercisesMeasured) : 0;
        Log.d(TAG, "avgPoints: " + avgPoints);

        return avgPoints;
    }

    /**
     * Stores the mean points of the exercises of a lesson (on m:<lid>), flagged as mean score
     */
    public final void updateMeanLesson(String lessonId, ArrayList<String> groupFiles) {
        Log.d(TAG, "updateMeanGameLesson, lid: " + lessonId);

        // The instance carries the result: score holds the mean, and rawScore holds it with
        // FLAG_MEAN, which makes getLevel use its mean bands.
        this.score = averagePoints(groupFiles);
        this.rawScore = this.score | FLAG_MEAN;

        SharedPreferences prefs2 = App.appContext.getSharedPreferences("prefs_score",
                Context.MODE_PRIVATE);
        // Stored with the flag under m:<lessonId>, the same key space that updateProgress and
        // computeMeanScore write without it.
        prefs2.edit().putLong(meanKey(lessonId), rawScore).apply();

        this.setChanged();
        try
        {
            this.notifyObservers();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Remove all keys denoting last score or try count, tnr,
     * and store the best scores as long values without the :best suffix
     */
    static void migrateScores() {
        SharedPreferences prefs =
                App.appContext.getSharedPreferences("prefs_score",
                        Context.MODE_PRIVATE);
        // Runs once, since the check skips the migration after scoring_version has been stored as
        // 2.
        int version = prefs.getInt("scoring_version", 0);
        if (version < 2) {
            SharedPreferences.Editor cleanEd = prefs.edit();
            // All removals and puts go into one editor and take effect together at apply, so the
            // loop reads the unchanged old entries.
            for (String key : prefs.getAll().keySet()) {
                Log.d(TAG, "key found: "+key);
                if (key.endsWith(":last") || key.endsWith(":tnr"))
                    cleanEd.remove(key);

                if (key.endsWith(":best")) {
                    String key2 = key.replace(":best","");
                    // :best values are read as int and rewritten as long under the key with :best
                    // removed, e.g. grammar/words:best becomes grammar/words.
                    int best = prefs.getInt(key, 0);
                    cleanEd.remove(key);

                    cleanEd.putLong(key2, best);
                }
            }
            cleanEd.putInt("scoring_version", 2).apply();

            for (Map.Entry<String,?> entry : prefs.getAll().entrySet()) {
                Log.d(TAG, entry.getKey()+": "+entry.getValue().toString());
            }
        }
    }
}
