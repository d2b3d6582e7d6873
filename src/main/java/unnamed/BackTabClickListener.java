package unnamed;

import android.view.View;

import com.qo.android.quickcommon.tablettoolbox.BaseInsertShapesTabletToolbox;

/**
 * Click on the Back tab of the Insert Shapes toolbox: tells the toolbox's listener.
 */
public final class BackTabClickListener implements View.OnClickListener {

    private final BaseInsertShapesTabletToolbox toolbox;

    public BackTabClickListener(BaseInsertShapesTabletToolbox toolbox) {
        this.toolbox = toolbox;
    }

    @Override
    public final void onClick(View v) {
        if (toolbox.toolboxListener != null) {
            toolbox.toolboxListener.onBackPressed();
        }
    }
}
