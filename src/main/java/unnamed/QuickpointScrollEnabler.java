package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointScrollEnabler implements Runnable {
    private Quickpoint quickpoint;

    public QuickpointScrollEnabler(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        // Next stays enabled while the position is below the slide count. With 5 slides,
        // positions 0 to 4 enable it and 5 disables it.
        Quickpoint.getSlideshowControls(this.quickpoint).setNextEnabled(Quickpoint.getSlideshowPosition(this.quickpoint) < Quickpoint.getSlideDocument(this.quickpoint).getSlideCount());
    }
}
