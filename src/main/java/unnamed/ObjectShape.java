package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A .ppt shape showing an embedded OLE object.
 */
public class ObjectShape extends SimpleShape {

    public ObjectShape(EscherContainerRecord spContainer, PptShape parent) {
        super(spContainer, parent);
    }
}
