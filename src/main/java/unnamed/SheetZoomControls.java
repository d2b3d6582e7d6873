package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ZoomControls;

/**
 * The sheet's zoom in/out buttons. On a tablet layout they stay hidden: there the sheet is zoomed
 * by pinching and from the toolbar, so a tap on the grid does not bring them up.
 */
public class SheetZoomControls extends ZoomControls {

    private boolean tablet;

    public SheetZoomControls(Context context) {
        super(context);
    }

    public SheetZoomControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the sheet is laid out for a tablet; a tablet hides the buttons. */
    public void setTablet(boolean tablet) {
        this.tablet = tablet;
        if (tablet) {
            hide();
        }
    }

    @Override
    public void show() {
        if (!this.tablet) {
            super.show();
        }
    }
}
