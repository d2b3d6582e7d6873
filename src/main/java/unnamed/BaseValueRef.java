package unnamed;

/** A {@link ValueRef} that only orders items of its own value's class; others are a type mismatch. */
public abstract class BaseValueRef implements ValueRef {

    private final Class<? extends Aligner> targetClass;

    protected BaseValueRef(Aligner targetValue) {
        targetClass = targetValue.getClass();
    }

    @Override
    public final SearchStep compare(Aligner other) {
        if (other == null) {
            throw new IllegalArgumentException("compare to value cannot be null");
        }
        if (targetClass != other.getClass()) {
            return SearchStep.TYPE_MISMATCH;
        }
        return compareSameType(other);
    }

    /** Compares with an item of the same class as the lookup value. */
    protected abstract SearchStep compareSameType(Aligner other);
}
