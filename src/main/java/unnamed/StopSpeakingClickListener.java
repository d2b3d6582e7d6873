package unnamed;

import android.view.View;

/**
 * Click listener that stops speaking and detaches the owner's speech listener.
 */
final class StopSpeakingClickListener implements View.OnClickListener {

    /**
     * Reference to the instance of the managing {@link TextSelectionHandler}
     */
    private TextSelectionHandler owner;

    /**
     * Passes in a TextSelectionHandler to this new instance of
     * {@link StopSpeakingClickListener}
     *
     * @param editor the TextSelectionHandler of this {@link StopSpeakingClickListener}
     */
    StopSpeakingClickListener(TextSelectionHandler editor) {
        this.owner = editor;
    }

    @Override
    public void onClick(View v) {
        SpeechManager.stopSpeaking();
        // This must be the same editorListener instance that ShowDialogClickListener added, or it
        // stays registered.
        SpeechManager.removeListener(owner.editorListener);
    }
}
