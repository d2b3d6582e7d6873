package unnamed;

/**
 * Single-method callback that receives two Element values, first then second.
 */
public interface PairChangeListener {
    void notifyChanged(Element first, Element second);
}
