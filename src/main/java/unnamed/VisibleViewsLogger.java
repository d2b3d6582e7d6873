/*
 * Runnable that writes a verbose log line listing the views currently visible, as described by
 * WindowViewFinder.
 */
package unnamed;

public final class VisibleViewsLogger implements Runnable {

    private ShapeCategoriesDialog owner;

    public VisibleViewsLogger(ShapeCategoriesDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AppLog.logVerbose("TESTPOINT: List of visible views: " + WindowViewFinder.describeVisibleViews());
    }
}
