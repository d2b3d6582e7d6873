package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.CenterSlideAction;

/**
 * Scrolls the slide list to center the slide of a centering slide action.
 */
public final class CenterSlideUpdater implements Runnable {

    private CenterSlideAction action;

    public CenterSlideUpdater(CenterSlideAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        // The action's host must have its Quickpoint set, or this chain throws
        // NullPointerException.
        CenterSlideAction.getHost(action).getQuickpoint().getSlideListViewRef().centerSlide(CenterSlideAction.getSlideIndex(action));
    }
}
