/*
 * Background task that stores a String in "MXPreferences" with a synchronous commit and returns
 * its success as a Boolean, which PrefsHelper.putStringCommit waits for.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qo.android.AsyncTask;

final class PutStringCommitTask extends AsyncTask {
    private Context context;
    private String key;
    private String value;

    PutStringCommitTask(Context context, String key, String value) {
        this.context = context;
        this.key = key;
        this.value = value;
    }

    @Override
    protected final Object doInBackground() {
        SharedPreferences settings = context.getSharedPreferences("MXPreferences", PrefsHelper.PREFS_MODE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit is called directly rather than through EditorCompat so the outcome is known;
        // false means the write did not reach storage.
        boolean committed = editor.commit();

        return committed;
    }
}
