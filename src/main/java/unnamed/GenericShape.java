package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A .ppt shape of any other preset type, converted from its properties alone.
 */
public class GenericShape extends SimpleShape {

    public GenericShape(EscherContainerRecord spContainer, PptShape parent) {
        super(spContainer, parent);
    }
}
