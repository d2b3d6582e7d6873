/*
 * Opens a single-choice dialog listing the panel's font names in sorted order, with the name on
 * the font button preselected; FontNameDialogClickListener applies the pick.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.Arrays;
import java.util.Iterator;

final class FontNameClickListener implements View.OnClickListener {
	final FontFormatPanel panel;
	
	FontNameClickListener(FontFormatPanel panel) {
		this.panel = panel;
	}

	/* (non-Javadoc)
     * @see android.view.View$OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
	// Copies the set into an array and sorts it by String natural order, since set iteration order
	// is not sorted; fontNames has to be non-null.
	final String[] fonts = new String[panel.fontNames.size()];

	int count = 0;
	for (final Iterator<String> iter = panel.fontNames.iterator(); iter.hasNext();) {
	    fonts[count] = iter.next();
	    count++;
	}

	Arrays.sort(fonts);

	final ArrayAdapter<String> adapter = new ArrayAdapter<String>(panel.context, android.R.layout.simple_spinner_dropdown_item, fonts);

	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	final AlertDialog.Builder bld = new AlertDialog.Builder(panel.context);
	// Stays 0 when the current name is not in the list, so the first font is highlighted.
	int selectedPosition = 0;
	final String currentFont = (String) panel.fontNameButton.getText();
	for (int i = 0; i < fonts.length; i++) {

	    if (fonts[i].equals(currentFont)) {
		selectedPosition = i;
		break;
	    }
	}

	// The sorted array is handed to the dialog listener, which maps the chosen index back to a
	// name.
	bld.setSingleChoiceItems(adapter, selectedPosition, new FontNameDialogClickListener(this, fonts)).show();
	AppLog.logVerbose("TESTPOINT: Font Face dialog is opened [" + panel.fontNameButton.getText() + "]");
    }
}
