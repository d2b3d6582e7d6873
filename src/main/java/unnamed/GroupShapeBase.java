package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;

/**
 * A group of a .ppt drawing: its first child holds the group's own shape record and anchor,
 * the following children are the shapes and groups it contains.
 */
public class GroupShapeBase extends PptShape {

    public GroupShapeBase(EscherContainerRecord spContainer, PptShape parent) {
        super(spContainer, parent);
    }

    /** The shape containers of the group's members, in drawing order. */
    public final List<EscherContainerRecord> getChildContainers() {
        List<EscherContainerRecord> result = new ArrayList<EscherContainerRecord>();
        List<EscherRecord> children = spContainer.getChildRecords();
        for (int i = 1; i < children.size(); i++) {
            if (children.get(i) instanceof EscherContainerRecord) {
                result.add((EscherContainerRecord) children.get(i));
            }
        }
        return result;
    }
}
