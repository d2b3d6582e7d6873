/*
 * Holds one cell's picture for the reloader thread and its readers.
 */
package unnamed;

import android.graphics.Picture;

public final class PictureHolder {
    Picture picture;
    /**
     * Guards reads and writes of the picture field.
     */
    final Object lock = new Object();
    /**
     * Volatile so that a flag set by markStale on one thread is seen by the reloader thread.
     */
    public volatile boolean stale;
    /**
     * Set by the reloader when the picture is wider than the cell.
     */
    boolean overflows;
    
    public PictureHolder()
    {
        stale = false;
        overflows = false;
    }
    
    public final Picture getPicture()
    {
        Picture result;
        synchronized (lock)
        {
            result = picture;
        }
        return result;
    }
}
