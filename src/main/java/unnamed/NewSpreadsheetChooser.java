package unnamed;

import android.app.Activity;

import com.qo.android.quicksheet.Quicksheet;

public final class NewSpreadsheetChooser extends BaseTextAction {

    public NewSpreadsheetChooser(Activity activity, ActionContext actionContext) {
        super(activity, actionContext);

    }

    @Override
	protected final void initItems() {
        // Each item string is handed unchanged to onSelected.
        items = new String[] { "new_spreadsheet_2010", "new_spreadsheet_2007" };
    }

    @Override
	public final void onSelected(final String item) {
        // With unsaved changes on a screen that is not small, the template is stored as the
        // document name and finish action 2 saves first, then opens it. Otherwise the base
        // handling applies.
        if ((((Quicksheet) activity).isDocumentDirty()) && (!DeviceUtils.isSmallScreen())) {
            ((Quicksheet) activity).setDocumentName(item);
            ((Quicksheet) activity).onFinishAction(2);
        } else {
            super.onSelected(item);
        }
    }

}
