/*
 * Writes two verbose log lines, one describing the visible views and one noting that the insert
 * slide dialog is shown. The insert slide panel posts it two seconds after showing.
 */
package unnamed;

final class InsertSlideShownLogger implements Runnable {

    private InsertSlidePanel panel;

    InsertSlideShownLogger(InsertSlidePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        AppLog.logVerbose("TESTPOINT: List of visible views: " + WindowViewFinder.describeVisibleViews());
        AppLog.logVerbose("TESTPOINT: InsertSlide dialog is shown");
    }
}
