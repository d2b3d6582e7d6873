/*
 * Clipboard task carrying a name and a file browser target. Once its result is shown, it refreshes
 * the target and makes it the activity's current model.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.Clipboard;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileManagerActivity;

public final class TabletCopyFilesTask extends ClipboardTask {
    private FileBrowserCallbacks target;
    private FileManagerActivity activity;

    public TabletCopyFilesTask(FileManagerActivity context, Context androidContext, Clipboard clipboard, MxFile[] files, Uri sourceUri, String name, FileBrowserCallbacks fileBrowserCallbacks) {
        // Passes the value 1 and the name to ClipboardTask, where TabletMoveFilesTask passes 2.
        super(androidContext, clipboard, files, sourceUri, 1, name);
        activity = context;
        target = fileBrowserCallbacks;
    }

    @Override
    protected final void showResult(Void result) {
        // The target must be a FileListSelection for the casts below. It is told its contents
        // changed before setModel.
        super.showResult(result);
        ((FileListSelection) target).notifyChanged();
        // The second argument is null.
        activity.setModel((FileListSelection) target, null);
    }
}
