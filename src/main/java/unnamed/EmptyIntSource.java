/*
 * IntSource whose value is always 0; IntSource.EMPTY holds one instance.
 */
package unnamed;

final class EmptyIntSource extends IntSource {
    @Override
    public final int value() {
        return 0;
    }
}
