package unnamed;

/**
 * A saved state that can be handed back to the object it came from, such as the scroll state of
 * a freeze pane.
 */
public interface SelectionListener5 {
}
