package unnamed;

/**
 * Source of the current zoom factor of the sheet view, and whether it can zoom further in or
 * out.
 */
public interface ScaleProvider {

    float getScale();

    boolean canZoomIn();

    boolean canZoomOut();
}
