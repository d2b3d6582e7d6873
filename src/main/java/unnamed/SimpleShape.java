package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A .ppt shape with geometry of its own (not a group): its line, fill and text come from its properties and client records.
 */
public class SimpleShape extends PlaceholderShape {

    public SimpleShape(EscherContainerRecord spContainer, PptShape parent) {
        super(spContainer, parent);
    }
}
