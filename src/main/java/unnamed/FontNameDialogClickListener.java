/*
 * Applies the font picked in the name dialog: when it differs from the button text it updates the
 * button, the panel's bound style and the dispatcher with a face-only settings object, then closes
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class FontNameDialogClickListener implements DialogInterface.OnClickListener {
    private FontNameClickListener nameListener;
    private String[] fontNames;

    FontNameDialogClickListener(FontNameClickListener nameListener, String[] fontNames) {
	this.nameListener = nameListener;
	this.fontNames = fontNames;
    }
    
	/* (non-Javadoc)
     * @see android.content.DialogInterface$OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
	String newFontName = fontNames[which];

	// Choosing the font already shown dispatches nothing.
	if (!newFontName.equals(nameListener.panel.fontNameButton.getText())) {
	    nameListener.panel.fontNameButton.setText(newFontName);

	    final FontFormatSettings props = FontFormatPanel.newFontStyle();
	    props.fontFace = (String) nameListener.panel.fontNameButton.getText();

	    nameListener.panel.fontStyle.fontFace = (String) nameListener.panel.fontNameButton.getText();

	    nameListener.panel.fontStyleListener.dispatchAction(props);
	}
	// Dismissed whether or not anything changed.
	dialog.dismiss();
    }
}
