/*
 * On a click of the bold button, asks the panel's property listener to apply the bold property;
 * with no property listener set, the click has no effect here.
 */
package unnamed;

import android.view.View;

import org.apache.poi.ssf.IFont;

final class FontViewBoldClickListener implements View.OnClickListener {
    private FontFormatView panel;

    FontViewBoldClickListener(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (this.panel.propertyListener != null) {
            FontFormatController fontFormatController = this.panel.propertyListener;
            this.panel.boldButton.isChecked();
            fontFormatController.applyFontProperty(IFont.AFFECTED_PROPS.BOLD);
        }
    }
}
