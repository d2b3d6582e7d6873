/*
 * Provides a final NamedBase subclass that is constructed with no arguments.
 */
package unnamed;

public final class DefaultNamed extends NamedBase {
    public DefaultNamed() {
        super("");
    }
}
