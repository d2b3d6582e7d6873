/*
 * Carries out the choice made in the text-selection popup. The choices are copying, marking the
 * selected text as highlight, underline or cross-out, searching it on the web, adding a sticky
 * note, or opening a submenu of comment actions. Copy is gated by the session's copy permission
 * and the comment actions by its comment permission, each showing a security alert when denied.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.res.Resources;

import com.qo.android.am.pdflib.app.RenderScreen;
import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.app.Utils;

public final class MenuActionListener implements MenuListener {
   final RenderView view;

   public MenuActionListener(RenderView view) {
      this.view = view;
   }

   @Override
   public final void onMenuItemSelected(String action) {
      // The popup closes before any action, so an unrecognised action only closes it.
      this.view.dismissPopup();
      String selectedText;
      if(action.equals("copy")) {
         if(RenderView.getState(this.view).renderSession.isCopyable()) {
        	RenderView.copySelectedTextOf(this.view);
         } else {
            Utils.showAlert(RenderView.getHostContext(this.view), ResourceIds.getId("cer_security_copy"), false);
         }
      } else if(action.equals("highlight")) {
         if(RenderView.getState(this.view).renderSession.canComment()) {
        	// Annotation type codes here are 2 for highlight, 3 for underline and 4 for cross-out,
        	// and MoreDialogClickListener uses the same codes.
        	RenderView.createAnnotFor(this.view, 2, RenderView.getSelectedTextOf(this.view), (String)null);
         } else {
            Utils.showAlert(RenderView.getHostContext(this.view), ResourceIds.getId("cer_security_comments"), false);
         }
      } else if(action.equals("underline")) {
         if(RenderView.getState(this.view).renderSession.canComment()) {
        	RenderView.createAnnotFor(this.view, 3, RenderView.getSelectedTextOf(this.view), (String)null);
         } else {
            Utils.showAlert(RenderView.getHostContext(this.view), ResourceIds.getId("cer_security_comments"), false);
         }
      } else if(action.equals("crossout")) {
         if(RenderView.getState(this.view).renderSession.canComment()) {
        	RenderView.createAnnotFor(this.view, 4, RenderView.getSelectedTextOf(this.view), (String)null);
         } else {
            Utils.showAlert(RenderView.getHostContext(this.view), ResourceIds.getId("cer_security_comments"), false);
         }
      } else if(action.equals("search")) {
    	 String selectedText2 = RenderView.getSelectedTextOf(this.view);
         // The host context is cast to RenderScreen, so this action needs the view to be hosted by
         // that activity or the cast throws.
         RenderScreen screen = (RenderScreen)RenderView.getHostContext(this.view);
         screen.startWebSearch(selectedText2);
      } else if(action.equals("more")) {
         Resources h = RenderView.getHostContext(this.view).getResources();
         String[] items = new String[]{h.getString(ResourceIds.getId("cer_misc_sticky_note")), h.getString(ResourceIds.getId("cer_misc_underline")), h.getString(ResourceIds.getId("cer_misc_crossout"))};
         AlertDialog.Builder menu = new AlertDialog.Builder(RenderView.getHostContext(this.view));
         menu.setTitle(ResourceIds.getId("cer_misc_comments"));
         // The submenu entries 0, 1 and 2 are sticky note, underline and cross-out, matching
         // MoreDialogClickListener; cancelling the submenu posts a redraw.
         menu.setItems(items, new MoreDialogClickListener(this));
         menu.setOnCancelListener(new MoreDialogCancelListener(this));
         menu.show();
      } else if(action.equals("sticky")) {
         if(!RenderView.getState(this.view).renderSession.canComment()) {
            Utils.showAlert(this.view.getContext(), ResourceIds.getId("cer_security_comments"), false);
         } else if(RenderView.getState(this.view).dualPage) {
            Utils.showAlert(RenderView.getHostContext(this.view), ResourceIds.getId("cer_err_create_page_comment"), false);
         } else {
            selectedText = RenderView.getSelectedTextOf(this.view);
            RenderView.showTextDialogFor(this.view, selectedText);
         }
      }
   }
}
