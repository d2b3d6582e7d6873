/*
 * Binds one item object to one view through a single callback.
 */
package unnamed;

import android.view.View;

public interface ViewBinder {
    void onBind(Object item, View view);
}
