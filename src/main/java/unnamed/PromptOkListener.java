package unnamed;

import android.content.DialogInterface;

/**
 * OK button of the "format not supported" message: closes it and, when there is a prompt, lets
 * the prompt close its activity.
 */
public final class PromptOkListener implements DialogInterface.OnClickListener {

    private final AnnotationPrompt prompt;

    public PromptOkListener(AnnotationPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (prompt != null) {
            prompt.close();
        }
    }
}
