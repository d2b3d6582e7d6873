package unnamed;

import org.apache.poi.xslf.usermodel.AbstractSlide;

/**
 * Listens for slide events
 * @see SlideshowModel#setListener(SlideListener)
 */
public interface SlideListener {
	/**
	 * @param slide the slide that has been loaded
	 */
	public void onSlideReady(AbstractSlide slide);
	
	/**
	 * Not called by onSlideLoaded, which reports only onSlideReady.
	 */
	public void onRefresh();
}
