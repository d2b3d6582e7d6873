/*
 * A final NamedBase subclass whose no-argument constructor passes NamedBase an empty string.
 */
package unnamed;

final public class EmptyNamed extends NamedBase {
    public EmptyNamed() {
        super("");
    }

}
