package unnamed;

/**
 * Displays a menu to handle multi document intents.
 */
final class ShowMultiDocMenuRunnable implements Runnable {
    /**
     * Encapsulating class.
     */
    private ShowPreviewRunnable previewTask;

    /**
     * Default constructor.
     *
     * @param host Container object.
     */
    ShowMultiDocMenuRunnable(final ShowPreviewRunnable host) {
        previewTask = host;
    }

    /**
     * Method is called when the task is prepared to run.
     */
    @Override
    public final void run() {
        // The id is looked up by the name "menu_multidoc" at run time, so that resource must
        // exist.
        previewTask.activity.actionBar.onSizeChanged(ResourceIds.id("menu_multidoc"), android.view.View.VISIBLE);
    }
}
