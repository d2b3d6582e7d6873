/*
 * Carries out the choice made in the popup menu of one selected annotation: editing its note, its
 * colors or its line thickness, or deleting it. Each editing action first checks that the session
 * allows comments and otherwise shows a security alert, while delete goes straight to the view's
 * confirmation. The note editor and the color chooser use helper listeners that read this object's
 * view and annotation fields, so those fields are package-visible.
 */
package unnamed;

import android.app.AlertDialog;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.app.Utils;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;

public final class AnnotationMenuListener implements MenuListener {
   final RenderView view;
   final PdfAnnot annotation;

   public AnnotationMenuListener(RenderView view, PdfAnnot annot) {
      this.view = view;
      this.annotation = annot;
   }

   @Override
   public final void onMenuItemSelected(String action) {
      // The popup closes before any action, so an unrecognised action string only closes it.
      this.view.dismissPopup();
      if(action.equals("note")) {
         if(!RenderView.getState(this.view).renderSession.canComment()) {
            Utils.showAlert(RenderView.getHostContext(this.view), ResourceIds.getId("cer_security_comments"), false);
         } else {
            // The editor opens with the current contents; NoteTextListener saves the typed text,
            // and NoteDialogDismissListener reopens the action menu when the dialog closes.
            NoteEditorDialog dialog = new NoteEditorDialog(this.view.getContext(), this.annotation.getContents(), false, new NoteTextListener(this));
            dialog.setOnDismissListener(new NoteDialogDismissListener(this));
            dialog.show();
         }
      } else if(action.equals("color")) {
         if(!RenderView.getState(this.view).renderSession.canComment()) {
            Utils.showAlert(RenderView.getHostContext(this.view), ResourceIds.getId("cer_security_comments"), false);
         } else if(this.annotation.getType() == 7) {
            String[] items = new String[]{RenderView.getHostResources(this.view).getString(ResourceIds.getId("cer_misc_color")), RenderView.getHostResources(this.view).getString(ResourceIds.getId("cer_misc_fill_color")), RenderView.getHostResources(this.view).getString(ResourceIds.getId("font_color_short"))};
            AlertDialog.Builder menu = new AlertDialog.Builder(this.view.getContext());
            menu.setTitle(ResourceIds.getId("cer_misc_color"));
            menu.setItems(items, new ColorDialogClickListener(this));
            menu.setOnCancelListener(new ColorDialogCancelListener(this));
            menu.show();
         } else {
            RenderView.showColorDialog(this.view, this.annotation, 1);
         }
      } else if(action.equals("bordercolor")) {
         if(!RenderView.getState(this.view).renderSession.canComment()) {
            Utils.showAlert(RenderView.getHostContext(this.view), ResourceIds.getId("cer_security_comments"), false);
         } else {
            RenderView.showColorDialog(this.view, this.annotation, 1);
         }
      } else if(action.equals("fillcolor")) {
         if(!RenderView.getState(this.view).renderSession.canComment()) {
            Utils.showAlert(RenderView.getHostContext(this.view), ResourceIds.getId("cer_security_comments"), false);
         } else {
            RenderView.showColorDialog(this.view, this.annotation, 3);
         }
      } else if(action.equals("thickness")) {
         if(!RenderView.getState(this.view).renderSession.canComment()) {
            Utils.showAlert(RenderView.getHostContext(this.view), ResourceIds.getId("cer_security_comments"), false);
         } else {
            RenderView.showThicknessDialog(this.view, this.annotation);
         }
      } else if(action.equals("delete")) {
         this.view.confirmDeleteAnnot(this.annotation);
      }

   }
}
