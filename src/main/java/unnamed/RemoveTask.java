/*
 * Background task that deletes one key from the "MXPreferences" file and saves via EditorCompat;
 * PrefsHelper.remove starts it without waiting.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qo.android.AsyncTask;

final class RemoveTask extends AsyncTask {
    private Context context;
    private String key;

    RemoveTask(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    protected final Object doInBackground() {
        SharedPreferences settings = context.getSharedPreferences("MXPreferences", PrefsHelper.PREFS_MODE);

        // A null preferences object makes the task do nothing.
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.remove(key);
            EditorCompat.applyEdits(editor);
        }

        return null;
    }
}
