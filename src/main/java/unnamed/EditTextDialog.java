/*
 * Builds a full screen dialog that edits the text of a text holder, with the caret placed at the
 * end. Opening it sets the host's edit dialog flag to false, and the cancel, save and dismiss
 * listeners attached at the end each set it back to true. The save listener also receives the
 * starting text so that it can tell whether anything changed.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Paint;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.quickpoint.Quickpoint;

import org.apache.poi.xslf.usermodel.AbstractSlide;

/**
 * Class to handle editing of text in popup dialog
 *
 */
public final class EditTextDialog {

    private Button saveButton;
    private Button cancelButton;
    public Dialog dialog;

    public EditTextDialog(Quickpoint host, AbstractSlide slide, TextSpanBuilder textHolder, boolean changeable) {
        host.setEditDialogActive(false);
        View container = LayoutInflater.from(host).inflate(ResourceIds.getLayoutId("dlg_qp_edit"), null);
        final EditText editText = (EditText) container.findViewById(ResourceIds.getViewId("edit_text"));
        editText.setPaintFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        Editable initialText = textHolder.text;
        editText.setText(initialText);
        // This String holds the text as it was at this point; on save it is compared with the
        // edited text to decide whether to write anything back.
        final String comparisonString = initialText.toString();
        editText.setSelection(initialText.length());
        saveButton = (Button) container.findViewById(ResourceIds.getViewId("save_button"));
        cancelButton = (Button) container.findViewById(ResourceIds.getViewId("cancel_button"));
        // When changeable is true the field cannot be focused or clicked and save is disabled, so
        // the dialog can only be left by cancel or dismissal.
        if (changeable) {
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setClickable(false);
            editText.setLongClickable(false);
            saveButton.setEnabled(false);
        }
        // Tablets get the light no-title theme, and other devices the plain no-title theme.
        if (DeviceUtils.isTablet(host.getResources())) {
            dialog = new Dialog(host, android.R.style.Theme_Light_NoTitleBar);
        } else {
            dialog = new Dialog(host, android.R.style.Theme_NoTitleBar);
        }
        dialog.setContentView(container);
        dialog.setOnDismissListener(new EditTextDismissListener(this, host));
        saveButton.setOnClickListener(new EditTextSaveClickListener(this, editText, comparisonString, textHolder, host, slide));
        cancelButton.setOnClickListener(new EditTextCancelClickListener(this, host));
    }
}
