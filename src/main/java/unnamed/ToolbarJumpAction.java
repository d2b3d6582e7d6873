package unnamed;

import com.qo.android.quickcommon.tablettoolbox.BaseFormatTabletToolbox;

public final class ToolbarJumpAction implements HideCallback {

    private BaseFormatTabletToolbox toolbox;

    public ToolbarJumpAction(BaseFormatTabletToolbox toolbox) {
        this.toolbox = toolbox;
    }

    /**
     * The jump is deferred until the hide callback fires.
     */
    @Override
    public final void execute() {
        this.toolbox.performJump();
        return;
    }
}
