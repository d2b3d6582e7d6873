package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A straight line of a .ppt drawing (shape type 20).
 */
public class LineShape extends SimpleShape {

    public LineShape(EscherContainerRecord spContainer, PptShape parent) {
        super(spContainer, parent);
    }
}
