package unnamed;

/**
 * Something attached to the sheet view that is told when it is detached from it.
 */
public interface Detachable {

    void onDetach();
}
