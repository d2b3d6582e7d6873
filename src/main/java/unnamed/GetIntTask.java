/*
 * Background task that reads an int from the "MXPreferences" file with a default and returns it as
 * an Integer; PrefsHelper.getInt waits on it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qo.android.AsyncTask;

final class GetIntTask extends AsyncTask {
    private int defValue;
    private Context context;
    private String key;

    GetIntTask(Context context, String key, int defValue) {
        this.context = context;
        this.key = key;
        this.defValue = defValue;
    }

    @Override
    protected final Object doInBackground() {
        SharedPreferences settings = context.getSharedPreferences("MXPreferences", PrefsHelper.PREFS_MODE);
        // A null preferences object gives a null result instead of the default.
        return settings == null ? null : Integer.valueOf(settings.getInt(key, defValue));
    }
}
