/*
 * An action that sets the tablet toolbox's overlay view to GONE, then tells the toolbox through
 * onOverlayHidden, in that order.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickpoint.smtoolbox.FormatToolboxTablet;

public final class TabletDismissListener implements ToolboxAction {

    private FormatToolboxTablet toolbox;


    public TabletDismissListener(FormatToolboxTablet toolbox) {
        this.toolbox = toolbox;
    }

    @Override
    public final void perform() {
        FormatToolboxTablet.getOverlayView(toolbox).setVisibility(View.GONE);
        toolbox.onOverlayHidden();
    }
}
