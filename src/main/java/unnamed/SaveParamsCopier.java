package unnamed;

import com.qo.android.quickcommon.OfficeActivity;

import java.io.File;
import java.io.IOException;

/**
 * Copies all relevant attributes from the activity to the parameter object.
 */
public final class SaveParamsCopier extends SaveTaskBase {
    /**
     * Activity whose parameters should be copied.
     */
    private OfficeActivity activity;

    /**
     * Constructor.
     *
     * @param anActivity Destination to which parameters should be copied.
     */
    public SaveParamsCopier(final OfficeActivity anActivity) {
        // The task fields filled by the copy hooks below belong to the base class.
        super();
        this.activity = anActivity;
    }

    /**
     * Prepares the file for saving and passes it to the activity.
     *
     * @param f File
     *
     * @return File
     *
     * @throws IOException If the file cannot be prepared.
     */
    @Override
    public final File writeToFile(final File f) throws IOException {
        // The prepared file is loaded back into the activity before being returned to the save
        // flow.
        final File result = activity.prepareFileForSave(f);
        OfficeActivity.loadSavedFile(activity, result);
        return result;
    }

    /**
     * Copies activity attribute.
     */
    @Override
    protected final void applyActivity() {
        task.context = activity;
    }

    /**
     * Copies recent files list.
     */
    @Override
    protected final void applyRecentFiles() {
        // recentFiles is filled from getFileTypes(), so its content is whatever that method
        // returns.
        task.recentFiles = activity.getFileTypes();
    }

    /**
     * Copies file path.
     */
    @Override
    protected final void applyFilePath() {
        // filePath is taken from getEditorType(), not from getFilePath().
        task.filePath = activity.getEditorType();
    }

    /**
     * Copies file uri.
     */
    @Override
    protected final void applyFileUri() {
        task.fileUri = activity.documentUri;
    }

    /**
     * Copies title.
     */
    @Override
    protected final void applyTitle() {
        task.title = activity.fileName;
    }

    /**
     * Copies handler.
     */
    @Override
    protected final void applyHandler() {
        task.handler = activity.getHandler();
    }

    /**
     * The timestamp of the original file is not kept
     *
     */
    @Override
    protected final void applyTimestamp() {
        // The timestamp is set to 0 because this task does not keep the original file's timestamp.
        task.timestamp = 0L;
    }

    /**
     * Clears the input stream.
     */
    @Override
    protected final void applyInputStream() {
        // The input stream is cleared so this save does not read from an earlier input stream.
        task.inputStream = null;
    }

    /**
     * Resets the status.
     */
    @Override
    protected final void applyStatus() {
        task.status = -1;
    }
}
