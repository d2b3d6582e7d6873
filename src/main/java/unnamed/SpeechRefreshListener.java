package unnamed;

/**
 * Refreshes the owning TextSelectionHandler whenever speech starts or finishes.
 */
final class SpeechRefreshListener implements SpeechListener {
    private TextSelectionHandler owner;

    SpeechRefreshListener(TextSelectionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSpeechFinished() {
        // Start and finish both schedule the same delayed refresh of the owner.
        owner.refreshDelayed();
    }

    @Override
    public void onSpeechStarted() {
        owner.refreshDelayed();
    }
}
