/*
 * Background job that turns each given file into a pair of two strings and returns the pairs in
 * input order. A file inside an account is paired as its account's access level with its file
 * name. Any other file is opened as a stream, either directly or through a content resolver on a
 * StreamOpenTask, and passed to a FileUploadRequest, whose result must be exactly two strings. A
 * file that cannot be resolved stops the whole run with an exception, so no partial list is
 * returned.
 */
package unnamed;

import android.content.Context;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxException;
import com.lormelio.mx.exceptions.UnreadableZipException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

final class FileDescriptorCollector implements Callable {
    FileDescriptorCollector(FileSystemManager loader2, MxFile[] files2, Context context2, AccountManager2 accountMgr2, ProgressBarDialog dialog2) {
        this.loader = loader2;
        this.files = files2;
        this.context = context2;
        this.accounts = accountMgr2;
        this.dialog = dialog2;
    }

    private FileSystemManager loader;
    private MxFile[] files;
    /**
     * Package-visible so StreamOpenTask can reach the content resolver.
     */
    final Context context;
    private AccountManager2 accounts;
    private ProgressBarDialog dialog;

    private ArrayList<String[]> collectDescriptors() throws MxException, CloneNotSupportedException {
        ArrayList descrList = new ArrayList();
        for (MxFile file2 : this.files) {
            String[] fileDescrPair;
            if (this.loader.isInAccount(file2.getUri())) {
                Account _account = this.accounts.findAccountByUri(file2.getUri());
                // An account URI with no matching Account is fatal. The progress dialog is
                // dismissed before the throw so it does not stay on screen.
                if (_account != null) {
                    fileDescrPair = new String[]{_account.getAccessLevel(), file2.getFileName()};
                } else {
                    AppLog.logErrorMessage("Bad Account for URI " + file2.getUri());
                    this.dialog.dismiss();
                    throw new MxCommException("Bad Account for URI " + file2.getUri());
                }
            } else {
                InputStream is;
                // Local file URIs are opened directly; any other URI goes through a content
                // resolver on a separate AsyncTask.
                if (UriUtils2.isLocalFileUri(file2.getUri())) {
                    is = UriUtils2.openLocalStream(file2.getUri());
                } else {
                    // get() blocks this thread until the task finishes. An interruption or a
                    // failure inside the task is logged and treated as no stream.
                    try {
                        is = (InputStream) (new StreamOpenTask(this, file2)).execute(new Void[0]).get();
                    } catch (InterruptedException exception) {
                        AppLog.logException("InterruptedException in AsyncTask ", exception);
                        is = null;
                    } catch (ExecutionException exception) {
                        AppLog.logException("ExecutionException in AsyncTask ", exception);
                        is = null;
                    }

                    // Covers both a failed task and a resolver that gave no stream, and reports
                    // the missing path as FileNotFoundException.
                    if (is == null) {
                        throw new FileNotFoundException(file2.getUri().getPath());
                    }
                }

                // The upload request runs synchronously on this thread, and its result is cast to
                // String[].
                fileDescrPair = (String[]) new FileUploadRequest(this.context, file2.getInfo(), is, null).call();
                // Any other length, such as 1 or 3, aborts the run rather than storing a malformed
                // pair.
                if (fileDescrPair.length != 2) {
                    AppLog.logErrorMessage("Bad fileDescrPair length " + fileDescrPair.length);
                    throw new MxCommException("Bad fileDescrPair length " + fileDescrPair.length);
                }
            }

            // Exactly one pair is added per file, in the order of the input array.
            descrList.add(fileDescrPair);
        }

        return descrList;
    }

    @Override
    public final Object call() throws MxException, CloneNotSupportedException {
        return collectDescriptors();
    }


}
