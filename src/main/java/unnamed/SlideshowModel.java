package unnamed;

import android.graphics.RectF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractCollection;
import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Slide;

/**
 * Contains methods for content handling, and interface for common platform-specific
 * methods, implemented by each of the presentation wrappers.
 */
public abstract class SlideshowModel {
    public SelectionListener5 document;

    public DocumentView documentView;

    public SlideshowCallbacks callbacks;

    /**
     * Returns the current selection.
     */
    public abstract Object getSelection();

    /**
     * Returns the number of slides in the presentation.
     */
    public abstract int getSlideCount();

    /**
     * Finds the next slide after <code>previous</code>; if <code>showHidden</code> is false,
     * hidden slides are skipped. Returns <code>previous</code> if there is none.
     */
    public final int findNextVisibleSlide(int previous, boolean showHidden) {
        // Scanning starts strictly after previous. Slides whose isHidden() is true count only when
        // showHidden is set. If none is left, previous is returned, so the caller stays put.
        List<AbstractSlide> slides = this.getSlides();

        for (int i = previous + 1; i < slides.size(); i++) {
            // Every element must be a Slide, or the cast throws ClassCastException.
            Slide slide = (Slide) slides.get(i);

            if (showHidden || !slide.isHidden()) {
                return i;
            }
        }

        return previous;
    }

    /**
     * If <code>showHidden</code> is true, simply returns 0. Otherwise, finds the first visible slide.
     */
    public final int findFirstVisibleSlide(boolean showHidden) {
        List<AbstractSlide> slides = this.getSlides();

        for (int i = 0; i < slides.size(); i++) {
            Slide slide = (Slide) slides.get(i);

            if (showHidden || !slide.isHidden()) {
                return i;
            }
        }

        // 0 is also returned for an empty list or when no slide qualifies, so it does not prove a
        // visible slide.
        return 0;
    }

    /**
     * Gets the size of the slides in the presentation.
     */
    public abstract RectF getSlideRect();

    /**
     * Returns this object's image cache.
     */
    public final ImageCache getImageCache() {
        // Returns the cache held by this model, which is created along with it.
        return this.imageCache;
    }

    /**
     * Returns image name keys for the images of the current document.
     */
    public abstract AbstractCollection<String> getImageKeys();

    /**
     * Returns the slides of the presentation.
     */
    public abstract List<AbstractSlide> getSlides();

    /**
     * Returns the slide at the given index, or <code>null</code> if the index is out of range.
     */
    public final AbstractSlide getSlide(int index) {
        List<AbstractSlide> slides = this.getSlides();
        // Out-of-range indices, including negative ones, give null rather than an exception.
        return index >= 0 && index < slides.size() ? slides.get(index) : null;
    }

    public abstract void refresh();

    /**
     * Set the selection in the slide list to the slide at the given position.
     * @param position The position of the slide to select.
     */
    public abstract void selectSlide(int position);

    /**
     * Scroll the document to the given x and y coordinates.
     */
    public abstract void scrollTo(int x, int y);

    /**
     * Sets the {@link SlideListener} for this document.
     */
    public final void setListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * Load the presentation document from the file and use
     * the callback to update as it is being loaded.
     * <p>
     * The default implementation opens the file and calls {@link #loadFromStream}.
     * 
     * @param file The file containing the document to load.
     * @param callback The callback to use as the document loads.
     * @throws IOException 
     */
    public void load(File file, LoadCallback callback) throws IOException {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            this.loadFromStream(is, callback);
        } finally {
            // Runs whether or not loading throws; is is still null when the file could not be
            // opened.
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * Loads the presentation from the provided stream using the callback
     * to update as it is being loaded.
     * @param ipStream The stream containing the document to load.
     * @param callback The callback to use as the document loads.
     * @throws IOException on error
     */
    public abstract void loadFromStream(InputStream ipStream, LoadCallback callback)
            throws IOException;

    /**
     * Loads the document at the provided path.
     * @throws IOException on error
     */
    public abstract void loadFromPath(String path) throws IOException;
    
	public abstract void insertImage(String imgPath, int l, int t);

    public abstract void setZoomScale(int index);
    
    /**
     * Calls {@link #insertImage} with the name of the first shape group,
     * <code>pageNumber + 1</code> and -1.
     * @param pageNumber
     */
	public final void scrollToPage(int pageNumber){
		// Get the slideShape group.
    	Iterable<StyleGroup> styleItr = this.getShapeGroups();
    	// At least one shape group is needed; an empty iterable makes next() throw
    	// NoSuchElementException.
    	StyleGroup layoutSubsectionGroup = styleItr.iterator().next();
    	String slideShapeId = layoutSubsectionGroup.name;
    	
    	// The page is passed one-based, e.g. pageNumber 0 becomes 1.
    	insertImage(slideShapeId, (pageNumber+1),-1);
	}

    public abstract int getCurrentSlide();

	/**
     * If showHidden is true, simply returns slides.size() - 1. Otherwise, finds the first visible slide starting from the final slide.
     */
    public final int findLastVisibleSlide(boolean showHidden) {
        List<AbstractSlide> slides = this.getSlides();

        // Scans from the end; an empty list or no qualifying slide also yields 0.
        for (int i = slides.size() - 1; i >= 0; i--) {
            Slide slide = (Slide) slides.get(i);

            if (showHidden || !slide.isHidden()) {
                return i;
            }
        }

        return 0;
    }
	public abstract Iterable<StyleGroup> getShapeGroups();

	/**
     * Notified when a slide has been loaded.
     */
    protected SlideListener listener;

    /**
     * Applies the slide's flag and marks the slide as changed.
     */
    protected static void updateSlide(Slide slide) {
        slide.onStateChanged(slide.isHidden());
        slide.setDirty(true);
    }

    /**
     * A common image cache for all images in this document.
     */
    protected ImageCache imageCache = new ImageCache();

    public boolean dirty;

    /**
     * True if the presentation has been loaded, false otherwise.
     */
    protected boolean loaded;

    /**
     * The start time at which loading began, in ms. This value is derived from {@link System#currentTimeMillis()}.
     */
    protected long loadStartTime;

    /**
     * Notifies the listener that a slide has been loaded and logs the
     * loading time of the first slide.
     * 
     * @param lastSlide The slide that was loaded.
     * @param slideCount The index of the loaded slide.
     */
    protected final void onSlideLoaded(AbstractSlide lastSlide, int slideCount) {
        if (listener != null) {
            listener.onSlideReady(lastSlide);
            // The time is logged only for index 0 and only when a listener is set. It relies on
            // loadStartTime having been set when loading began.
            if (slideCount == 0) {
                AppLog.logVerbose("TESTPOINT: First slide loading time (ms) is [" + (System.currentTimeMillis() - loadStartTime) + "]");
            }
        }
    }

    public abstract void setInteractive(boolean b);

    /**
     * Whether the slides may be changed: once the presentation has loaded.
     */
    public boolean isEditable() {
        return this.loaded;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public abstract boolean isSlideLoaded(int idx);

    /**
     * Renumbers all slides so that they have consecutive indices.
     */
    protected final void renumberSlides() {
        List<AbstractSlide> slides = this.getSlides();
        
        for (int i = 0; i < slides.size(); i++) {
            Slide slide = (Slide) slides.get(i);
            
            // Indices start at 0 and follow list order.
            slide.setSlideIndex(i);
        }
    }

    /**
     * Go to particular slide with index i.
     * @param i
     */
    public abstract void gotoSlide(int i);

    /**
     * @return Whether the document has slides.
     */
    public final boolean hasSlides() {
        return this.getSlideCount() > 0;
    }
}
