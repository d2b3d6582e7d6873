/*
 * Menu action that starts a type 11 annotation, reusing the line description string; stored state
 * is reset through IoUtils before the view creates it.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderView;

public final class PolylineToolListener implements MenuItemAction {

	private RenderView view;

	public PolylineToolListener(RenderView view) {
		this.view = view;
	}

    @Override
    public final void perform() {
        String desc = this.view.getResources().getString(ResourceIds.getId("cer_misc_line"));
        IoUtils.resetState(this.view.getContext());
        RenderView.createAnnotFor(this.view,
                11,
                desc, null);
    }
}
