/*
 * Opens a single-choice dialog that lists the supplied font sizes when the size button is clicked,
 * and passes the picked entry to FontSizeDialogListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.List;

final class FontSizeClickListener implements View.OnClickListener {
    final FontFormatView panel;
    final List fontSizes;

    FontSizeClickListener(FontFormatView panel, List fontSizes) {
        this.panel = panel;
        this.fontSizes = fontSizes;
    }

    @Override
    public final void onClick(View v) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.panel.context,
                android.R.layout.simple_spinner_dropdown_item, this.fontSizes);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        new AlertDialog.Builder(this.panel.context).setSingleChoiceItems(arrayAdapter, this.fontSizes.contains(this.panel.fontSizeButton.getText().toString())
                ? this.fontSizes.indexOf(this.panel.fontSizeButton.getText().toString()) : 0,
                new FontSizeDialogListener(this)).show();
    }
}
