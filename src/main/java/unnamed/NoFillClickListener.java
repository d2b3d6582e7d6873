/*
 * On a click, clears the highlight and asks the property listener to apply transparent as the fill
 * color; with no property listener the click does nothing.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

final class NoFillClickListener implements View.OnClickListener {

    private FontFormatView panel;

    NoFillClickListener(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (this.panel.propertyListener != null) {
            this.panel.clearHighlight();
            this.panel.propertyListener.applyAction(Color.TRANSPARENT);
        }
    }
}
