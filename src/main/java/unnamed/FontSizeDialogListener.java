/*
 * Handles a choice in the font size dialog by showing the chosen size on the panel's size button
 * and asking the property listener to apply the size.
 */
package unnamed;

import android.content.DialogInterface;

import org.apache.poi.ssf.IFont;

final class FontSizeDialogListener implements DialogInterface.OnClickListener {

    private FontSizeClickListener panel;

    FontSizeDialogListener(FontSizeClickListener panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String newFontSize = (String) this.panel.fontSizes.get(which);
        // Choosing the size already shown skips both the text update and the property call.
        if (!newFontSize.equals(this.panel.panel.fontSizeButton.getText().toString())) {
            this.panel.panel.fontSizeButton.setText(newFontSize);
            if (this.panel.panel.propertyListener != null) {
                FontFormatController fontFormatController = this.panel.panel.propertyListener;
                // For a non-integer entry such as "10.5" this throws NumberFormatException after
                // the button text has changed and before the size is applied.
                Integer.parseInt(newFontSize);
                fontFormatController.applyFontProperty(IFont.AFFECTED_PROPS.FONTSIZE);
            }
        }
        dialog.dismiss();
    }
}
