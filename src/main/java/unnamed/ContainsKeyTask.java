/*
 * Background task that reports whether the "MXPreferences" file holds a key, returning a Boolean;
 * PrefsHelper.containsKey waits on it and unboxes the result.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qo.android.AsyncTask;

final class ContainsKeyTask extends AsyncTask {
    private Context context;
    private String key;

    ContainsKeyTask(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    protected final Object doInBackground() {
        SharedPreferences settings = context.getSharedPreferences("MXPreferences", PrefsHelper.PREFS_MODE);
        // Boxed because doInBackground returns Object.
        return Boolean.valueOf(settings.contains(key));
    }
}
