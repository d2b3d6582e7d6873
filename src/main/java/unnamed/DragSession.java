/*
 * Holds the state of one drag: the floating image view with its window layout parameters and
 * window manager, the touch offset and current point, the source adapter view and position, and
 * the listeners to notify. The view can be switched between the drawable it had when the session
 * began and a drawable built from the drag bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lormelio.mx.tablet.DnDListView;

import java.util.List;

public final class DragSession {
   public ImageView dragView;
   public List<DnDListener> listeners;
   public WindowManager.LayoutParams layoutParams;
   public Point touchOffset;
   public Point dragPoint;
   private Handler handler;
   private Drawable originalDrawable;
   private Drawable dragDrawable;
   public WindowManager windowManager;
   public AdapterView<? extends Adapter> adapterView;
   public int position;
   public DnDListView listView;

   public DragSession(DnDListView listView, ImageView dragView, List<DnDListener> listeners, WindowManager.LayoutParams layoutParams, Point touchOffset, Point dragPoint, AdapterView<? extends Adapter> adapterView, int position, Handler handler, Bitmap dragBitmap, WindowManager windowManager) {
      this.dragView = dragView;
      this.listeners = listeners;
      this.layoutParams = layoutParams;
      this.touchOffset = touchOffset;
      this.dragPoint = dragPoint;
      this.handler = handler;
      // Captured before any swap, so showOriginal can restore the view's own drawable.
      this.originalDrawable = this.dragView.getDrawable();
      Drawable originalDrawable = new BitmapDrawable(dragBitmap);
      this.dragDrawable = originalDrawable;
      this.windowManager = windowManager;
      this.adapterView = adapterView;
      this.position = position;
      this.listView = listView;
   }

   public final void showOriginal() {
      this.dragView.setImageDrawable(this.originalDrawable);
   }

   public final void showDragImage() {
      this.dragView.setImageDrawable(this.dragDrawable);
   }

   public final void cancelScheduled() {
      // Drops every pending message with what code 1 from the session's handler; other messages
      // stay queued.
      this.handler.removeMessages(1);
   }
}
