/*
 * One quick-action entry: its icon plus its click and long-click listeners.
 * AccountMenuClickListener fills these in before calling addAction.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class QuickActionItem {
    public View.OnClickListener clickListener;
    public Drawable icon;
    public View.OnLongClickListener longClickListener;
}
