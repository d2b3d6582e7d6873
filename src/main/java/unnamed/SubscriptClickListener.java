/*
 * Handles clicks on the subscript button; with a property listener set it reads the button's
 * checked state, and it applies no font property in either case.
 */
package unnamed;

import android.view.View;

final class SubscriptClickListener implements View.OnClickListener {

    private FontFormatView panel;

    SubscriptClickListener(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (this.panel.propertyListener != null) {
            FontFormatController fontFormatController = this.panel.propertyListener;
            this.panel.subscriptButton.isChecked();
        }
    }
}
