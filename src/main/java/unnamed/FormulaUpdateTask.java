/*
 * Background task that rewrites the formulas of pasted cells and then starts a SheetRefreshTask to
 * recalculate. Source cells are keyed by row, then column. Each one maps to the destination by
 * keeping its offset from the source range's top-left corner.
 */
package unnamed;

import com.qo.android.AsyncTask;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

final class FormulaUpdateTask extends AsyncTask<Void, Void, Void>{
	
	private int destRow;
	private int destCol;
	private CellPasteHelper adjuster;
	private ChartSheetModel sheet;
	private CellRange3 sourceRange;
	private boolean cutMode;
	private Map<Integer, Map<Integer, CellEvaluationContext>> formulas;
	private int formulaOffset;
	private SpreadsheetController model;

	FormulaUpdateTask(CellPasteHelper adjuster, int destRow,
					  int destCol, SpreadsheetController model, ChartSheetModel sheet, CellRange3 sourceRange, boolean cutMode, Map<Integer, Map<Integer, CellEvaluationContext>> formulas, int formulaOffset) {
		this.adjuster = adjuster;
		this.sheet = sheet;
		this.sourceRange = sourceRange;
		this.cutMode = cutMode;
		this.formulas = formulas;
		this.formulaOffset = formulaOffset;
		this.model = model;
		this.destRow = destRow;
		this.destCol = destCol;
	}
	
	/**
	 * Rows and columns are visited in the maps' own iteration order; each cell is adjusted on its
	 * own.
	 */
	private Void updateFormulas() {
		Integer rowNum;
		Integer colNum;
		// formulaOffset is passed as the destination sheet index. A cell that fails is logged and
		// skipped; any other Throwable ends the loop and is logged, and the refresh still runs.
		try {
			for (Iterator<Integer> iteratorRows = formulas.keySet().iterator(); iteratorRows.hasNext();) {
				rowNum = iteratorRows.next();
				
				// Source row 6, with first row 4 and destRow 10, lands on row 12.
				ChartRow updatedRow = sheet.getRow(destRow + rowNum.intValue() - sourceRange.getFirstRow());
				//if row does not exist, create it
				if (updatedRow == null) {
					updatedRow = sheet.getOrCreateRow(destRow + rowNum.intValue() - sourceRange.getFirstRow());
				}
	    		
				if (updatedRow != null && formulas.get(rowNum) != null) {
		    		for (Iterator<Integer> iteratorCols = formulas.get(rowNum).keySet().iterator(); iteratorCols.hasNext();) {
		    			
		    			colNum = iteratorCols.next();
		    			// The same offset applies to columns: column 3, with first column 2 and
		    			// destCol 0, gives column 1.
		    			CellEvaluationContext dest = updatedRow.getCell(colNum - sourceRange.getFirstCol() + destCol);
		    			CellEvaluationContext src = formulas.get(rowNum).get(colNum);
		    			try {
		    	   			adjuster.adjustFormulas(sheet, sourceRange, cutMode, dest, src, formulaOffset);
		    			} catch (Exception e) {
		    				Log.w("FormulaUpdateTask", "Formula not adjusted for pasted cell", e);
		    			}
		    		}
				}        		
			}
		} catch (Throwable e) {
			Log.e("FormulaUpdateTask", "Formula update stopped", e);
		}
		return null;
	}
	
	@Override
	protected final Void doInBackground() {
		return updateFormulas();
	}
	@Override
	protected final void onPostExecute(Void result) {
		// Starts only after every formula has been adjusted, so the recalculation sees the
		// rewritten references.
		super.onPostExecute(result);
		(new SheetRefreshTask(adjuster, model)).execute(new Void[0]);
	}	
}
