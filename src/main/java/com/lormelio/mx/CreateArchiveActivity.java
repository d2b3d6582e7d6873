/*
 * Runs the compress flow: onCreate copies the files into a typed array, then opens a name dialog
 * prefilled from the first file. submitName checks the typed name and either starts createArchive
 * or asks, in an AlertDialog, how to handle a missing or different extension. createArchive hands
 * the files, folder, name and overwrite flag to the app store's createArchive and shows a progress
 * dialog whose cancel is tied to the returned task. The static accessors and helpers let the
 * separate listener and callback classes read the activity's state and re-enter this flow: retry,
 * overwrite, or go back to the name dialog.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.lormelio.mx.engine.MxFile;
import com.qo.android.R;

import unnamed.AppLog;
import unnamed.ArchiveCancelListener;
import unnamed.ArchiveCloseClickListener;
import unnamed.ArchiveConfirmListener;
import unnamed.ArchiveDialogCancelListener;
import unnamed.ArchiveDismissListener;
import unnamed.ArchiveExtensionStripListener;
import unnamed.ArchiveNameClickListener;
import unnamed.ArchiveNameConfirmListener;
import unnamed.ArchiveNameReplaceListener;
import unnamed.ArchiveNameRetryListener;
import unnamed.ArchiveNameSetListener;
import unnamed.ArchiveOverwriteListener;
import unnamed.ArchivePasteCallback;
import unnamed.CancellableTask;
import unnamed.ErrorDialogs;
import unnamed.FileTypes;
import unnamed.KeyListeners;
import unnamed.ProgressBarDialog;
import unnamed.TransferProgressListener;

/**
 * Compresses the files of the extra "files" into a ZIP archive in the folder given as the
 * intent's data. The user names the archive (".zip" is offered when the name lacks it); an
 * existing archive of that name may be overwritten. RESULT_OK once the archive is written.
 */
public class CreateArchiveActivity extends Activity {

    /**
     * Compared without case and added with a leading dot, so "Report.ZIP" is accepted as it is and
     * "Report" becomes "Report.zip".
     */
    private static final String ZIP_EXTENSION = "zip";

    private Uri targetFolder;
    private MxFile[] files;
    /**
     * Set by createArchive before the work starts, so the error, retry and go-back paths can reuse
     * the name last tried.
     */
    private String archiveName;
    private Dialog nameDialog;
    private EditText nameEdit;

    public static void launch(Activity activity, Uri targetFolder, MxFile[] files) {
        Intent intent = new Intent(activity.getBaseContext(), CreateArchiveActivity.class);
        intent.setData(targetFolder);
        intent.putExtra("files", files);
        // The caller receives the result under request code 15.
        activity.startActivityForResult(intent, 15);
    }

    public static EditText getNameEdit(CreateArchiveActivity activity) {
        return activity.nameEdit;
    }

    public static Dialog getDialog(CreateArchiveActivity activity) {
        return activity.nameDialog;
    }

    public static String getArchiveName(CreateArchiveActivity activity) {
        return activity.archiveName;
    }

