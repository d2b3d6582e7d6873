package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * The dialog in which a note's text is written or read: OK passes the text to the listener.
 * While it is shown it takes the keyboard input (inputLocked).
 */
public final class NoteEditorDialog {
    private final AlertDialog dialog;
    private final EditText input;
    /** True while the dialog is shown and takes the key input. */
    public boolean inputLocked;

    public NoteEditorDialog(Context context, String text, boolean readOnly, final StringListener listener) {
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setMinLines(3);
        input.setText(text != null ? text : "");
        input.setEnabled(!readOnly);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(input);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null && !readOnly) {
                    listener.onTextEntered(input.getText().toString());
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                inputLocked = false;
            }
        });
    }

    public void show() {
        inputLocked = true;
        dialog.show();
    }

    /** Closes the dialog without passing on its text. */
    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        inputLocked = false;
    }

    /** Clears the text. */
    public void reset() {
        input.setText("");
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        final DialogInterface.OnDismissListener outer = l;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                inputLocked = false;
                outer.onDismiss(d);
            }
        });
    }
}
