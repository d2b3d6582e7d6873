package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A .ppt group that is a table: the group's first property (927) has its table bit set, and its
 * members are the table's cells and border lines.
 */
public class PptGroupShape extends GroupShapeBase {

    public PptGroupShape(EscherContainerRecord spContainer, PptShape parent) {
        super(spContainer, parent);
    }
}
