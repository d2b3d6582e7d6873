/*
 * Closes the registration screen without registering.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.register.RegisterActivity;

public final class RegisterCancelListener implements View.OnClickListener {
    private RegisterActivity activity;

    public RegisterCancelListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
