/*
 * Reacts to a tap on the underline toggle by writing its checked state into the panel's bound
 * style and dispatching a settings object where only underline is set.
 */
package unnamed;

import android.view.View;

final class UnderlineClickListener implements View.OnClickListener {

	private FontFormatPanel panel;
	
	UnderlineClickListener(FontFormatPanel panel) {
		this.panel = panel;
	}
	
	/* (non-Javadoc)
     * @see android.view.View$OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
	final FontFormatSettings props = FontFormatPanel.newFontStyle();
	props.underline = panel.underlineButton.isChecked();
	// Needs a bound style, which bind sets and disabling clears.
	panel.fontStyle.underline = panel.underlineButton.isChecked();
	this.panel.fontStyleListener.dispatchAction(props);
	
	AppLog.logVerbose("TESTPOINT: Underline button is checked: " + panel.underlineButton.isChecked());
    }
}
