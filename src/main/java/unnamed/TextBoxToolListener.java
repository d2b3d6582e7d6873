/*
 * Menu action that asks the view to create a type 7 annotation with the text-box description;
 * unlike the shape tools it does not reset IoUtils state first.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderView;

public final class TextBoxToolListener implements MenuItemAction {

	private RenderView view;

	public TextBoxToolListener(RenderView view) {
		this.view = view;
	}

    @Override
    public final void perform() {
        String desc = this.view.getResources().getString(ResourceIds.getId("cer_misc_text_box"));
        RenderView.createAnnotFor(this.view,
                7,
                desc, null);
    }
}
