/*
 * Runs as a Callable that streams an input stream into a content URI through a ContentResolver in
 * 8 KB chunks. An optional ProgressForwarder receives the expected size and a running byte count.
 * Cancellation is checked between chunks, and both streams are closed whatever the outcome.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import com.lormelio.mx.exceptions.FileCreationException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

/**
 * Copies inputStream to a content URI and returns uri. A copy that fails, or a target that cannot
 * be opened for writing, ends in FileCreationException.
 */
final class StreamCopyTask implements Callable {
    private FileSystemManager owner;
    private FileOperationListener progressListener;
    private long size;
    private ContentResolver resolver;
    private Uri uri;
    private InputStream inputStream;
    private String name;

    StreamCopyTask(FileSystemManager owner, FileOperationListener progressListener, long size, ContentResolver resolver, Uri uri, InputStream inputStream, String name) {
        this.owner = owner;
        this.progressListener = progressListener;
        this.size = size;
        this.resolver = resolver;
        this.uri = uri;
        this.inputStream = inputStream;
        this.name = name;
    }

    private Uri copyStream() throws FileCreationException {
        // No forwarder is built without a listener, so every progress call below is then skipped.
        ProgressForwarder forwarder = this.progressListener != null?new ProgressForwarder(this.owner, this.progressListener):null;
        if(forwarder != null) {
            // A size of zero or less is passed on as -1 instead of as a real total.
            forwarder.onProgress(this.size > 0L?this.size:-1L);
        }

        OutputStream outputStream = null;

        try {
            // "wt": since Android 10 plain "w" no longer truncates, which would leave the old tail.
            outputStream = this.resolver.openOutputStream(this.uri, "wt");
            if(outputStream != null) {
                byte[] buf = new byte[8192];
                int progress = 0;

                int len;
                // Loops until read returns -1 at the end of the stream.
                while((len = this.inputStream.read(buf, 0, buf.length)) >= 0) {
                    // CancellationException is unchecked and none of the catches below handles it,
                    // so it leaves the method unchanged while finally still closes both streams.
                    if(Thread.currentThread().isInterrupted()) {
                        throw new CancellationException();
                    }

                    // progress is cumulative: reads of 8192 and then 100 bytes report 8192 and
                    // then 8292.
                    progress += len;
                    outputStream.write(buf, 0, len);
                    if(forwarder != null) {
                        forwarder.onFileProgress(this.name, progress);
                    }
                }
            } else {
                // A null stream from the resolver is treated as a failed creation.
                String tmpName2 = "Cannot open output stream";
                AppLog.logErrorMessage(tmpName2);
                throw new FileCreationException(this.name);
            }
        } catch (FileNotFoundException e) {
            AppLog.logException("Error: ", e);
            throw new FileCreationException(this.name);
        } catch (UnsupportedEncodingException e) {
            AppLog.logException("Error: ", e);
            throw new FileCreationException(this.name);
        } catch (SecurityException e) {
            AppLog.logException("Error: ", e);
            throw new FileCreationException(this.name);
        } catch (IOException e) {
            AppLog.logException("Error: ", e);
            throw new FileCreationException(this.name);
        } finally {
            // The input stream is closed here as well, on success and on failure, so the caller
            // cannot reuse it after this task runs.
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(this.inputStream);
        }

        return this.uri;
    }

    @Override
    public final Object call() throws FileCreationException {
        return this.copyStream();
    }
}
