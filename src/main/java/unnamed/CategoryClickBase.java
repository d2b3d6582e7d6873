package unnamed;

import android.view.View;

/**
 * A click listener for the rows of a shape category list (IoUtils.createShareView): the clicked
 * row's tag is the Integer index of its category.
 */
public interface CategoryClickBase extends View.OnClickListener {
}
