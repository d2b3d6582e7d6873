package unnamed;

import android.view.View;

import com.qo.android.am.pdflib.app.RenderView;

/**
 * Click listener for the next page action button of the toolbar.
 */
public final class ToolbarClickListener5 implements View.OnClickListener {
	private RenderView view;
	
	public ToolbarClickListener5(RenderView view) {
		this.view = view;
	}
	
	@Override
	public final void onClick(@SuppressWarnings("unused") View someView) {
		// The toolbar is set busy before the page change is requested; this listener never clears
		// it.
		RenderView.getToolBar(view).setBusy(true);
		this.view.goToNextPage();
	}
}
