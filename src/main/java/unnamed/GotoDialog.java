package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.qo.android.am.pdflib.app.RenderScreen;
import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.quickword.Quickword;

/**
 * The "Go to page" dialog of the document menu: a number field and a confirm button that moves
 * the viewer (PDF) or the Word editor to the entered page (counted from 1).
 */
public final class GotoDialog {
    public final AlertDialog dialog;
    public EditText inputField;
    private final Activity activity;

    public GotoDialog(Activity activity, DialogInterface.OnDismissListener dismissListener) {
        this.activity = activity;
        EditText field = new EditText(activity);
        field.setId(ResourceIds.getViewId("dlg_goto_field"));
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setSingleLine(true);
        this.inputField = field;
        this.dialog = new AlertDialog.Builder(activity)
                .setTitle(ResourceIds.getStringId("cer_menu_go_to_page"))
                .setView(field)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        this.dialog.setOnDismissListener(dismissListener);
    }

    /** The entered page number, or -1 when the field holds no positive number. */
    public int getEnteredPage() {
        String text = this.inputField.getText().toString().trim();
        try {
            int page = Integer.parseInt(text);
            return page >= 1 ? page : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The page count of the open document, or -1 when the activity does not tell it. */
    public int getPageCount() {
        if (this.activity instanceof RenderScreen) {
            RenderView view = RenderScreen.getRenderView((RenderScreen) this.activity);
            return view != null ? view.getPageCount() : -1;
        }
        return -1;
    }

    /** Moves the document to the entered page; returns false when no page was entered. */
    public boolean goToEnteredPage() {
        int page = getEnteredPage();
        if (page < 1) {
            return false;
        }
        if (this.activity instanceof RenderScreen) {
            RenderView view = RenderScreen.getRenderView((RenderScreen) this.activity);
            if (view != null) {
                view.openPage(Math.min(page, view.getPageCount()), null, true, false, true);
            }
        } else if (this.activity instanceof Quickword) {
            new QuickwordPageJumper((Quickword) this.activity, page - 1).run();
        }
        return true;
    }
}
