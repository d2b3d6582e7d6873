/*
 * Reacts to a tap on the strikethrough toggle by writing its checked state into the panel's bound
 * style and dispatching a settings object where only strikethrough is set.
 */
package unnamed;

import android.view.View;

final class StrikethroughClickListener implements View.OnClickListener {

	private FontFormatPanel panel;
	
	StrikethroughClickListener(FontFormatPanel panel) {
		this.panel = panel;
	}
	
	/* (non-Javadoc)
     * @see android.view.View$OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
	final FontFormatSettings props = FontFormatPanel.newFontStyle();
	props.strikethrough = panel.strikethroughButton.isChecked();
	// Needs a bound style: fontStyle is null before bind and after the panel is disabled.
	panel.fontStyle.strikethrough = panel.strikethroughButton.isChecked();
	this.panel.fontStyleListener.dispatchAction(props);
	
	AppLog.logVerbose("TESTPOINT: Strike through button is checked: " + panel.strikethroughButton.isChecked());
    }
}
