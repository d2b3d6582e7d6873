package unnamed;

import android.view.View;

/**
 * A click listener for the shape buttons of a shape picker (IoUtils.createInsertShapesView): the
 * clicked button's tag is the tag of the shape to insert.
 */
public interface ShapeClickBase extends View.OnClickListener {
}
