package unnamed;

/**
 * Told by a tablet toolbox when its content changed, so the page showing it can update.
 */
public interface ToolboxCallbacks {

    void onToolboxChanged();
}
