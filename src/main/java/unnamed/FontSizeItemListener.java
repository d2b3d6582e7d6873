/*
 * Applies the size picked in the font size dialog. The row index selects a string from fontSizes.
 * Only when that string differs from the button text does it update the button and the panel's
 * stored style, and send a new style with that size to fontStyleListener.
 */
package unnamed;

import android.content.DialogInterface;

final class FontSizeItemListener implements DialogInterface.OnClickListener {

    private FontSizeButtonListener clickListener;

    FontSizeItemListener(FontSizeButtonListener fontButtonL) {
        this.clickListener = fontButtonL;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String fontSize = clickListener.fontPanel.fontSizes[which];
        // Picking the size already shown skips the update. The dialog is dismissed either way.
        if (!fontSize.equals(clickListener.fontPanel.fontSizeButton.getText())) {
            clickListener.fontPanel.fontSizeButton.setText(fontSize);
            FontFormatSettings fStyle = FontFormatPanel.newFontStyle();
            fStyle.fontSize = Float.valueOf(fontSize);

            clickListener.fontPanel.fontStyle.fontSize = Float.valueOf(fontSize);
            clickListener.fontPanel.fontStyleListener.dispatchAction(fStyle);
        }
        dialog.dismiss();
    }
}
