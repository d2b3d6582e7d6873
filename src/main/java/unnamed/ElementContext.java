package unnamed;

/**
 * The context of one element read by an {@link AbstractStreamParser}, as handed to its
 * processContext hook. No parser reads anything from it yet, so it carries no members.
 */
public final class ElementContext {
}
