/*
 * Shows the annotation action menu again whenever the note editor closes, whether the text was
 * saved or the dialog was cancelled.
 */
package unnamed;

import android.content.DialogInterface;

final class NoteDialogDismissListener implements DialogInterface.OnDismissListener {
   private AnnotationMenuListener owner;

   NoteDialogDismissListener(AnnotationMenuListener parent) {
      this.owner = parent;
   }

   @Override
   public final void onDismiss(@SuppressWarnings("unused") DialogInterface dialog) {
      this.owner.view.showActionMenu();
   }
}
