package unnamed;

import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Drag-and-drop callbacks for adapter-view items, from drag start through hovering and drop to
 * drag end.
 */
public abstract interface DnDListener {
   /** The item at the position of the view starts being dragged. */
   public abstract void onItemDragStart(AdapterView<? extends Adapter> adapterView, int position);

   /** The dragged item is released at the screen point; true when this listener took it. */
   public abstract boolean onDrag(AdapterView<? extends Adapter> adapterView, int position, int x, int y);

   /** The dragged item is dropped with the session's data; true when this listener took it. */
   public abstract boolean onDrop(AdapterView<? extends Adapter> adapterView, int position, DragSession session);

   /** The dragged item moved to the screen point; true when it could be dropped there. */
   public abstract boolean canDrop(int x, int y);

   /** The drag is over. */
   public abstract void onDragStop();
}
