/*
 * Handles a posted message carrying a MotionEvent, acting only while the toolbar is shown. It
 * resets the selection and tool state, then takes one of three paths. An unlocked markup
 * annotation under the touch goes to a new AnnotDecorator. A hit reported by the page's
 * annotations at the touch point starts a text drag. Otherwise the selection menu is triggered,
 * after swapping in a new TextSelector if the current tool's annotation was removed.
 */
package unnamed;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;

public final class TouchHandler3 extends Handler {
	private RenderView view;
	
	public TouchHandler3(RenderView view) {
		this.view = view;
	}
	
	@Override
    public final void handleMessage(Message htemp) {
	    if(RenderView.getState(view).showToolbar) {
	       // The ignoring flag is set first and cleared by the branches that take over the touch;
	       // the later checks rely on it still being set.
	       RenderView.setIgnoringTouch(view, true);
	       view.clearSelection(true);
	       RenderView.setSelectedIndex(view, view.currentTool.getToolType());
	       if(view.currentTool.isPersistent() && RenderView.isIgnoringTouch(view)) {
	          view.endCurrentTool(true);
	       }

	       MotionEvent event = (MotionEvent)htemp.obj;
	       Point pagePoint = view.screenToPage(RenderView.getState(view).pageIndex, (int)event.getX(), (int)event.getY());
	       PdfAnnot annot = RenderView.findAnnotAt(view, event);
	       // A locked markup annotation keeps the current tool, but the flag is still cleared and
	       // the view redrawn.
	       if(annot != null && annot.isMarkup()) {
	          if(!annot.isLocked()) {
	             view.currentTool.dismiss(true);
	             view.currentTool = new AnnotDecorator(view, annot, -1, false);
	             view.currentTool.onTouchEvent(event);
	          }

	          RenderView.setIgnoringTouch(view, false);
	          view.invalidate();
	       } else {
	          if(RenderView.isIgnoringTouch(view)) {
	             FontRegistry session = RenderView.getState(view).renderSession;
	             boolean dualPage = RenderView.getState(view).dualPage;
	             int pageIndex = RenderView.getState(view).pageIndex;
	             PageAnnotations annotations = session.getPageAnnotations(pageIndex, false);
	             // A page with no annotation list counts as no hit.
	             if(annotations != null?annotations.hitTest(pagePoint, dualPage):false) {
	                FontRegistry selectionSession = RenderView.getState(view).renderSession;
	                boolean selectionDualPage = RenderView.getState(view).dualPage;
	                // Selecting from the point to itself anchors the selection at the touch point
	                // before the view switches to drag mode with a zero offset.
	                RenderView.setTextSelection(view, selectionSession.selectText(pagePoint, pagePoint, false, selectionDualPage, RenderView.getSelectionOptions(), true, RenderView.getState(view).pageIndex));
	                RenderView.getDragOffset(view).set(0, 0);
	                RenderView.setTouchModeToDrag(view);
	                RenderView.setIgnoringTouch(view, false);
	                view.invalidate();
	                return;
	             }
	          }

	          // A new TextSelector replaces the tool only when the tool's annotation has been
	          // removed.
	          if(RenderView.isIgnoringTouch(view) && view.currentTool.isAnnotRemoved()) {
	             view.currentTool = new TextSelector(view, pagePoint);
	          }

	          RenderView.triggerSelectionMenu(view);
	       }
	    }
	}
}
