/*
 * Reacts to a tap on the italic toggle by writing its checked state into the panel's bound style
 * and dispatching a settings object where only italic is set.
 */
package unnamed;

import android.view.View;

final class ItalicClickListener implements View.OnClickListener {

	private FontFormatPanel panel;
	
	ItalicClickListener(FontFormatPanel panel) {
		this.panel = panel;
	}
	
	/* (non-Javadoc)
     * @see android.view.View$OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
	final FontFormatSettings props = FontFormatPanel.newFontStyle();
	props.italic = panel.italicButton.isChecked();
	panel.fontStyle.italic = panel.italicButton.isChecked();
	this.panel.fontStyleListener.dispatchAction(props);
	
	AppLog.logVerbose("TESTPOINT: Italic button is checked: " + panel.italicButton.isChecked());
    }
}
