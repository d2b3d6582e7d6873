/*
 * Background task that reads a boolean from the "MXPreferences" file, falling back to the given
 * default, and returns it boxed; PrefsHelper.getBooleanOrDefault waits on it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qo.android.AsyncTask;

final class GetBooleanOrDefaultTask extends AsyncTask {
    private boolean defValue;
    private Context context;
    private String key;

    GetBooleanOrDefaultTask(Context context, String key, boolean defValue) {
        this.context = context;
        this.key = key;
        this.defValue = defValue;
    }

    @Override
    protected final Object doInBackground() {
        SharedPreferences settings = context.getSharedPreferences("MXPreferences", PrefsHelper.PREFS_MODE);
        // A null preferences object yields null rather than the default.
        return settings == null ? null : Boolean.valueOf(settings.getBoolean(key, defValue));
    }
}
