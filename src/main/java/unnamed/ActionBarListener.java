/*
 * Handles action bar selections for a stroke-drawing tool: "done" turns the collected strokes into
 * a type 18 annotation, "undo" drops the newest stroke and "cancel" ends the tool without keeping
 * them. Any other string only closes the popup.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.render.XYPoint;

import java.util.Vector;

public final class ActionBarListener implements MenuListener {

	private RenderView view;

	public ActionBarListener(RenderView view) {
		this.view = view;
	}

    @Override
    public final void onMenuItemSelected(String selection) {
        this.view.dismissPopup();
        
        // The cast runs on every selection, so the view's current tool must be an InkDocument or
        // this throws ClassCastException.
        Vector<Vector<XYPoint>> strokes = ((InkDocument)this.view.currentTool).strokes;
        if (selection.equals("done")) {
            if (!strokes.isEmpty()) {
                String desc = RenderView.getHostResources(this.view).getString(ResourceIds.getId("cer_misc_pencil"));
                IoUtils.resetState(this.view.getContext());
                RenderView.createAnnotFor(this.view,
                    18,
                    desc, null);
                this.view.showActionMenu();
            }
            this.view.invalidate();
        } else if (selection.equals("undo")) {
            if (!strokes.isEmpty()) {
                strokes.removeElementAt(strokes.size() - 1);
                this.view.invalidate();
                // Undoing the last stroke leaves the action menu hidden; it comes back only while
                // strokes remain.
                if (!strokes.isEmpty()) {
                    this.view.showActionMenu();
                }
            }
        } else if (selection.equals("cancel")) {
            this.view.endCurrentTool(false);
            this.view.invalidate();
        }
    }
}
