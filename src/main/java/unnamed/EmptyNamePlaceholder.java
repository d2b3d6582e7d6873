/*
 * Declares a final NamedBase subclass whose only constructor passes an empty string to the
 * superclass constructor.
 */
package unnamed;

public final class EmptyNamePlaceholder extends NamedBase {

    public EmptyNamePlaceholder() {
        super("");

    }
}
