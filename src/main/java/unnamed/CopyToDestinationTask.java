/*
 * Clipboard task started by PasteDialogListener; after the superclass shows its result, it asks
 * the activity to paste at the listener's sourceUri.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.Clipboard;
import com.lormelio.mx.engine.MxFile;

final class CopyToDestinationTask extends ClipboardTask {
    private PasteDialogListener owner;

    CopyToDestinationTask(PasteDialogListener pasteDialogListener, Context androidContext, Clipboard clipboard, MxFile[] files, Uri destinationUri) {
        // Same arguments as MoveToDestinationTask except the value 1, which that class passes as
        // 2. No name is given.
        super(androidContext, clipboard, files, destinationUri, 1, null);
        owner = pasteDialogListener;
    }

    @Override
    protected final void showResult(Void result) {
        super.showResult(result);
        // Runs only after super.showResult, so the superclass's result handling comes before the
        // paste.
        owner.activity.pasteAt(owner.sourceUri);
    }
}
