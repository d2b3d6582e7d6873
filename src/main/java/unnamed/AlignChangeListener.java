package unnamed;

/**
 * Told when the alignment or wrap setting chosen in the align tab changes, after the matching
 * action has been queued.
 */
public interface AlignChangeListener {
    void notifyChanged();
}
