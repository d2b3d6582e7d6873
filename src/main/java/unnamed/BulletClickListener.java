/*
 * Turns bullets on or off from the bullet button and reports the resulting list type to the
 * panel's listener. lastListType carries the style chosen earlier.
 */
package unnamed;

import android.view.View;

final class BulletClickListener implements View.OnClickListener {

    private ParagraphFormatPanel panel;


    BulletClickListener(ParagraphFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.bulletButton.isChecked()) {
            // A remembered bullet style is kept, and any other remembered type falls back to 1.
            // Numbering is unchecked so that only the bullet button stays checked.
            panel.lastListType = IoUtils.isBulletListType(panel.lastListType) ? panel.lastListType
                    : 1;
            panel.listType = panel.lastListType;
            panel.numberingButton.setChecked(false);
            AppLog.logVerbose("TESTPOINT: Bullet button is checked");
        } else {
            panel.listType = 0;
            AppLog.logVerbose("TESTPOINT: Bullet button is unchecked");
        }
        panel.listener.onListTypeChanged(panel.listType);
    }
}
