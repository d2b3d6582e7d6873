package unnamed;

/**
 * The Escher records of a shape or group written to a .ppt file, placed in the group container
 * of its parent group when it has one.
 */
public abstract class EscherPropertyTable extends PropertyLookup {

    private final EscherGroupProperties parent;

    protected EscherPropertyTable(EscherGroupProperties parent, int spFlags) {
        super(spFlags, parent != null);
        this.parent = parent;
    }

    /** The group the shape lies in, or null. */
    public EscherGroupProperties getParent() {
        return parent;
    }
}
