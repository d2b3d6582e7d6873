package unnamed;

/**
 * The geometry of a binary (.ppt) shape type, made by {@link IoUtils#createBinaryShapeGeometry} from the
 * shape-type code; each subclass builds the outline of its type.
 */
public abstract class BinaryShapeGeometry extends ShapeGeometry {

    protected BinaryShapeGeometry(int... defaultAdjustValues) {
        super(defaultAdjustValues);
    }
}
