/*
 * Callback receiving each slide appended during loading, with its 1-based position.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.Slide;

public interface SlideInsertListener {
    void onSlideInserted(Slide slide, int slideNum);
}
