/*
 * An action that closes the tablet toolbox's list picker when performed.
 */
package unnamed;

import com.qo.android.quickpoint.smtoolbox.FormatToolboxTablet;

public final class TabletHideListener implements ToolboxAction {

    private FormatToolboxTablet toolbox;


    public TabletHideListener(FormatToolboxTablet toolbox) {
        this.toolbox = toolbox;
    }

    @Override
    public final void perform() {
        toolbox.hideListPicker();
    }
}
