/*
 * Callbacks a slideshow reports to: start, slide changes, progress, end, zoom position and the
 * visible slide range.
 */
package unnamed;

/**
 * Contains callbacks for slide show progress.
 */
public interface SlideshowCallbacks {

    public void onStart2();

    public void onSlideChanged(int page);

    public void onProgress(int current);

    public void onEnd();

    public void onZoomChanged(int position);

    public void onSlideRangeChanged(int firstVisible, int lastVisible);

}
