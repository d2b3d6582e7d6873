/*
 * Asks the panel's listener to raise the indent by one step. The panel itself keeps no indent
 * count.
 */
package unnamed;

import android.view.View;

final class IncreaseIndentClickListener implements View.OnClickListener {

    private ParagraphFormatPanel panel;


    IncreaseIndentClickListener(ParagraphFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.listener.onIndentChanged(1);
    }
}
