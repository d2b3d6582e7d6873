/*
 * Finishes the share activity on click, the same as FinishButtonClickListener does.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.ShareFilesActivity;

public final class FinishOnClickListener2 implements View.OnClickListener {
    private ShareFilesActivity activity;

    public FinishOnClickListener2(ShareFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
