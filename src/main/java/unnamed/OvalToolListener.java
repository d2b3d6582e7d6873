/*
 * Menu action that starts an oval annotation: it looks up the localized oval description, resets
 * stored state through IoUtils, then asks the view to create a type 13 annotation.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderView;

public final class OvalToolListener implements MenuItemAction {

	private RenderView view;

	public OvalToolListener(RenderView view) {
		this.view = view;
	}

    @Override
    public final void perform() {
        String desc = this.view.getResources().getString(ResourceIds.getId("cer_misc_oval"));
        IoUtils.resetState(this.view.getContext());
        RenderView.createAnnotFor(this.view,
                13,
                desc, null);
    }
}
