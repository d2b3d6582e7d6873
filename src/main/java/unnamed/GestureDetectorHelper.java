package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the sheet's selection gestures (start, move, end) on to the registered listeners, such
 * as the frozen-pane controller. One instance serves the editor.
 */
public class GestureDetectorHelper {

  public static final GestureDetectorHelper instance = new GestureDetectorHelper();

  private final List<FreezeListener> listeners = new ArrayList<FreezeListener>();

  public final void register(FreezeListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public final void unregister(FreezeListener listener) {
    listeners.remove(listener);
  }

  public final void selectionStarted() {
    for (FreezeListener listener : new ArrayList<FreezeListener>(listeners)) {
      listener.onSelectionStart();
    }
  }

  public final void selectionChanged(int sheetIndex, int type) {
    for (FreezeListener listener : new ArrayList<FreezeListener>(listeners)) {
      listener.onSelectionChanged(sheetIndex, type);
    }
  }

  public final void selectionEnded() {
    for (FreezeListener listener : new ArrayList<FreezeListener>(listeners)) {
      listener.onSelectionEnd();
    }
  }
}
