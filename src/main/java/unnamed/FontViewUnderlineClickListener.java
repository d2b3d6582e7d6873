/*
 * On a click of the underline button, asks the panel's property listener to apply the underline
 * property; without a property listener, the click has no effect here.
 */
package unnamed;

import android.view.View;

import org.apache.poi.ssf.IFont;

final class FontViewUnderlineClickListener implements View.OnClickListener {
    private FontFormatView panel;

    FontViewUnderlineClickListener(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (this.panel.propertyListener != null) {
            FontFormatController fontFormatController = this.panel.propertyListener;
            this.panel.underlineButton.isChecked();
            fontFormatController.applyFontProperty(IFont.AFFECTED_PROPS.UNDERLINE);
        }
    }
}
