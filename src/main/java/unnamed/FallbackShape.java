package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A .ppt picture frame whose embedded object could not be told apart, shown as a plain picture.
 */
public class FallbackShape extends SimpleShape {

    public FallbackShape(EscherContainerRecord spContainer, PptShape parent) {
        super(spContainer, parent);
    }
}
