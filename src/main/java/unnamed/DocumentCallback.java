/*
 * Three no-argument hooks: save state, refresh the view, refresh the layout.
 */
package unnamed;

public interface DocumentCallback {

    void saveState();

    void refreshView();

    void refreshLayout();

}
