/*
 * Cleans up after a shape is deleted. It leaves text editing only when a shape is currently
 * selected, then calls onStateChanged(false) on the slide and reloads resources through
 * initResources.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeDeleteAction;

import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class ShapeDeleteTask implements Runnable {
    private ShapeDeleteAction action;
    private Quickpoint quickpoint;
    private AbstractSlide slide;

    public ShapeDeleteTask(final ShapeDeleteAction action, final Quickpoint quickpoint, final AbstractSlide slide) {
        this.action = action;
        this.quickpoint = quickpoint;
        this.slide = slide;
    }

    @Override
    public final void run() {
        if (this.quickpoint.isShapeSelected()) {
            this.quickpoint.exitTextEditing();
        }
        this.slide.onStateChanged(false);
        this.quickpoint.initResources();
    }
}
