/*
 * Called on the reloader thread after a cell's picture has been rebuilt and stored.
 */
package unnamed;

public interface PictureListener {
    public abstract void onPictureReady(CellPosition3 cellposition3);
}
