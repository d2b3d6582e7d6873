/*
 * Clears the view's popup menu reference when the popup window is dismissed, so the no-popup check
 * in DeferredUpdateRunnable can pass again.
 */
package unnamed;

import android.widget.PopupWindow;

import com.qo.android.am.pdflib.app.RenderView;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
   private RenderView view;

   public PopupDismissListener(RenderView owner) {
      this.view = owner;
   }

   @Override
   public final void onDismiss() {
      RenderView.clearPopupMenu(this.view);
   }
}
