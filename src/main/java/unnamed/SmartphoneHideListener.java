/*
 * An action that collapses the smartphone toolbox's sub panel when performed. It holds only that
 * toolbox.
 */
package unnamed;

import com.qo.android.quickpoint.smtoolbox.FormatToolboxSmartphone;

public final class SmartphoneHideListener implements ToolboxAction {

    private FormatToolboxSmartphone toolbox;


    public SmartphoneHideListener(FormatToolboxSmartphone toolbox) {
        this.toolbox = toolbox;
    }

    @Override
    public final void perform() {
        toolbox.hideSubPanel();
    }
}
