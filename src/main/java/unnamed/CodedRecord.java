package unnamed;

/**
 * The geometry of a binary (.ppt) shape type, made by {@link IoUtils#createRecordByType} from the
 * shape-type code; each subclass builds the outline of its type.
 */
public abstract class CodedRecord extends ShapeGeometry {

    protected CodedRecord(int... defaultAdjustValues) {
        super(defaultAdjustValues);
    }
}
