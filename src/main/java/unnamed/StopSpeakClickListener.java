package unnamed;

import android.view.View;

/**
 * Click listener of the context toolbar's stop button: stops reading the page aloud.
 */
final class StopSpeakClickListener implements View.OnClickListener {

    /** The selection whose toolbar shows the button; refreshed so the start button shows again. */
    private final TextSelectionHandler owner;

    StopSpeakClickListener(TextSelectionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SpeechManager.stopSpeaking();
        owner.refreshDelayed();
    }
}