    /**
     * Checks the typed name: a ".zip" name is used as it is; otherwise the user chooses how the
     * extension is handled.
     */
    public static void submitName(CreateArchiveActivity activity, String typedName) {
        // Leading and trailing spaces are dropped before any check. An empty name, or one starting
        // with a dot, returns without any message and leaves the name dialog as it was.
        String name = typedName.trim();
        if (name.length() == 0 || name.startsWith(".")) {
            return;
        }
        String extension = FileTypes.extensionFromName(name);
        if (ZIP_EXTENSION.equalsIgnoreCase(extension)) {
            createArchive(activity, name);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // No extension, e.g. "notes": one choice builds its listener with "notes.zip", the other
        // with "notes" unchanged.
        if (extension.length() == 0) {
            builder.setMessage(activity.getString(R.string.dlg_rename_added_extension_format, "." + ZIP_EXTENSION));
            builder.setPositiveButton(R.string.button_rename_add,
                    new ArchiveNameSetListener(activity, name + "." + ZIP_EXTENSION));
            builder.setNegativeButton(R.string.button_rename_dont_add, new ArchiveNameConfirmListener(activity, name));
        } else {
            // A different extension, e.g. "notes.txt": the buttons keep "txt", swap ".txt" for
            // ".zip", or hand the listener the name with its extension "txt" to strip.
            builder.setMessage(activity.getString(R.string.dlg_rename_changed_extension_format, extension, ZIP_EXTENSION));
            builder.setPositiveButton(activity.getString(R.string.button_rename_keep_old_format, extension),
                    new ArchiveNameConfirmListener(activity, name));
            builder.setNegativeButton(activity.getString(R.string.button_rename_use_new_format, ZIP_EXTENSION),
                    new ArchiveNameReplaceListener(activity, name, "." + extension, "." + ZIP_EXTENSION));
            builder.setNeutralButton(R.string.button_rename_remove,
                    new ArchiveExtensionStripListener(activity, name, extension));
        }
        builder.setOnKeyListener(KeyListeners.getDialogKeyListener());
        builder.show();
    }

    /** Checks a name that a dialog proposed, as if the user had typed it. */
    public static void retryWithName(CreateArchiveActivity activity, String name) {
        // The field is updated first, so if the name dialog is shown again it holds the proposed
        // name and not the one the user typed.
        activity.nameEdit.setText(name);
        submitName(activity, name);
    }

    /** Lets the user pick another name after declining to overwrite. */
    public static void resumeCreation(CreateArchiveActivity activity) {
        activity.nameEdit.setText(activity.archiveName);
        // createArchive dismissed the name dialog, so it has to be shown again here, refilled with
        // the name that was declined.
        activity.nameDialog.show();
    }

    public static void createArchive(CreateArchiveActivity activity, String name) {
        // A first attempt never overwrites; an existing archive is reported through
        // showFileExistsMessage, which offers the overwrite.
        createArchive(activity, name, Boolean.FALSE);
    }

    public static void createArchive(CreateArchiveActivity activity, String name, Boolean overwrite) {
        // Stored before the task starts because showError and resumeCreation read archiveName
        // later.
        activity.archiveName = name;
        activity.nameDialog.dismiss();
        ProgressBarDialog progressDialog = new ProgressBarDialog(activity);
        progressDialog.setTitle(activity.getString(R.string.menu_item_compress));
        TransferProgressListener progress = new TransferProgressListener(activity, progressDialog,
                R.string.menu_item_compress, R.string.progress_format, R.string.dlg_title_generic_error, null);
        // The task is created before the cancel listener, because that listener needs the task to
        // cancel it; the progress dialog is shown only after both are wired.
        CancellableTask task = ((MxApplication) activity.getApplication()).getAppStore().createArchive(
                activity.files, activity.targetFolder, name, overwrite,
                new ArchivePasteCallback(activity, progressDialog), progress);
        progressDialog.setOnCancelListener(new ArchiveCancelListener(activity, task));
        progressDialog.show();
    }

    /** The archive exists: overwrite it, or go back to choose another name. */
    public static void showFileExistsMessage(CreateArchiveActivity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dlg_title_warning)
                .setMessage(message)
                .setPositiveButton(R.string.button_overwrite, new ArchiveOverwriteListener(activity))
                .setNegativeButton(android.R.string.cancel, new ArchiveConfirmListener(activity))
                .setOnCancelListener(new ArchiveDialogCancelListener(activity))
                .show();
    }

    /** Shows why the archive could not be written and offers to try again. */
    public static void showError(CreateArchiveActivity activity, Exception error) {
        // The fallback message, which names the archive, is passed to getErrorMessage as the text
        // to use when it has none of its own for this error.
        String fallback = activity.getString(R.string.error_could_not_create_archive_format, activity.archiveName);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dlg_title_generic_error)
                .setMessage(ErrorDialogs.getErrorMessage(activity, error, fallback))
                .setPositiveButton(R.string.button_retry, new ArchiveNameRetryListener(activity, activity.archiveName))
                .setNegativeButton(android.R.string.cancel, new ArchiveDismissListener(activity))
                .setOnCancelListener(new ArchiveDialogCancelListener(activity))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.targetFolder = getIntent().getData();
        // Read as Object[] and copied into an MxFile[] below; System.arraycopy throws
        // ArrayStoreException if an element is not an MxFile.
        Object[] extra = (Object[]) getIntent().getSerializableExtra("files");
        // Without a target folder or at least one file there is nothing to compress, so the
        // activity logs the problem and closes with no result set.
        if (this.targetFolder == null || extra == null || extra.length == 0) {
            AppLog.logErrorMessage("Must pass the target folder as data and the MxFile[] in files");
            finish();
            return;
        }
        this.files = new MxFile[extra.length];
        System.arraycopy(extra, 0, this.files, 0, extra.length);

        this.nameDialog = new Dialog(this);
        this.nameDialog.setTitle(R.string.menu_item_compress);
        this.nameDialog.setContentView(R.layout.file_name_editor);
        this.nameDialog.setOnCancelListener(new ArchiveDialogCancelListener(this));
        this.nameEdit = (EditText) this.nameDialog.findViewById(R.id.file_name);
        // The name is prefilled, e.g. a first file "photo.jpg" gives "photo.zip" and a folder
        // "backup.old" gives "backup.old.zip".
        this.nameEdit.setText(defaultName(this.files) + "." + ZIP_EXTENSION);
        ((Button) this.nameDialog.findViewById(R.id.file_name_editor_ok_button))
                .setOnClickListener(new ArchiveNameClickListener(this));
        ((Button) this.nameDialog.findViewById(R.id.file_name_editor_cancel_button))
                .setOnClickListener(new ArchiveCloseClickListener(this));
        this.nameDialog.show();
    }

    /** The first file's name without its extension. */
    private static String defaultName(MxFile[] files) {
        String name = files[0].getName();
        int dot = name.lastIndexOf('.');
        // Only files lose their extension, and only when the dot is past the first character, so a
        // leading-dot name such as ".profile" is kept whole.
        return (dot > 0 && !files[0].isFolder()) ? name.substring(0, dot) : name;
    }
}
