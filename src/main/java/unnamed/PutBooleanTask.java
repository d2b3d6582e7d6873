/*
 * Background task that stores one boolean under a key in the "MXPreferences" file. It saves
 * through EditorCompat, so the write uses apply where available; PrefsHelper.putBoolean starts it
 * without waiting.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qo.android.AsyncTask;

final class PutBooleanTask extends AsyncTask {
    private Context context;
    private String key;
    private boolean value;

    PutBooleanTask(Context context, String key, boolean value) {
        this.context = context;
        this.key = key;
        this.value = value;
    }

    @Override
    protected final Object doInBackground() {
        SharedPreferences settings = context.getSharedPreferences("MXPreferences", PrefsHelper.PREFS_MODE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        EditorCompat.applyEdits(editor);

        // No result is returned, so callers get no success flag.
        return null;
    }
}
