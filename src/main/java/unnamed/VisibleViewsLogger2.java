package unnamed;

import com.lormelio.mx.home_screen.HomeActivity;

/**
 * Logs the views visible on the home screen at verbose level when run (for UI test scripts).
 */
public final class VisibleViewsLogger2 implements Runnable {

    private final HomeActivity owner;

    public VisibleViewsLogger2(HomeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppLog.logVerbose("TESTPOINT: List of visible views of " + this.owner.getLocalClassName() + ": "
                + WindowViewFinder.describeVisibleViews());
    }
}
