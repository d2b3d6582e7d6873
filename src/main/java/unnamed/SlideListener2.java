package unnamed;

import org.apache.poi.xslf.usermodel.Slide;

public interface SlideListener2 {
    /**
     * Called during loadContent; slideNum is the 1-based slide count.
     */
    void onSlideInserted(Slide slide, int slideNum);
}
