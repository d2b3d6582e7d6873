package unnamed;

/**
 * DialogCallback implementation whose cancel callback does nothing.
 */
public final class NoOpSelectionListener implements DialogCallback {
    
    @Override
    public final void onCancel() {
        // stubbed no op
    }

}
