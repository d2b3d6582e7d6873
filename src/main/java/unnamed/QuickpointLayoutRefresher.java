/*
 * Runnable that finishes UI setup once onDocumentLoaded is called. It hides the loading and
 * progress indicators, re-enables the insert-slide button and the slide list, and applies
 * phone-only and tablet-only adjustments. It calls finishLoading last.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointLayoutRefresher implements Runnable {
    private Quickpoint quickpoint;

    public QuickpointLayoutRefresher(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        this.quickpoint.hideLoading();
        Quickpoint.onDocumentLoaded(this.quickpoint);
        if(!DeviceUtils.isTablet(this.quickpoint.getResources())) {
            this.quickpoint.updateActionBarState();
        }

        this.quickpoint.hideProgress();
        DeviceUtils.isTablet(this.quickpoint.getResources());
        Quickpoint.getInsertSlideButton(this.quickpoint).setEnabled(true);
        Quickpoint.getSlideListView(this.quickpoint).setListEnabled(true);
        if(DeviceUtils.isTablet(this.quickpoint.getResources())) {
            Quickpoint.getEditToolbar(this.quickpoint).setToolbarVisible(false);
        }

        // When the document has no slides, the no-slides view is given visibility 0; otherwise its
        // visibility is left as it was.
        if(!Quickpoint.getSlideDocument(this.quickpoint).hasSlides()) {
            Quickpoint.getNoSlidesView(this.quickpoint).setVisibility(0);
        }

        Quickpoint.finishLoading(this.quickpoint);
    }
}
