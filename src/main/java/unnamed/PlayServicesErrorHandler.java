/*
 * Action context whose new-file chooser is the dialog of a NewPresentationAction, built for the
 * given activity with this context and shown at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class PlayServicesErrorHandler extends ActionContext {

    public PlayServicesErrorHandler(Context context) {
        super(context);
    }

    @Override
    public final void showNewFileChooser(Activity activity) {
        new NewPresentationAction(activity, this).dialog.show();
    }
}
