package unnamed;

/**
 * A drawing object that can belong to a group of drawing objects: whether it does, and the
 * group's id.
 */
public interface Identifiable {

    int getGroupId();

    boolean isGroup();
}
