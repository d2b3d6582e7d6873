package unnamed;

import android.app.Activity;

/**
 * What happens once the "format not supported" message is closed: the editor activity that could
 * not show the document closes.
 */
public final class AnnotationPrompt {

    private final Activity activity;

    public AnnotationPrompt(Activity activity) {
        this.activity = activity;
    }

    public void close() {
        activity.finish();
    }
}
