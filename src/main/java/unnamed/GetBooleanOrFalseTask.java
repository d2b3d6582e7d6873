/*
 * Background task that reads a boolean from a named preferences file rather than "MXPreferences",
 * with false as the default. PrefsHelper.getBooleanOrFalse waits on it and unboxes the result.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qo.android.AsyncTask;

final class GetBooleanOrFalseTask extends AsyncTask {
    private Context context;
    private String key;
    private String prefName;
    private boolean value;

    /**
     * The file name comes before the key here, the reverse of the parameter order in
     * PrefsHelper.getBooleanOrFalse.
     */
    GetBooleanOrFalseTask(Context context, String prefname, String key) {
        this.context = context;
        this.prefName = prefname;
        this.key = key;
        value = false;
    }

    @Override
    protected final Object doInBackground() {
        SharedPreferences settings = context.getSharedPreferences(prefName, PrefsHelper.PREFS_MODE);
        return settings == null ? null : Boolean.valueOf(settings.getBoolean(key, false));
    }
}
