/*
 * On a click of the italic button, asks the panel's property listener to apply the italic
 * property; with no property listener set, the click has no effect here.
 */
package unnamed;

import android.view.View;

import org.apache.poi.ssf.IFont;

final class FontViewItalicClickListener implements View.OnClickListener {

    private FontFormatView panel;

    FontViewItalicClickListener(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (this.panel.propertyListener != null) {
            FontFormatController fontFormatController = this.panel.propertyListener;
            this.panel.italicButton.isChecked();
            fontFormatController.applyFontProperty(IFont.AFFECTED_PROPS.ITALIC);
        }
    }
}
