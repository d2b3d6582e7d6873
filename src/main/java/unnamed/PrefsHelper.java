/*
 * Front end for the app's SharedPreferences access, with each call run through a small AsyncTask
 * subclass. The reads (getInt, getString, containsKey, getBooleanOrDefault, getBooleanOrFalse) and
 * putStringCommit wait on the task's get() for its result. putInt, putString, putBoolean, remove
 * and setBooleanTrue start their task and return without waiting. Every task except the two
 * named-file ones uses "MXPreferences", and all open their file with PREFS_MODE.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutionException;

public final class PrefsHelper {

    // From API 24 on, a world-writable mode makes getSharedPreferences throw a SecurityException.
    static final int PREFS_MODE = AndroidVersion.getSdkVersion() < 9 ? 0 : Context.MODE_MULTI_PROCESS;

    public static int getInt(Context context, String key, int defValue) {
        // The default is kept when waiting is interrupted or the task fails.
        int result = defValue;

        try {
            result = (Integer) new GetIntTask(context, key, defValue).execute(new Void[0]).get();
        } catch (InterruptedException exception) {
            AppLog.logException("InterruptedException in AsyncTask ", exception);
        } catch (ExecutionException exception) {
            AppLog.logException("ExecutionException in AsyncTask ", exception);
        }

        return result;
    }

    public static String getString(Context context, String key, String defValue) {
        String result = defValue;

        try {
            result = (String) new GetStringTask(context, key, defValue).execute(new Void[0]).get();
        } catch (InterruptedException exception) {
            AppLog.logException("InterruptedException in AsyncTask ", exception);
        } catch (ExecutionException exception) {
            AppLog.logException("ExecutionException in AsyncTask ", exception);
        }

        return result;
    }

    public static void putInt(Context context, String key, int value) {
        // Returns without waiting for the task, so the caller learns nothing about the write's
        // outcome.
        new PutIntTask(context, key, value).execute(new Void[0]);
    }

    public static void remove(Context context, String key) {
        new RemoveTask(context, key).execute(new Void[0]);
    }

    public static void putString(Context context, String key, String value) {
        new PutStringTask(context, key, value).execute(new Void[0]);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        new PutBooleanTask(context, key, value).execute(new Void[0]);
    }

    public static boolean containsKey(Context context, String key) {
        // Reports false if the wait is interrupted or the task fails.
        boolean result = false;

        try {
            result = ((Boolean) new ContainsKeyTask(context, key).execute(new Void[0]).get()).booleanValue();
        } catch (InterruptedException exception) {
            AppLog.logException("InterruptedException in AsyncTask ", exception);
        } catch (ExecutionException exception) {
            AppLog.logException("ExecutionException in AsyncTask ", exception);
        }

        return result;
    }

    /**
     * Unlike putString, this waits for a synchronous commit and returns its success flag; it also
     * returns false when waiting fails.
     */
    public static boolean putStringCommit(Context context, String key, String value) {
        boolean result = false;

        try {
            result = ((Boolean) new PutStringCommitTask(context, key, value).execute(new Void[0]).get()).booleanValue();
        } catch (InterruptedException exception) {
            AppLog.logException("InterruptedException in AsyncTask ", exception);
        } catch (ExecutionException exception) {
            AppLog.logException("ExecutionException in AsyncTask ", exception);
        }

        return result;
    }

    public static boolean getBooleanOrDefault(Context context, String key, boolean defValue) {
        boolean result = defValue;

        try {
            result = ((Boolean) new GetBooleanOrDefaultTask(context, key, defValue).execute(new Void[0]).get()).booleanValue();
        } catch (InterruptedException exception) {
            AppLog.logException("InterruptedException in AsyncTask ", exception);
        } catch (ExecutionException exception) {
            AppLog.logException("ExecutionException in AsyncTask ", exception);
        }

        return result;
    }

    public static void setBooleanTrue(Context context, String key, String prefName) {
        // The task takes the file name before the key, so the arguments are swapped when passed
        // on.
        new SetBooleanTrueTask(context, prefName, key).execute(new Void[0]);
    }

    public static boolean getBooleanOrFalse(Context context, String key, String prefName) {
        boolean result = false;

        try {
            // Same swap of key and file name as in setBooleanTrue.
            result = ((Boolean) new GetBooleanOrFalseTask(context, prefName, key).execute(new Void[0]).get()).booleanValue();
        } catch (InterruptedException exception) {
            AppLog.logException("InterruptedException in AsyncTask ", exception);
        } catch (ExecutionException exception) {
            AppLog.logException("ExecutionException in AsyncTask ", exception);
        }

        return result;
    }
}
