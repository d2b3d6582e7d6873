package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Base task that saves a document in a new thread.
 *
 */
public abstract class BaseSaveTask {
    /**
     * Running flag, reset when saving starts.
     */
    boolean running;
    /**
     * title is the human readable file name for message.
     */
    public String title;
    /**
     * Host activity.
     */
    public Activity context;
    /**
     * path name for the file.
     */
    public String filePath;
    /**
     * Uri corresponds to the file that is being saved.
     */
    public Uri fileUri;
    /**
     * recent files list.
     */
    public ArrayList<String> recentFiles;
    /**
     * Status.
     */
    public int status;
    /**
     * Handler.
     */
    public Handler handler;
    /**
     * progress dialog
     */
    RestoreProgressDialog progressDialog;
    /**
     * Time stamp keeps the last modification date of the original file.
     */
    public long timestamp;
    /**
     * input stream for the saving operation.
     */
    public InputStream inputStream;
    /**
     * Extensions the save-as picker offers (the activity's openable file types).
     */
    public ArrayList<String> documentInfo;
    /**
     * Extension, with its dot, given to a saved file whose name lacks a matching one.
     */
    public String defaultExtension;
    /**
     * Size in bytes of the written file, checked against the destination's limits.
     */
    public long fileSize;
    /**
     * Cookie the file manager passed when it opened the document, -1 if none.
     */
    public int cookie;

    /**
     * Prepares the file for saving.
     *
     * @param file File.
     *
     * @return File.
     *
     * @throws IOException This exception is thrown when file cannot be prepared.
     */
    public abstract File prepareFile(File file) throws IOException;

    /**
     * Starts saving operation on a new thread with a progress dialog.
     *
     * @param extraInformation First flag passed to the save task.
     * @param hasSaveAs        Second flag passed to the save task.
     */
    public final void startSaving(final boolean extraInformation,
                                  final boolean hasSaveAs) {
        // running is cleared before the new task is built, so a previous save's flag does not
        // carry over.
        running = false;
        documentInfo = recentFiles;
        String mimeType = context.getIntent().getType();
        String extension = mimeType != null ? FileTypes.extensionOf(mimeType) : "";
        // Without a type (e.g. a PDF opened from a plain file) the first offered extension is used.
        if (extension.length() == 0 && recentFiles != null && !recentFiles.isEmpty()) {
            extension = recentFiles.get(0).replace(".", "");
        }
        defaultExtension = extension.length() > 0 ? "." + extension : "";
        cookie = context.getIntent().getIntExtra("com.lormelio.mx.cookie", -1);
        final SaveFileTask saveFileTask = new SaveFileTask(this, "saveMX",
                extraInformation, hasSaveAs);

        final TaskRunnable runnable = new TaskRunnable(this, saveFileTask);
        // The thread is not started here. It is handed to the progress dialog along with the save
        // task.
        final Thread thread = new Thread(runnable);
        // context must already be set, because it supplies both the dialog and its strings.
        progressDialog = new RestoreProgressDialog(context,
                context.getString(ResourceIds.string("saving")), thread);
        progressDialog.setTitle(context.getString(
                ResourceIds.string("progress_dlg_save_file_title")));
        // The cancel listener receives this task, so canceling the dialog can reach the running
        // save.
        progressDialog.setCancelListener(new CancelListener(this));
        progressDialog.show();
    }
}
