package unnamed;

/**
 * A .ppt sheet a slide master of the XML model is made from: a main master or a title master.
 */
public interface MasterSource {

    /** The colour scheme atom of the sheet. */
    ShapeRectangle getColorScheme();
}
