/*
 * Final NamedBase subclass whose only constructor takes no arguments and hands the parent a fixed
 * name.
 */
package unnamed;

public final class DefaultNameHolder extends NamedBase {

    public DefaultNameHolder() {
        super("");
    }
}
