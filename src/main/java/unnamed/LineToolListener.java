/*
 * Menu action that starts a line annotation: it looks up the localized line description, resets
 * stored state through IoUtils, then asks the view to create a type 10 annotation.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderView;

public final class LineToolListener implements MenuItemAction {

    private RenderView view;

	public LineToolListener(RenderView view) {
		this.view = view;
	}

    @Override
    public final void perform() {
        String desc = this.view.getResources().getString(ResourceIds.getId("cer_misc_line"));
        IoUtils.resetState(this.view.getContext());
        RenderView.createAnnotFor(this.view,
                10,
                desc, null);
    }
}
