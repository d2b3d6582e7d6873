/*
 * Abstract supplier of a single int; EMPTY is a shared instance whose value is 0.
 */
package unnamed;

public abstract class IntSource {
    public static final IntSource EMPTY = new EmptyIntSource();

    public abstract int value();
}
