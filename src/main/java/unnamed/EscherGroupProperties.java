package unnamed;

import android.graphics.Rect;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherSpgrRecord;

/**
 * The Escher records of a group shape written to a .ppt file: the group container, whose first
 * child is the group's own shape container (with the group record holding the child coordinate
 * space), followed by the containers of the shapes in the group.
 */
public class EscherGroupProperties extends EscherPropertyTable {

    private static final short SPGR_CONTAINER = (short) 0xF003;
    /** group | haveAnchor */
    private static final int GROUP_FLAGS = 0x201;

    private final EscherContainerRecord groupContainer;

    public EscherGroupProperties(EscherGroupProperties parent) {
        super(parent, GROUP_FLAGS);
        spContainer.getChildRecords().add(0, new EscherSpgrRecord());
        groupContainer = new EscherContainerRecord();
        groupContainer.setRecordId(SPGR_CONTAINER);
        groupContainer.addChildRecord(spContainer);
        if (parent != null) {
            parent.getGroupContainer().addChildRecord(groupContainer);
        }
    }

    /** The group container that holds the group's shape container and its shapes. */
    public EscherContainerRecord getGroupContainer() {
        return groupContainer;
    }

    /** Sets the coordinate space the shapes in the group are placed in. */
    public void setChildBounds(Rect bounds) {
        EscherSpgrRecord spgr = (EscherSpgrRecord) spContainer.getChildById(EscherSpgrRecord.RECORD_ID);
        spgr.setRectX1(bounds.left);
        spgr.setRectY1(bounds.top);
        spgr.setRectX2(bounds.right);
        spgr.setRectY2(bounds.bottom);
    }
}
