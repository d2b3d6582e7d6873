/*
 * Handles a pick from the text options dialog of a slide view. It matches the chosen label against
 * localized strings and runs the matching text editor or slide view action.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.qo.android.quickpoint.SlideView;

public final class SelectMenuListener implements DialogInterface.OnClickListener {

    private SlideView slideView;

    private String[] items;

    private Context context;

    private TextEditor textEditor;

    public SelectMenuListener(SlideView slideView, String[] items, Context context,
            TextEditor textEditor) {
        this.slideView = slideView;
        this.items = items;
        this.context = context;
        this.textEditor = textEditor;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // which indexes items, so items must hold the labels in the order the dialog shows them,
        // built from the same string resources as the checks below.
        String option = items[which];
        if (option.equals(context.getString(ResourceIds.getStringId("SelectingText")))) {
            // The caret is moved to the start of the new word selection before the listener is
            // told, so the listener sees the updated caret.
            textEditor.selectWordAtCaret();
            textEditor.setCaretPosition(textEditor.selectionStart);
            textEditor.selectionListener.onCaretChanged();
        } else if (option.equals(context.getString(ResourceIds.getStringId("InputMethod")))) {
            InputMethodManager imm = (InputMethodManager) slideView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService can return null, and in that case no picker is shown.
            if (imm != null) {
                imm.showInputMethodPicker();
            }
        } else if (option.equals(context.getString(ResourceIds.getStringId("StopSelectingText")))) {
            textEditor.collapseSelection(false);
        } else if (option.equals(context.getString(ResourceIds.getStringId("menu_dlg_copy")))) {
            slideView.cancelSelection();
        } else if (option.equals(context.getString(ResourceIds.getStringId("menu_dlg_cut")))) {
            slideView.clearText();
        } else if (option.equals(context.getString(ResourceIds.getStringId("menu_dlg_paste")))) {
            slideView.commitEditorText();
        }
        // Every pick, including a label that matches none of the checks, dismisses the dialog and
        // redraws the slide view.
        dialog.dismiss();
        slideView.invalidate();
    }

}
