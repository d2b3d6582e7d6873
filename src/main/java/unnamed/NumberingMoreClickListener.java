/*
 * Opens the host's list picker with first argument 1, where the bullet button passes 0, and
 * preselects the current list type. A pick returns through listPickerListener.
 */
package unnamed;

import android.view.View;

final class NumberingMoreClickListener implements View.OnClickListener {

    private ParagraphFormatPanel panel;


    NumberingMoreClickListener(ParagraphFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.paragraphHost.showPanel(1, panel.listType, panel.listPickerListener);
        AppLog.logVerbose("TESTPOINT: Numbering buttons list view is opened");
    }
}
