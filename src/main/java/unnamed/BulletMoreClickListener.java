/*
 * Opens the host's list picker with first argument 0, where the numbering button passes 1, and
 * preselects the current list type. A pick returns through listPickerListener.
 */
package unnamed;

import android.view.View;

final class BulletMoreClickListener implements View.OnClickListener {

    private ParagraphFormatPanel panel;


    BulletMoreClickListener(ParagraphFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.paragraphHost.showPanel(0, panel.listType, panel.listPickerListener);
        AppLog.logVerbose("TESTPOINT: Bullet buttons list view is opened");
    }
}
