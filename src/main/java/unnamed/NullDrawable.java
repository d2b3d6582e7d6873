package unnamed;

/**
 * Has no members, so it can stand as a GdiObject handle without carrying any state.
 */
public final class NullDrawable implements GdiObject {
}
