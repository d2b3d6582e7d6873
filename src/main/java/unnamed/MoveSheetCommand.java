/*
 * Builds a dialog whose single-line field holds the current name, fully selected so typing
 * replaces it. OK trims the text, and rename checks it before passing it with the sheet's index to
 * each listener. The index, name list and listeners come from the caller and are kept for the
 * command's life.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.qo.android.quicksheet.Quicksheet;

import java.util.ArrayList;
import java.util.List;

/**
 * Renaming a sheet from its tab: asks for the new name and hands it to the tab listeners. An empty
 * name, the unchanged name, or the name of another sheet is not taken.
 */
public class MoveSheetCommand {
    private final Quicksheet quicksheet;
    private final String currentName;
    private final int sheetIndex;
    private final ArrayList<SheetTabListener> listeners;
    private final List<String> sheetNames;

    public MoveSheetCommand(Quicksheet quicksheet, String currentName, int sheetIndex,
            ArrayList<SheetTabListener> listeners, List<String> sheetNames) {
        this.quicksheet = quicksheet;
        this.currentName = currentName;
        this.sheetIndex = sheetIndex;
        this.listeners = listeners;
        this.sheetNames = sheetNames;
    }

    /** Shows the name dialog. */
    public final void execute() {
        final EditText nameField = new EditText(quicksheet);
        nameField.setSingleLine(true);
        nameField.setText(currentName);
        nameField.selectAll();
        AlertDialog.Builder builder = new AlertDialog.Builder(quicksheet);
        builder.setView(nameField);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Trimming comes first, so a name made only of spaces becomes empty and is dropped
                // by the check in rename.
                rename(nameField.getText().toString().trim());
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    private void rename(String newName) {
        // A null listener list ends the rename silently, like an empty or unchanged name.
        if (newName.length() == 0 || newName.equals(currentName) || listeners == null) {
            return;
        }
        if (sheetNames != null) {
            for (int i = 0; i < sheetNames.size(); i++) {
                // The match ignores case and skips the sheet's own slot. With names [Sheet1, Data]
                // and sheetIndex 0, "data" is refused at i = 1, while "SHEET1" passes because it
                // differs from currentName only by case.
                if (i != sheetIndex && newName.equalsIgnoreCase(sheetNames.get(i))) {
                    return;
                }
            }
        }
        for (SheetTabListener listener : listeners) {
            listener.onInput(sheetIndex, newName);
        }
    }
}
