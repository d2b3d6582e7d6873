package unnamed;

import android.content.DialogInterface;

/**
 * Cancelling the "format not supported" message acts like its OK button.
 */
public final class PromptCancelListener implements DialogInterface.OnCancelListener {

    private final AnnotationPrompt prompt;

    public PromptCancelListener(AnnotationPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (prompt != null) {
            prompt.close();
        }
    }
}
