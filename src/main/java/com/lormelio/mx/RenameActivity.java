/*
 * Renames one MxFile received in the "file" extra. onCreate builds the editor and calls
 * initNameField, which fills in the current name and selects the part before the extension, and
 * afterTextChanged keeps the OK button in step with the input. Confirmation reaches
 * checkExtensionAndRename through helper listeners, which either renames at once or asks how to
 * treat a changed extension. startRename asks the app store for the new link with this activity as
 * callback. onSuccess returns the old and new file with RESULT_OK and finishes, while onError2
 * shows an error and keeps the editor open.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.AppLog;
import unnamed.ErrorDialogs;
import unnamed.FileTypes;
import unnamed.KeyListeners;
import unnamed.RenameActivityAcceptListener;
import unnamed.RenameActivityApplyListener;
import unnamed.RenameActivityCancelListener;
import unnamed.RenameActivityConfirmListener;
import unnamed.RenameActivityReplaceExtensionListener;
import unnamed.RenameActivityRetryListener;
import unnamed.RenameActivitySaveNameListener;
import unnamed.RenameActivityStripExtensionListener;
import unnamed.ResourceIds;
import unnamed.ResultCallback2;
import unnamed.UriNamePair;

/**
 * Rename activity.
 */
public class RenameActivity extends Activity
    implements TextWatcher, ResultCallback2 {
    private static final String tag = RenameActivity.class.getSimpleName();
    private Button okButton;
    private EditText nameField;
    public static EditText getNameField(RenameActivity ctrl) {
        return ctrl.nameField;
    }
    private MxFile file;
    public static MxFile getFile(RenameActivity ctrl) {
        return ctrl.file;
    }

    private void initNameField() {
        nameField.setText(file.getName());
        // setText runs before this activity is registered as watcher, so on the first call the
        // filled-in name does not reach afterTextChanged and the OK button stays disabled.
        nameField.addTextChangedListener(this);
        // Select base name
        EditText textView = nameField;
        MxFile file = this.file;
        String name = file.getName();
        int selectEnd;
        if (file.isFolder()) {
            selectEnd = name.length();
        } else {
            // For a folder the whole name is selected; for a file the selection stops before the
            // dot in front of the extension when one is found.
            String expectedExt = FileTypes.extensionFromName(name);
            selectEnd = name.length();
            if (expectedExt.length() > 0) {
                // The name is lower-cased before searching, and lastIndexOf finds the final
                // occurrence. Example: with the extension string docx and the name report.docx,
                // extPos is 7 and selectEnd 6, selecting report.
                int extPos = name.toLowerCase().lastIndexOf(expectedExt);
                // An extPos of -1 (not found), 0 or 1 keeps the full selection, so a name whose
                // extension starts at index 1, such as .docx, is selected whole.
                if (extPos > 1) {
                    selectEnd = extPos - 1;
                }
            }
        }
        textView.setSelection(0, selectEnd);
    }

    /**
     * Replaces every LengthFilter on the editor with one allowing max characters, placed first,
     * and keeps all other filters in their original order. Example: for a 130-character name the
     * editor ends up limited to 130.
     */
    public static void setMaxNameLength(EditText nameEditor, int max) {
        List<InputFilter> originalFilters = new ArrayList<InputFilter>();
        originalFilters.addAll(Arrays.asList(nameEditor.getFilters()));
        Iterator<InputFilter> iterator = originalFilters.iterator();
        while(iterator.hasNext()) {
            if (iterator.next() instanceof LengthFilter) {
                iterator.remove();
            }
        }
        originalFilters.add(0, new LengthFilter(max));
        nameEditor.setFilters(originalFilters.toArray(new InputFilter[originalFilters.size()]));
    }

    /**
     * Static entry that puts the original name and its base-name selection back into the editor.
     */
    public static void resetNameField(RenameActivity ctrl) {
        ctrl.initNameField();
    }

    private ProgressDialog progressDialog = null;

    /**
     * Static entry that starts the rename with newName as given, skipping the extension check.
     */
    public static void doRename2(RenameActivity ctrl, String newName) {
        ctrl.startRename(newName);
    }
    /**
     * A non-null progressDialog marks a rename in progress, so a second call is ignored until
     * onError2 or onSuccess clears it.
     */
    private void startRename(String newName) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(
                getString(ResourceIds.string("progress_rename")));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            // Surrounding spaces are trimmed only here; the store reports back through onSuccess
            // or onError2 on this activity.
            String finalName = newName.trim();
            ((MxApplication) getApplication()).getAppStore().getFileLink(file, finalName, this);
        }
    }

    /**
     * Renames directly if the extension is unchanged, otherwise asks the user
     * how to handle the removed, added or changed extension.
     */
    public static void checkExtensionAndRename(RenameActivity ctrl, final String newName) {
        final String originalExt = FileTypes.extensionFromName(ctrl.file.getName());
        final String finalExt = FileTypes.extensionFromName(newName);
        // Extensions are compared ignoring case, so extensions that differ only in case count as
        // unchanged and rename at once.
        if (originalExt.equalsIgnoreCase(finalExt)) {
            ctrl.startRename(newName);
        } else if (originalExt.length() > 0 && finalExt.length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctrl);
            String message = ctrl.getString(ResourceIds.string("dlg_rename_removed_extension_format"), originalExt);
            builder.setMessage(message);
            builder.setPositiveButton(
                    ResourceIds.string("button_rename_remove"),
                    new RenameActivityApplyListener(ctrl, newName));
            builder.setNegativeButton(
                    android.R.string.cancel,
                    new RenameActivityRetryListener(ctrl));
            builder.setOnKeyListener(KeyListeners.getDialogKeyListener());
            builder.show();
        } else if (originalExt.length() == 0 && finalExt.length() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctrl);
            String message = ctrl.getString(ResourceIds.string("dlg_rename_added_extension_format"), finalExt);
            builder.setMessage(message);
            builder.setPositiveButton(
                    ResourceIds.string("button_rename_dont_add"),
                    new RenameActivityStripExtensionListener(ctrl, newName, finalExt));
            builder.setNegativeButton(
                    ResourceIds.string("button_rename_add"),
                    new RenameActivitySaveNameListener(ctrl, newName));
            builder.setOnKeyListener(KeyListeners.getDialogKeyListener());
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctrl);
            String message = ctrl.getString(ResourceIds.string("dlg_rename_changed_extension_format"),
                           originalExt, finalExt);
            builder.setMessage(message);
            // Each button label embeds the extension it stands for; both ways of formatting insert
            // the single argument into the resource string.
            String labelOldFormat = ctrl.getString(ResourceIds.string("button_rename_keep_old_format"), originalExt);
            String labelNewFormat =
            String.format(ctrl.getString(ResourceIds.string("button_rename_use_new_format")), finalExt);
            builder.setPositiveButton(
                                      labelOldFormat,
                                      new RenameActivityReplaceExtensionListener(ctrl, newName, finalExt, originalExt));
            builder.setNegativeButton(
                                      labelNewFormat,
                                      new RenameActivityAcceptListener(ctrl, newName));
            builder.setOnKeyListener(KeyListeners.getDialogKeyListener());
            builder.show();
        }
    }

    /**
     {@inheritDoc}
     */
    @Override
    public final void onError2(Exception ex) {
        AppLog.logException("Rename failed", ex);
        // Clearing progressDialog lets startRename run again; the activity is not finished, so the
        // error dialog appears over the editor.
        progressDialog.dismiss();
        progressDialog = null;
        ErrorDialogs.createErrorDialog(this,
            ex,
            getString(ResourceIds.string("dlg_rename_failed_description")),
            null);
    }

    /**
     {@inheritDoc}
     */
    @Override
    public final void onSuccess(Object opaque) {
        // opaque must be a UriNamePair; any other type fails this cast.
        UriNamePair item = (UriNamePair) opaque;
        progressDialog.dismiss();
        progressDialog = null;
        // Only the name and URI come from the store's result; MIME type, parent, dates, size and
        // description are copied from the old file.
        MxFile renamedFile = new MxFile(item.name,
                                        file.getMimeType(),
                                        item.uri,
                                        file.getParentUri(),
                                        file.getCreated(),
                                        file.getModified(),
                                        file.getSize(),
                                        file.getDescription());
        Intent intent = new Intent();
        // The caller receives both versions in the oldFile and newFile extras.
        intent.putExtra("oldFile", file);
        intent.putExtra("newFile", renamedFile);
        setResult(RESULT_OK, intent);
        AppLog.logVerbose("TESTPOINT: rename complete");
        finish();
    }

    /**
     * Enable the okButton only if the input is not empty, does not start
     * with a dot and is not the original name.
     *
     {@inheritDoc}
     */
    @Override
    public void afterTextChanged(Editable e) {
        // Trimming before the checks means that, for an original name Notes.txt, typing notes.TXT
        // surrounded by spaces still leaves OK disabled.
        final String f = e.toString().trim();
        final boolean enableOk =
            f.length() != 0 &&
            !f.startsWith(".") &&
            !f.equalsIgnoreCase(file.getName());
        okButton.setEnabled(enableOk);
    }

    /**
     {@inheritDoc}
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    /**
     {@inheritDoc}
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }

    /**
     {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a file the activity ends before any layout is set.
        file = (MxFile) getIntent().getSerializableExtra("file");
        if (file == null) {
            AppLog.logErrorMessage("Must pass MxFile to rename in file");
            finish();
            return;
        }

        setContentView(ResourceIds.layout("file_name_editor"));
        setTitle(ResourceIds.string("dlg_title_rename"));
        okButton = (Button) findViewById(ResourceIds.id("file_name_editor_ok_button"));
        okButton.setText(ResourceIds.string("button_rename"));
        // OK starts disabled; afterTextChanged enables it once the input is non-empty, has no
        // leading dot and differs from the original name.
        okButton.setEnabled(false);
        okButton.setOnClickListener(new RenameActivityConfirmListener(this));
        Button cancelButton = (Button) findViewById(ResourceIds.id("file_name_editor_cancel_button"));
        cancelButton.setOnClickListener(new RenameActivityCancelListener(this));

        nameField = (EditText) findViewById(ResourceIds.id("file_name"));

        /* Let names longer than 100 characters be shown in full */
        if (file.getName().length() > 100) {
            setMaxNameLength(nameField, file.getName().length());
        }

        nameField.setHint(ResourceIds.string("hint_rename_file_name"));
        initNameField();

        AppLog.logVerbose("TESTPOINT: rename dialog is shown. [fileName:" + file.getName() + "], [isDirectory:" + file.isFolder() +"]");
    }

    /**
     * Search is not supported
     *
     * @return false.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
