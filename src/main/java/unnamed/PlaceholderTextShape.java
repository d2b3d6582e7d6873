package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A .ppt text placeholder shape (shape type 202), whose text follows the master's placeholder.
 */
public class PlaceholderTextShape extends PptTextShape {

    public PlaceholderTextShape(EscherContainerRecord spContainer, PptShape parent) {
        super(spContainer, parent);
    }
}
