package unnamed;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.app.RenderView;

final class ColorDialogClickListener implements DialogInterface.OnClickListener {
   private AnnotationMenuListener owner;

   ColorDialogClickListener(AnnotationMenuListener parent) {
      this.owner = parent;
   }

   @Override
   public final void onClick(@SuppressWarnings("unused") DialogInterface dialog, int which) {
      // Item 0 opens the mode 1 color dialog, item 1 mode 3 (the fill color), any other mode 2
      // (the text color).
      if(which == 0) {
         RenderView.showColorDialog(this.owner.view, this.owner.annotation, 1);
      } else if(which == 1) {
         RenderView.showColorDialog(this.owner.view, this.owner.annotation, 3);
      } else {
         RenderView.showColorDialog(this.owner.view, this.owner.annotation, 2);
      }

   }
}
