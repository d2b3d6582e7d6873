package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.qo.android.quicksheet.actions.ActionsFactory;

/**
 * The number format dialog of phones: shows the format code of the selection and applies the
 * code the user enters to the selected cells, rows or columns.
 */
public final class FormatDialog {
    private final AlertDialog dialog;

    public FormatDialog(Context context, final SheetEditorController controller, FormatSpec spec) {
        final EditText code = new EditText(context);
        code.setSingleLine(true);
        code.setText(spec.formatCode);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(code);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                String formatCode = code.getText().toString();
                if (formatCode.length() > 0) {
                    ActionsFactory.getInstance().queueAction(ActionsFactory.getInstance().createNumberFormat(formatCode));
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.create();
        controller.getSheetState().setDialog(dialog);
    }

    public final void show() {
        dialog.show();
    }
}
