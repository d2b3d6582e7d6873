package unnamed;

/** The vertical scroll position and the furthest scroll positions of a scrolled sheet view. */
public interface ScrollLimits {
    int getScrollY();

    int getMaxScrollX();

    int getMaxScrollY();
}
