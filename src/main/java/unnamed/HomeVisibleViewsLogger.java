package unnamed;

import com.lormelio.mx.home_screen.HomeActivity;

/**
 * Logs the views visible on the home screen at verbose level when run (for UI test scripts).
 */
public final class HomeVisibleViewsLogger implements Runnable {

    private final HomeActivity owner;

    public HomeVisibleViewsLogger(HomeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppLog.logVerbose("TESTPOINT: List of visible views of " + this.owner.getLocalClassName() + ": "
                + WindowViewFinder.describeVisibleViews());
    }
}
