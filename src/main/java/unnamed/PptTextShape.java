package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A text box or preset auto shape of a .ppt drawing that can hold text.
 */
public class PptTextShape extends SimpleShape {

    public PptTextShape(EscherContainerRecord spContainer, PptShape parent) {
        super(spContainer, parent);
    }
}
