package unnamed;

/**
 * The Escher records of a plain (non-group) shape written to a .ppt file.
 */
public class EscherSpProperties extends EscherPropertyTable {

    /** haveAnchor | haveShapeType */
    private static final int SHAPE_FLAGS = 0xA00;

    public EscherSpProperties(EscherGroupProperties parent) {
        super(parent, SHAPE_FLAGS);
        if (parent != null) {
            parent.getGroupContainer().addChildRecord(spContainer);
        }
    }
}
