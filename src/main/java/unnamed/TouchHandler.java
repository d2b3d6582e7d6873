/*
 * Contract for a pluggable touch handler bound to a zoom model and a TouchState.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public interface TouchHandler {
    public MotionEvent getLastEvent();
    public void init(Context context, ViewHolder model);
    public void setListener(TouchState listener);
    public void setEnabled(boolean enabled);
    public boolean onTouchEvent(MotionEvent event);
}
