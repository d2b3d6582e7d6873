/*
 * Ends the slideshow display by telling the slideshow it has finished, then hiding the border
 * layout.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class ResetDisplayTask implements Runnable {

    private Quickpoint quickpoint;

    public ResetDisplayTask(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        Quickpoint.getSlideshow(quickpoint).onSlideshowFinished();
        Quickpoint.getBorderLayout(quickpoint).setVisible(false);
    }

}
