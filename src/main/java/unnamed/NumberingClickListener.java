/*
 * Turns numbering on or off from the numbering button and reports the resulting list type to the
 * panel's listener. lastListType carries the style chosen earlier.
 */
package unnamed;

import android.view.View;

final class NumberingClickListener implements View.OnClickListener {

    private ParagraphFormatPanel panel;


    NumberingClickListener(ParagraphFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.numberingButton.isChecked()) {
            // A remembered numbered style is kept, and any other remembered type falls back to
            // 101. Bullets are unchecked so that only the numbering button stays checked.
            panel.lastListType = IoUtils.isNumberedListType(panel.lastListType) ? panel.lastListType
                    : 101;
            panel.listType = panel.lastListType;
            panel.bulletButton.setChecked(false);
            AppLog.logVerbose("TESTPOINT: Numbering button is checked");
        } else {
            panel.listType = 0;
            AppLog.logVerbose("TESTPOINT: Numbering button is unchecked");
        }
        panel.listener.onListTypeChanged(panel.listType);
    }
}
