package unnamed;

/**
 * The animation information container of a .ppt shape (record type 4116), holding the atom with
 * the shape's build effect.
 */
public class ShapeAnimationRecord extends DocumentRecord2 {

    public ShapeAnimationRecord(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** The animation atom, or null when the container has none. */
    public final AnimationDetail getAnimationAtom() {
        DocumentRecord2 atom = findChild(AnimationDetail.TYPE);
        return atom instanceof AnimationDetail ? (AnimationDetail) atom : null;
    }
}
