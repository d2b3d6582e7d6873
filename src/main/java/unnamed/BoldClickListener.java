/*
 * Reacts to a tap on the bold toggle by copying its checked state into the panel's bound style and
 * sending that one change to the panel's dispatcher.
 */
package unnamed;

import android.view.View;

final class BoldClickListener implements View.OnClickListener {
	
	private FontFormatPanel panel;
	
	BoldClickListener(FontFormatPanel panel) {
		this.panel = panel;
	}

	/* (non-Javadoc)
     * @see android.view.View$OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
	// Every other field stays null, so only bold is reported as changed.
	final FontFormatSettings props = FontFormatPanel.newFontStyle();
	props.bold = panel.boldButton.isChecked();
	panel.fontStyle.bold = this.panel.boldButton.isChecked();
	this.panel.fontStyleListener.dispatchAction(props);
	
	AppLog.logVerbose("TESTPOINT: Bold button is checked: " + panel.boldButton.isChecked());
    }
}
