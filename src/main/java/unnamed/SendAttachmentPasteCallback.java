/*
 * Ends a paste into a target directory. On success it appends every entry of that directory to the
 * given list and hands the files to SendAttachmentActivity: exactly one file starts a single send,
 * and any other count starts a multi-stream send. On cancellation it finishes with
 * RESULT_CANCELED; other errors are logged and shown.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.lormelio.mx.SendAttachmentActivity;
import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CancellationException;

/**
 * {@link ResultCallback2} used by the paste action;
 * sends the {@link MxFile}s found in the target directory.
 */
public final class SendAttachmentPasteCallback implements ResultCallback2 {
    
    private SendAttachmentActivity activity;
    private ProgressBarDialog progressDialog;
    private File directory;
    /**
     * Raw list of MxFile; it may already hold files when passed in, and the directory's entries
     * are added after them.
     */
    private ArrayList files;

    public SendAttachmentPasteCallback(SendAttachmentActivity activity, ProgressBarDialog progressDialog, File directory, ArrayList files) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.directory = directory;
        this.files = files;
    }

    @Override
    public final void onError2(Exception e) {
        progressDialog.dismiss();
        if ( e instanceof CancellationException ) {
            activity.setResult( Activity.RESULT_CANCELED );
            activity.finish();
        } else {
            AppLog.logException( "Error pasting", e );
            SendAttachmentActivity.showSendError( activity, e );
        }
    }

    @Override
    public final void onSuccess(Object result) {
        progressDialog.dismiss();
        // Collect the files in the directory
        File[] childList = directory.listFiles();
        // listFiles returns both files and subdirectories, in no guaranteed order.
        for ( File file : childList ) {
            files.add( new MxFile( file ) );
        }
        // Example: one entry gives a size of 1 and a direct send with that file's own MIME type;
        // zero entries or two or more go to the multi-stream branch, with one content URI per
        // file.
        if ( files.size() == 1 ) {
            MxFile f = (MxFile) files.get( 0 );
            SendAttachmentActivity.startSendTask( activity, f, f.getMimeType() );
        } else {
            // Build a list of content URIs
            ArrayList<Uri> list = new ArrayList<Uri>();
            for ( Iterator<MxFile> iterator = files.iterator(); iterator.hasNext(); ) {
                MxFile f = iterator.next();
                list.add( LormeLioUris.buildContentUri(f.getUri(), f.getName(), f.getMimeType() ) );
            }
            SendAttachmentActivity.sendMultipleStream( activity, list );
        }
    }
}
