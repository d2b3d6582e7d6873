package unnamed;

import com.qo.android.quickcommon.tablettoolbox.BaseFormatTabletToolbox;

public final class ToolbarJumpAction implements HideCallback {

    private BaseFormatTabletToolbox toolbox;

    public ToolbarJumpAction(BaseFormatTabletToolbox toolbox) {
        this.toolbox = toolbox;
    }

    /**
     * Hides the colour picker when the picker asks its host to hide it.
     */
    @Override
    public final void execute() {
        this.toolbox.hideColorPicker();
        return;
    }
}
