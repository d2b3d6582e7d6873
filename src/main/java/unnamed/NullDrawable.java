package unnamed;

/**
 * Has no members, so it can fill a SelectionListener5 slot without carrying any state.
 */
public final class NullDrawable implements SelectionListener5 {
}
