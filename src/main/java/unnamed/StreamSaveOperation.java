/*
 * Supplies the settings of a PDF save task from a DocumentActions call and writes the document to
 * a file. Each apply method copies one value into the shared task. writeToFile copies either the
 * given input stream or, when there is none, the uri's content into the target file.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

final class StreamSaveOperation extends SaveTaskBase {
    
    private DocumentActions owner;
    
    private Uri uri;
    
    private String fileName;

    private int sourceType;
    
    private InputStream stream;
    
    private int defaultMode;

    StreamSaveOperation(DocumentActions documentActions, Uri uri, String fileName, int sourceType, InputStream inputStream, int defaultMode) {
        this.owner = documentActions;
        this.uri = uri;
        this.fileName = fileName;
        this.sourceType = sourceType;
        this.stream = inputStream;
        this.defaultMode = defaultMode;
    }

    @Override
    protected final void applyFileUri() {
        this.task.fileUri = this.uri;
    }

    @Override
    protected final void applyActivity() {
        this.task.context = (Activity) this.owner.context;
    }

    @Override
    protected final void applyTitle() {
        this.task.title = this.fileName;
    }

    @Override
    protected final void applyTimestamp() {
        // The source type is stored in the task's timestamp slot.
        this.task.timestamp = this.sourceType;
    }

    @Override
    protected final void applyFilePath() {
        this.task.filePath = "pdf";
    }

    @Override
    protected final void applyInputStream() {
        this.task.inputStream = this.stream;
    }

    @Override
    protected final void applyHandler() {
        this.task.handler = null;
    }

    @Override
    protected final void applyRecentFiles() {
        this.task.recentFiles = FileTypes.pdfExtensions();
    }

    @Override
    protected final void applyStatus() {
        // Uses defaultMode when isStandalone is false or the intent grants canWrite; a standalone
        // launch without canWrite gets status 1.
        this.task.status = (!this.owner.isStandalone() || this.owner.canWriteFromIntent()) ? this.defaultMode : 1;
    }

    @Override
    protected final File writeToFile(File file) throws IOException {
        if (this.task.inputStream != null) {
            OutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            try {
                byte[] buffer = new byte[8192];
                while (true) {
                    // Copies in 8 KiB chunks and checks for interruption after every read, so an
                    // interrupted thread stops with a CancellationException before writing the
                    // next chunk.
                    int read = this.task.inputStream.read(buffer);
                    if (read < 0) {
                        break;
                    } else if (Thread.currentThread().isInterrupted()) {
                        throw new CancellationException();
                    } else {
                        bufferedOutputStream.write(buffer, 0, read);
                    }
                }
            } finally {
                // Only the output is closed here; the input stream is left open.
                IoUtils.closeQuietly(bufferedOutputStream);
            }
        } else {
            // With no stream, the content is copied from the uri through the owner's context.
            UriUtils.copyToFile(file, this.uri, this.owner.context);
        }
        return file;
    }
}
