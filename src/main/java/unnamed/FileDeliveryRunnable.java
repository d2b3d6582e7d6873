/*
 * When run, delivers one found file to the wrapped FileFoundListener; used to move that callback
 * onto the manager's handler.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

final class FileDeliveryRunnable implements Runnable {
    FileDeliveryRunnable(FileListenerForwarder owner2, MxFile file2) {
        this.owner = owner2;
        this.file = file2;
    }

    private FileListenerForwarder owner;
    private MxFile file;

    @Override
    public final void run() {
        owner.delegate.onFileFound(file);
    }
}
