/*
 * Recalculates the workbook's formulas in the background and logs any failure. When done, it
 * clears the cell cache and refreshes the first SheetEditorController among the model's listeners:
 * its layout, its active selection and a clearAndRefresh call.
 */
package unnamed;

import com.qo.android.AsyncTask;

import java.util.List;

public final class SheetRefreshTask extends AsyncTask<Void, Void, Void>{
	
	private CellPasteHelper adjuster;
	private SpreadsheetController model;

	public SheetRefreshTask(CellPasteHelper adjuster, SpreadsheetController model) {
		this.adjuster = adjuster;
		this.model = model;
	}
	
	private Void refreshSheet() {
		try {
			model.getWorkbook().getFormulaContext().recalculate(model.getWorkbook(), null);
		} catch (Throwable e) {
			AppLog.logThrowable(e);
		}
		return null;
	}
	
	@Override
	protected final Void doInBackground() {
		return refreshSheet();
	}
	@Override
	protected final void onPostExecute(Void result) {		
		super.onPostExecute(result);
		// The cells' texts changed in the background, so cached cells are read again.
		model.clearCellCache();
		List<SpreadsheetListener> listeners = model.getSpreadsheetListeners();
		
		// With no listeners, only the cache is cleared.
		if(listeners != null && listeners.size() > 0) {					
			for(SpreadsheetListener listener : listeners) {
				if (listener == null) {
					continue;
				}
				if (listener instanceof SheetEditorController) {
					((SheetEditorController)listener).refreshLayout();
					((SheetEditorController)listener).getActiveSelection().reselectActive();
					CellActionsDialogs.clearAndRefresh(model, (SheetEditorController)listener);
					// Only the first editor listener is refreshed, and the loop stops here.
					return;
				}
			}
		}				
	}
}
