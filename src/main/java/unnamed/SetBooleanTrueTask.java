/*
 * Background task that sets a key to true in a named preferences file and saves via EditorCompat.
 * PrefsHelper.setBooleanTrue starts it, passing the file name before the key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qo.android.AsyncTask;

final class SetBooleanTrueTask extends AsyncTask {
    private Context context;
    private String key;
    private String prefName;
    private boolean value;

    SetBooleanTrueTask(Context context, String preference, String key) {
        this.context = context;
        this.prefName = preference;
        this.key = key;
        // The stored value is fixed at true; no constructor argument changes it.
        value = true;
    }

    @Override
    protected final Object doInBackground() {
        SharedPreferences settings = context.getSharedPreferences(prefName, PrefsHelper.PREFS_MODE);

        // Null preferences skip the write.
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, value);
            EditorCompat.applyEdits(editor);
        }
        return null;
    }
}
