/*
 * Clipboard task built around sourceUri. Once its result is shown, it passes a separate
 * destination URI and a list of names to the activity's pasteInto.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.Clipboard;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileManagerActivity;

public final class MoveUriTask extends ClipboardTask {
    private FileManagerActivity activity;
    private Uri destUri;
    private String[] names;

    public MoveUriTask(FileManagerActivity context, Context androidContext, Clipboard clipboard, MxFile[] files, Uri sourceUri, Uri destinationUri, String[] fileNames) {
        // The superclass receives sourceUri, not destinationUri. destUri and names are kept only
        // for the pasteInto call in showResult.
        super(androidContext, clipboard, files, sourceUri, 2, null);
        activity = context;
        destUri = destinationUri;
        names = fileNames;
    }

    @Override
    protected final void showResult(Void result) {
        super.showResult(result);
        // Called after the superclass's result handling, with the names exactly as the constructor
        // received them.
        activity.pasteInto(destUri, names);
    }
}
