/*
 * Copies the justify button's checked state into the alignment control's justified flag. This
 * class does not notify the panel's listener itself.
 */
package unnamed;

import android.view.View;

final class JustifyClickListener implements View.OnClickListener {

    private ParagraphFormatPanel panel;


    JustifyClickListener(ParagraphFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.alignmentControl.setJustified(panel.justifyButton.isChecked());
        AppLog.logVerbose("TESTPOINT: Justify button is checked: " + panel.justifyButton.isChecked());
    }
}
