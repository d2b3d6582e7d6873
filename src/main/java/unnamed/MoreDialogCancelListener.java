/*
 * Posts a redraw of the view when the comments submenu of the selection menu is cancelled without
 * a choice.
 */
package unnamed;

import android.content.DialogInterface;

final class MoreDialogCancelListener implements DialogInterface.OnCancelListener {
   private MenuActionListener parent;

   MoreDialogCancelListener(MenuActionListener owner) {
      this.parent = owner;
   }

   @Override
   public final void onCancel(@SuppressWarnings("unused") DialogInterface dialog) {
      this.parent.view.postRedraw();
   }
}
