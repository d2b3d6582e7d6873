/*
 * Opens a single-choice dialog of font sizes when the size button is tapped. The button text is
 * compared as a number with each entry of fontSizes. If nothing matches, the current size is
 * inserted into the list first so the dialog can mark a row. A picked row goes to
 * FontSizeItemListener, which reaches fontSizes and the button through this listener's fontPanel
 * field.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

final class FontSizeButtonListener implements View.OnClickListener {

    final FontFormatPanel fontPanel;

    FontSizeButtonListener(FontFormatPanel font) {
        this.fontPanel = font;
    }

    @Override
    public final void onClick(View v) {
        boolean validFontSize = false;
        // Parsing throws NumberFormatException if the button text is not numeric. Comparing
        // Doubles lets "12" match "12.0".
        Double fontSize = new Double(fontPanel.fontSizeButton.getText().toString());
        for (String element : fontPanel.fontSizes) {
            if (new Double(element).equals(fontSize)) {
                validFontSize = true;
                break;
            }
        }
        if (!validFontSize) {
            FontFormatPanel.insertCurrentFontSize(fontPanel);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(fontPanel.context,
                android.R.layout.simple_spinner_dropdown_item, fontPanel.fontSizes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The checked row comes from findIndex, given the size list and the current button text.
        AlertDialog.Builder dialog = new AlertDialog.Builder(fontPanel.context)
                .setSingleChoiceItems(adapter, FontFormatPanel.findIndex(fontPanel.fontSizes,
                        (String) fontPanel.fontSizeButton.getText()), new FontSizeItemListener(this));
        dialog.show();
        AppLog.logVerbose("TESTPOINT: Font Size dialog is opened [" + fontPanel.fontSizeButton.getText() + "]");
    }
}
