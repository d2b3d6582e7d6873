/*
 * Stores the text typed in the note editor as the annotation's contents and saves the annotation's
 * group through the view's annotation store.
 */
package unnamed;

final class NoteTextListener implements StringListener {
   private AnnotationMenuListener owner;

   NoteTextListener(AnnotationMenuListener parent) {
      this.owner = parent;
   }

   @Override
   public final void onTextEntered(String text) {
      this.owner.annotation.setContents(text);
      this.owner.view.annotHelper.save(this.owner.annotation.getGroupNum(), 0);
   }
}
