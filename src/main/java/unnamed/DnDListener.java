package unnamed;

import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Drag-and-drop callbacks for adapter-view items, from drag start through drop to drag end.
 */
public abstract interface DnDListener {
   public abstract void onDragStart(AdapterView<? extends Adapter> adapterView, int position);

   public abstract boolean onDragOver(AdapterView<? extends Adapter> adapterView, int position, int x, int y);

   public abstract boolean onDrop(AdapterView<? extends Adapter> adapterView, int position, DragSession session);

   public abstract boolean acceptsPoint(int x, int y);

   public abstract void onDragEnd();
}
