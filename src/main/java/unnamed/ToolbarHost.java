package unnamed;

/**
 * The sheet editor as seen from its toolbars: it can lock input while a toolbar works, refresh
 * and close its toolbars, and bring the selected drawing into view.
 */
public interface ToolbarHost {

  void disableInput();

  void refreshToolbar();

  void closeToolbars();

  void scrollToDrawing();
}
