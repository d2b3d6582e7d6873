/*
 * When the annotation color chooser is cancelled, the view's action menu is shown again, returning
 * the user to the annotation menu.
 */
package unnamed;

import android.content.DialogInterface;

final class ColorDialogCancelListener implements DialogInterface.OnCancelListener {
   private AnnotationMenuListener owner;

   ColorDialogCancelListener(AnnotationMenuListener parent) {
      this.owner = parent;
   }

   @Override
   public final void onCancel(@SuppressWarnings("unused") DialogInterface dialog) {
      this.owner.view.showActionMenu();
   }
}
