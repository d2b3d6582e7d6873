/*
 * Posted callback that shows Quickpoint's static action bar through showActionBar.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class ShowSlideTask implements Runnable {

    private Quickpoint quickpoint;

    public ShowSlideTask(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        quickpoint.showActionBar(quickpoint.getStaticActionBar());
    }

}
