package unnamed;

import org.apache.poi.xslf.usermodel.ShapeTree;

/**
 * A .ppt sheet a slide master of the XML model is made from: a main master or a title master.
 */
public interface MasterSource {

    /** The colour scheme atom of the sheet. */
    ShapeRectangle getColorScheme();

    /** The shapes of the sheet as a shape tree of the XML model. */
    ShapeTree getSlideData();
}
