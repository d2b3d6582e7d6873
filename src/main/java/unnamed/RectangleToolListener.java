/*
 * Menu action that starts a rectangle annotation: it looks up the localized rectangle description,
 * resets stored state through IoUtils, then asks the view to create a type 12 annotation.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderView;

public final class RectangleToolListener implements MenuItemAction {

    private RenderView view;

	public RectangleToolListener(RenderView view) {
		this.view = view;
	}

    @Override
    public final void perform() {
        String desc = this.view.getResources().getString(ResourceIds.getId("cer_misc_rectangle"));
        IoUtils.resetState(this.view.getContext());
        RenderView.createAnnotFor(this.view,
                12,
                desc, null);
    }
}
