/*
 * Renders null as the nullText fixed at construction and hands every other value to the delegate
 * ValueJoiner.
 */
package unnamed;

final class NullAwareFormatter extends ValueJoiner {

    private ValueJoiner delegate;
    private String nullText;

    NullAwareFormatter(ValueJoiner delegate, ValueJoiner base, String nullText) {
        super(base, (byte) 0);
        this.delegate = delegate;
        this.nullText = nullText;
    }

    @Override
    public final ValueJoiner useForNull(String defaultValue) {
        IoUtils.requireNonNull(defaultValue);
        throw new UnsupportedOperationException("already specified useForNull");
    }

    @Override
    final CharSequence toCharSequence(Object pojo) {
        return pojo == null ? nullText : delegate.toCharSequence(pojo);
    }
}
