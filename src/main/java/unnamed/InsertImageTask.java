/*
 * Inserts or replaces a slide image from a Uri as an undoable action, with a progress dialog shown
 * around the work. doInBackground resolves the Uri to a path, and a null path posts
 * InsertImageErrorRunner. Otherwise, replacement mode with a selected shape records an image
 * change for that shape's id, and any other case records an insert at the given position. Either
 * action goes to the shared UndoRedoManager.
 */
package unnamed;

import android.app.ProgressDialog;
import android.net.Uri;

import com.qo.android.AsyncTask;
import com.qo.android.quickpoint.Quickpoint;

public final class InsertImageTask extends AsyncTask {
    private Quickpoint owner;
    private Uri imageUri;
    private int position;
    private ProgressDialog progressDialog;
    /**
     * Package-private so InsertImageErrorRunner can reach the activity for its toast; owner only
     * hosts the progress dialog.
     */
    final Quickpoint quickpoint;

    public InsertImageTask(Quickpoint quickpoint, Quickpoint owner, Uri imageUri, int position) {
        super();
        this.quickpoint = quickpoint;
        this.owner = owner;
        this.imageUri = imageUri;
        this.position = position;
    }

    @Override
    protected final Object doInBackground() {
        String path = Quickpoint.resolveImagePath(this.quickpoint, this.imageUri);
        if(path == null) {
            this.quickpoint.runOnUiThread(new InsertImageErrorRunner(this));
        }
        else if(Quickpoint.isReplacingImage(this.quickpoint) && this.quickpoint.isShapeSelected()) {
            UndoableAction action = ActionFactory.getInstance().createImageChangeAction(this.position, Quickpoint.getShapeController(this.quickpoint).getFrame().getShapeId(), path);
            UndoRedoManager.getInstance().addAction(action);
        }
        else {
            UndoableAction action = ActionFactory.getInstance().createImageInsertAction(this.position, path);
            UndoRedoManager.getInstance().addAction(action);
        }

        return null;
    }

    @Override
    protected final void onPreExecute() {
        // Indeterminate and not cancelable, so it stays up until onPostExecute dismisses it.
        this.progressDialog = ProgressDialog.show(this.owner, "", this.owner.getString(ResourceIds.getStringId("text_loading")), true, false);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Guarded because the dialog is only assigned in onPreExecute.
        if(this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
}
