/*
 * Final NamedBase subclass whose no-argument constructor passes the superclass an empty string.
 */
package unnamed;

public final class DefaultNamed3 extends NamedBase {
    public DefaultNamed3() {
        super("");
    }
}
