package unnamed;

/** The scroll position and the furthest scroll positions of a scrolled sheet view. */
public interface ScrollLimits {
    int getScrollX();

    int getScrollY();

    int getMaxScrollX();

    int getMaxScrollY();
}
