/*
 * Stores the inverse of the checkbox: checked saves false for showing registration, and unchecked
 * saves true.
 */
package unnamed;

import android.widget.CompoundButton;

import com.lormelio.mx.register.RegisterActivity;

public final class RegisterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private RegisterActivity activity;

    public RegisterCheckedListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.savePreference("com.lormelio.preferences.key.PREFERENCES_KEY_SHOW_REGISTRATION", !isChecked);
    }
}
