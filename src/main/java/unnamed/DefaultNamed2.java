/*
 * Final NamedBase subclass whose no-argument constructor always hands the superclass one fixed
 * name.
 */
package unnamed;

public final class DefaultNamed2 extends NamedBase {

    public DefaultNamed2() {
        super("");
    }
}
