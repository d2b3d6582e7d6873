package unnamed;

/**
 * Told which items (slides) leave and enter the visible range of a scrolled list, each change as
 * an inclusive range of indexes.
 */
public interface VisibleRangeListener {

    void onRangeHidden(int first, int last);

    void onRangeShown(int first, int last);
}
