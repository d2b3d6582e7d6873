/*
 * Handles a choice in the font name dialog by writing the chosen name onto the panel's font name
 * button and asking the property listener, if set, to apply the font face.
 */
package unnamed;

import android.content.DialogInterface;

import org.apache.poi.ssf.IFont;

final class FontNameDialogListener implements DialogInterface.OnClickListener {

    private FontNameClickListener2 panel;

    FontNameDialogListener(FontNameClickListener2 panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String newFontName = (String) this.panel.fontNames.get(which);
        // Picking the name already shown changes nothing and applies no property, but the dialog
        // is still dismissed.
        if (!newFontName.equals(this.panel.panel.fontNameButton.getText().toString())) {
            this.panel.panel.fontNameButton.setText(newFontName);
            if (this.panel.panel.propertyListener != null) {
                this.panel.panel.propertyListener.applyFontProperty(IFont.AFFECTED_PROPS.FONTFACE);
            }
        }
        dialog.dismiss();
    }
}
