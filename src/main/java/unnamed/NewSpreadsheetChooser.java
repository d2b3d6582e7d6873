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
        // With a document open on a screen that is not small, the template is stored and command 2
        // is run. Otherwise the base handling applies.
        if ((((Quicksheet) activity).hasDocument()) && (!DeviceUtils.isSmallScreen())) {
            ((Quicksheet) activity).setTemplate(item);
            ((Quicksheet) activity).runCommand(2);
        } else {
            super.onSelected(item);
        }
    }

}
