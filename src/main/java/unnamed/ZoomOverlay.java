package unnamed;

import android.view.View;
import android.widget.ZoomControls;

import java.util.Timer;

/**
* Shows the zoom view for a while and hides it again after 3 seconds.
*/
public final class ZoomOverlay {

    /**
    * Zoom controls whose zoom in/out buttons are enabled or disabled
    */
   public ZoomControls zoomControls;
   
   /**
    * The view that is shown and hidden again after a delay
    */
   public View zoomView;

   /**
    * The view that is hidden in show()
    */
   public View pageNumberView;

   public View toolbarView;

   /**
    * Task scheduled by show() to hide the zoom view
    */
   private HideViewsTimerTask hideTask;

   /**
    * Timer running the hide tasks
    */
   private Timer hideTimer = new Timer();

   /**
    * Task scheduled by reshow() to hide the zoom view
    */
   private HideViewsTimerTask delayedHideTask;

   /**
    * Show the zoom view, and then hide it after 3 seconds.
    */
   public final void show() {

       // The page number view is hidden whenever the zoom view is shown, and skipped if it is not
       // set.
       if (this.pageNumberView != null) {
           this.pageNumberView.setVisibility(View.GONE);
       }

       // Both pending hides are cancelled first, so an earlier timer cannot hide the view before
       // the new 3 second wait ends.
       cancelHide();
       cancelPendingHide();

       // show zoomView if it was hidden before
       if (this.zoomView.getVisibility() != View.VISIBLE) {
           postVisibility(this.zoomView, View.VISIBLE);
       }

       // schedule hiding after 3 seconds
       this.hideTask = new HideViewsTimerTask(this, this.zoomView);
       this.hideTimer.schedule(this.hideTask, 3000);
   }

   /**
    * Sets the visibility of the view on its UI thread.
    */
   final void postVisibility(View view, int visibility) {
       // View.post runs the change on the view's UI thread, so this may be called from the Timer
       // thread.
       view.post(new VisibilityRunnable(this, view, visibility));
   }

   public final void setZoomOutEnabled(boolean flag) {
       if (this.zoomControls != null) {
           this.zoomControls.setIsZoomOutEnabled(!flag);
       }
   }
   /**
    * Show the zoom view again and hide it after 3 seconds.
    */
   public final void reshow() {

       // cancel hiding if there is one pending
       cancelPendingHide();

       // The task from show() is not cancelled here; zoomView is only removed from it. The new
       // task below carries the full delay.
       if (this.hideTask != null) {
           this.hideTask.removeView(this.zoomView);
       }

       // ensure view is visible
       if (this.zoomView.getVisibility() != View.VISIBLE) {
           this.zoomView.requestLayout();
           postVisibility(this.zoomView, View.VISIBLE);
       }

       // hide with full wait
       this.delayedHideTask = new HideViewsTimerTask(this, this.zoomView);
      
       this.hideTimer.schedule(this.delayedHideTask, 3000);
   }

   public final void setZoomInEnabled(boolean flag) {
       if (this.zoomControls != null) {
           this.zoomControls.setIsZoomInEnabled(!flag);
       }
   }
   /**
    * Cancel hiding scheduled by reshow() if there is one pending.
    */
   public final void cancelPendingHide() {
       // Nulling the field makes a second call a no-op; purge drops cancelled tasks from the timer
       // queue.
       if (this.delayedHideTask != null) {
           this.delayedHideTask.cancel();
           this.delayedHideTask = null;
           // clean canceled tasks
           this.hideTimer.purge();
       }
   }

   /**
    * Hide the zoom view now, dropping any hide still pending.
    */
   public final void hide() {
       cancelHide();
       cancelPendingHide();
       if (this.zoomView != null) {
           postVisibility(this.zoomView, View.GONE);
       }
   }

   /**
    * Cancel hiding scheduled by show() if there is one pending.
    */
   public final void cancelHide() {
       if (this.hideTask != null) {
           this.hideTask.cancel();
           this.hideTask = null;
           // clean canceled tasks
           this.hideTimer.purge();
       }
   }
}
