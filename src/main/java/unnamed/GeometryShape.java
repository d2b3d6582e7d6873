package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A free-form .ppt shape whose outline is given by vertices and segment information in its properties.
 */
public class GeometryShape extends SimpleShape {

    public GeometryShape(EscherContainerRecord spContainer, PptShape parent) {
        super(spContainer, parent);
    }
}
