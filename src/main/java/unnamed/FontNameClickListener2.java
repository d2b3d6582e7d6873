/*
 * Opens a single-choice dialog that lists the supplied font names when the font name button is
 * clicked, and hands the picked entry to FontNameDialogListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.List;

final class FontNameClickListener2 implements View.OnClickListener {
    final FontFormatView panel;
    final List fontNames;

    FontNameClickListener2(FontFormatView panel, List fontNames) {
        this.panel = panel;
        this.fontNames = fontNames;
    }

    @Override
    public final void onClick(View v) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.panel.context,
                android.R.layout.simple_spinner_dropdown_item, this.fontNames);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        new AlertDialog.Builder(this.panel.context)
                .setSingleChoiceItems(arrayAdapter, this.fontNames.contains(this.panel.fontNameButton.getText().toString())
                        ? this.fontNames.indexOf(this.panel.fontNameButton.getText().toString()) : 0,
                        new FontNameDialogListener(this)).show();
    }
}
