/*
 * Sends one or more files to another app through a share intent. Files arrive as a "files" extra
 * from sendFiles, with folders already removed, or as a content URI in the intent data. A single
 * local file goes straight to SendFileTask. Otherwise remote files are first copied into a freshly
 * emptied attachment folder under temp storage behind a progress dialog, while local-only batches
 * become content URIs and go to sendMultipleStream, which fires ACTION_SEND_MULTIPLE and finishes.
 * Send errors open a dialog whose dismissal finishes the activity.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.RecoverableError;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppLog;
import unnamed.SendAttachmentCancelListener;
import unnamed.CancellableTask;
import unnamed.ErrorDialogs;
import unnamed.SendAttachmentFinishOnDismissListener;
import unnamed.LocalFileSystem;
import unnamed.SendAttachmentPasteCallback;
import unnamed.ProgressBarDialog;
import unnamed.LormeLioUris;
import unnamed.RecoverableErrorHandler;
import unnamed.ResourceIds;
import unnamed.SendFileTask;
import unnamed.TempStorage;
import unnamed.ToastCompat;
import unnamed.TransferProgressListener;

public class SendAttachmentActivity extends Activity implements RecoverableErrorHandler {

    /**
     * Files to send, set once in onCreate; never empty after it returns.
     */
    private MxFile[] attachments;

    /**
     * Launches the activity with request code 39, but only if at least one non-folder remains; a
     * folders-only array is just logged.
     */
    public static void sendFiles(Activity activity, MxFile[] files) {
        ArrayList<MxFile> fileList = new ArrayList<MxFile>(Arrays.asList(files));
        // Remove all folders
        for (int i = fileList.size() - 1; i >= 0; i--) {
            MxFile tmpFile = fileList.get(i);
            if (tmpFile.isFolder()) {
                fileList.remove(tmpFile);
            }
        }
        if (!fileList.isEmpty()) {
            Intent intent = new Intent(activity, SendAttachmentActivity.class);
            intent.setType("application/octet-stream");
            intent.putExtra("files", fileList);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, 39);
        } else {
            AppLog.logErrorMessage("Nothing to send. Has only folders in the mail file array");
        }
    }

    /**
     * Static forwarders to the private methods of the given activity.
     */
    public static void showAccountNotConfiguredToast(SendAttachmentActivity activity) {
        activity.showAccountNotConfiguredToast();
    }

    public static void startSendTask(SendAttachmentActivity activity, MxFile mxFile, String mimeType) {
        activity.startSendTask(mxFile, mimeType);
    }

    public static void showSendError(SendAttachmentActivity activity, Exception e) {
        activity.showSendError(e);
    }

    public static void sendMultipleStream(SendAttachmentActivity activity, ArrayList uris) {
        activity.sendMultipleStream(uris);
    }

    private void startSendTask(MxFile mxFile, String mimeType) {
        SendFileTask sendFileTask = new SendFileTask(this, mxFile, mimeType);
        sendFileTask.execute();
    }

    private void showSendError(Exception e) {
        ErrorDialogs.createErrorDialog(this, e, getString(ResourceIds.getStringResId("tbl_could_not_send_file")),
                new SendAttachmentFinishOnDismissListener(this));
    }

    /**
     * If no app can take the share, a toast is shown and the result stays at the Activity default,
     * RESULT_CANCELED; the activity finishes either way.
     */
    private void sendMultipleStream(ArrayList<Uri> uris) {
        Intent intent;
        intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setType("application/octet-stream");
        boolean success = true;
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            showAccountNotConfiguredToast();
            success = false;
        }
        if (success) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Empties or creates the attachment folder, then splits files into file-URI (local) and other
     * (remote) groups.
     */
    private void prepareAttachments(MxFile[] files) {
        TempStorage.initialize(this, "qo");
        // Example: a session directory D gives the folder D/attachmentFolder; only its top-level
        // entries are deleted.
        final File attachmentFolder = new File(TempStorage.getSessionDirectory() + "/attachmentFolder");
        if (attachmentFolder.exists()) {
            File[] content = attachmentFolder.listFiles();
            for (File file : content) {
                file.delete();
            }
        } else {
            attachmentFolder.mkdir();
        }

        final int titleId = ResourceIds.getStringResId("tbl_preparing_file_to_send");
        final ProgressBarDialog progressDialog = new ProgressBarDialog(this);
        progressDialog.setTitle(getString(ResourceIds.getStringResId("tbl_preparing_files")));
        ArrayList<MxFile> localFiles = new ArrayList<MxFile>();
        ArrayList<MxFile> remoteFiles = new ArrayList<MxFile>();
        for (MxFile tmpFile : files) {
            if (LocalFileSystem.isFileUri(tmpFile.getUri())) {
                localFiles.add(tmpFile);
            } else {
                remoteFiles.add(tmpFile);
            }
        }

        // The paste callback gets the dialog, the folder and the local files.
        SendAttachmentPasteCallback pasteCallback = new SendAttachmentPasteCallback(this, progressDialog, attachmentFolder, localFiles);

        // Any remote file means all remote files are transferred into the folder through the app
        // store, with progress reported to the dialog.
        if (remoteFiles.size() > 0) {
            MxFile[] mxFileArray = remoteFiles.toArray(new MxFile[0]);
            TransferProgressListener handleTransferProgress = new TransferProgressListener(this, progressDialog, titleId,
                    ResourceIds.getStringResId("progress_format"), ResourceIds.getStringResId("error_paste_could_not_paste"), this);

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            MxApplication app = (MxApplication) getApplication();
            CancellableTask pendingTransfer = app.getAppStore().transferFiles(mxFileArray,
                    Uri.fromFile(attachmentFolder), null, false, pasteCallback, handleTransferProgress);
            // Cancelling the dialog reaches the running transfer through
            // SendAttachmentCancelListener.
            progressDialog.setOnCancelListener(new SendAttachmentCancelListener(this, pendingTransfer));
        } else {
            // Local-only batch: each file is wrapped as a content URI carrying its name and MIME
            // type, and sent at once.
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (MxFile currentMxFile : localFiles) {
                Uri contentUri = LormeLioUris.buildContentUri(currentMxFile.getUri(), currentMxFile.getName(),
                        currentMxFile.getMimeType());
                uris.add(contentUri);
            }
            sendMultipleStream(uris);
        }

    }

    private void showAccountNotConfiguredToast() {
        Toast toast = ToastCompat.makeText(this, ResourceIds.getStringResId("mail_account_is_not_configured"),
                Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Marks the send as successful without finishing.
     */
    public final void setResultOk() {
        setResult(RESULT_OK);
    }

    @Override
    public final void onRecoverableError(RecoverableError e) {
        showSendError(e.cause);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 555 from a child clears all temp storage and finishes; any other code is
        // ignored.
        if (resultCode == 555) {
            TempStorage.clearAll();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachments = null;
        Intent intent = getIntent();
        List<MxFile> serializableExtra = (List<MxFile>) intent.getSerializableExtra("files");
        // Without a non-empty "files" extra, the data URI must unwrap to a file URI, otherwise
        // creation fails with IllegalArgumentException.
        if (serializableExtra == null || serializableExtra.isEmpty()) {
            Uri data = intent.getData();
            Uri aFileUri = LormeLioUris.unwrapUriSafely(data);
            if (aFileUri == null) {
                throw new IllegalArgumentException(
                        "Must pass content Uri or non-empty ArrayList<MxFile> in serializable extra" + "files");
            }
            // MIME type falls back from the intent type to the data's MIME-TYPE query parameter,
            // then to application/octet-stream.
            String mimeType = intent.getType();
            if (mimeType == null) {
                mimeType = data.getQueryParameter("MIME-TYPE");
                if (mimeType == null) {
                    mimeType = "application/octet-stream";
                }
            }
            String displayName = intent.getStringExtra("com.lormelio.android.SourceUri");
            MxFile file = new MxFile(displayName, mimeType, aFileUri);
            attachments = new MxFile[1];
            attachments[0] = file;
        } else {
            attachments = serializableExtra.toArray(new MxFile[serializableExtra.size()]);
        }

        // Only a lone file with a file URI skips preparation; one remote file or several files of
        // any kind go through prepareAttachments.
        if (attachments.length == 1) {
            MxFile mxFile = attachments[0];
            if (LocalFileSystem.isFileUri(mxFile.getUri())) {
                startSendTask(mxFile, mxFile.getMimeType());
            } else {
                prepareAttachments(attachments);
            }
        } else {
            prepareAttachments(attachments);
        }
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
