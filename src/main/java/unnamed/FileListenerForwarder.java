/*
 * Wraps a FileFoundListener so that each found file is reported through the manager's handler, via
 * FileDeliveryRunnable, instead of on the thread that found it.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

final class FileListenerForwarder implements FileFoundListener {
    public FileListenerForwarder(FileSystemManager owner2, FileFoundListener listener2) {
        this.owner = owner2;
        this.delegate = listener2;
    }

    private FileSystemManager owner;
    /**
     * Package-visible so FileDeliveryRunnable can call it.
     */
    final FileFoundListener delegate;


    @Override
    public final void onFileFound(MxFile file) {
        owner.handler.post(new FileDeliveryRunnable(this, file));
    }
}
