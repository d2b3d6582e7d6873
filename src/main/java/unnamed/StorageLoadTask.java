/*
 * Reloads the owner's file systems from the application in the background and registers the
 * owner's observer with the StorageManager.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.MxApplication;

final class StorageLoadTask extends AsyncTask {
    private FileSystemManager owner;

    StorageLoadTask(FileSystemManager owner) {
        this.owner = owner;
    }

    private Void loadStorage() {
        // Locking the owner keeps other code synchronized on it from seeing fileSystems while it
        // is null between clearing and reloading.
        synchronized (this.owner){
            this.owner.fileSystems = null;
            // The context must be the MxApplication, or this cast throws.
            MxApplication app = (MxApplication)this.owner.context;
            this.owner.fileSystems = app.getFileSystems(this.owner.context);
            StorageManager storageManager = StorageManager.getInstance(this.owner.context);
            storageManager.addListener(this.owner.observer);
        }
        return null;
    }

    @Override
    protected final Object doInBackground() {
        return this.loadStorage();
    }
}
