/*
 * Opens the privacy policy through RegisterActivity. It submits nothing.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.register.RegisterActivity;

public final class RegisterSubmitListener implements View.OnClickListener {
    private RegisterActivity activity;

    public RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RegisterActivity.openPrivacyPolicy(this.activity);
    }
}
