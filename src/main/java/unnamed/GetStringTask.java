/*
 * Background task that reads a String from the "MXPreferences" file with a default;
 * PrefsHelper.getString waits on it and casts the result.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qo.android.AsyncTask;

final class GetStringTask extends AsyncTask {
    private String defValue;
    private Context context;
    private String key;

    GetStringTask(Context context, String key, String defValue) {
        this.context = context;
        this.key = key;
        this.defValue = defValue;
    }

    @Override
    protected final Object doInBackground() {
        SharedPreferences settings = context.getSharedPreferences("MXPreferences", PrefsHelper.PREFS_MODE);
        // The default is returned when the key is absent; a null preferences object gives null.
        return settings == null ? null : settings.getString(key, defValue);
    }
}
