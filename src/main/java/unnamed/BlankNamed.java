/*
 * Final NamedBase subclass whose no-argument constructor always passes an empty string to its
 * superclass.
 */
package unnamed;

public final class BlankNamed extends NamedBase {

    public BlankNamed() {
        super("");
    }

}
