/*
 * Applies a horizontal and vertical alignment to every row in a selected range and can put the
 * previous alignments back. execute first lets the base class apply its column formatting. It then
 * walks the stored cells of the affected rows, recording each cell's old alignment before
 * overwriting it, and gives each row in the range a new style carrying the alignment while
 * recording the row's old values. undo uses those two maps to restore cells first and row styles
 * second, then queues a finishing task. Display updates run on the UI thread, either at once or,
 * for an inactive sheet, through a listener registered on the quicksheet.
 */
package com.qo.android.quicksheet.actions;

import android.util.Pair;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellData;
import unnamed.RowAlignmentListener;
import unnamed.RowAlignmentTask;
import unnamed.RowAlignmentChangeListener;
import unnamed.RowAlignmentFinishTask;
import unnamed.CellPosition3;
import unnamed.CellEvaluationContext;
import unnamed.CellStyle;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.ChartWorkbook;

public class RowAlignmentAction extends BasicRowColumnFormatAction{

	private short horizontalAlign;
	private short verticalAlign;	
	/**
	 * Keyed by cell position, this holds the (horizontal, vertical) alignment each touched cell
	 * had before execute. The fixed pair (1, 2) is stored when the cell had no style or could not
	 * be loaded.
	 */
	private transient HashMap<CellPosition3, Pair<Short,Short>> cellAlignments;
	/**
	 * Keyed by row index, this holds the alignment each row in the range had before execute, or
	 * (1, 2) when the row did not exist or had no style. Both maps are transient and built only in
	 * execute, so undo needs execute to have run on the same instance.
	 */
	private transient HashMap<Integer, Pair<Short,Short>> originalRowAlignments;

	public RowAlignmentAction(){
		super();
		actionsFactory = ActionsFactory.getInstance();
	}

	public RowAlignmentAction(ActionsFactory  actionsFactory, short horizontalAlign, short verticalAlign) {
		super(actionsFactory, actionsFactory.getSelection().selection, actionsFactory.getSelection().getActiveSheetIndex());
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json =  super.toJson();

		json.put("actionId", this.getClass().getCanonicalName());

		json.put("horizontalAlign", horizontalAlign);	
		json.put("verticalAlign", verticalAlign);

		return json;
	}

	@Override
	public final void fromJson(JSONObject json) throws JSONException {		
		if (json != null) {
			super.fromJson(json);

			if(json.has("horizontalAlign")){			
				horizontalAlign = (short)json.getInt("horizontalAlign");
			}
			if(json.has("verticalAlign")){				
				verticalAlign = (short) json.getInt("verticalAlign");
			}
		}		
	}

	@Override
	public final boolean execute() {

		finished = false;
		
		super.applyFormatToColumns();

		// Only the range's row bounds drive the cell loop; columns are not filtered, so every
		// stored cell in those rows is processed.
		int row = cellRange.getFirstRow();
		int lastRow = cellRange.getLastRow();

        ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        ChartSheetModel sheetModel = workbook.getSheet(sheetIndex);

        cellAlignments = new HashMap<CellPosition3, Pair<Short,Short>>();

    	if (sheetModel != null) {

			Iterator rowItr = sheetModel.rowIterator();

			while (rowItr.hasNext()) {

				ChartRow rowModel = (ChartRow) rowItr.next();

				if(rowModel != null){
					// Stopping here relies on the iterator yielding rows in ascending index order,
					// so no later row can fall inside the range.
					if(rowModel.getRowIndex()> lastRow){
						break;
					}

					if (!(rowModel.getRowIndex() < row || rowModel.getRowIndex() > lastRow)) {

						Iterator cellItr = rowModel.cellIterator();

						while (cellItr.hasNext()) {

							CellEvaluationContext cellModel = (CellEvaluationContext) cellItr.next();
							CellPosition3 cellPosition = new CellPosition3(cellModel.getRowIndex(), cellModel.getColumnIndex(), sheetIndex);
							CellData cellData = actionsFactory.getSelection().loadCell(cellPosition, false, sheetIndex);

							if(cellData != null){
								// A cell is changed when it lies outside any merged area, when the
								// range is a single cell, or when the context reports that the
								// merged area is contained in the range.
								if (!actionsFactory.getSheetModel().isInMergeCell(cellPosition) || cellRange.isSingleCell() || actionsFactory.getContext().containsMergedArea(cellPosition, cellRange)) {

									if (cellData.getStyle() != null){
										cellAlignments.put(cellPosition, new Pair<Short, Short>(cellData.getStyle().getAlignment() , cellData.getStyle().getVerticalAlignment()));
									} else{
										cellAlignments.put(cellPosition, new Pair<Short, Short>((short)1 , (short)2));
									}

									cellData.setAlignment(horizontalAlign, verticalAlign);

									actionsFactory.getSheetModel().invalidateCell(cellPosition);
								}
							}else{
								// Cells that could not be loaded still get an entry, so undo sets
								// them to (1, 2) rather than falling back to the row's recorded
								// alignment.
								cellAlignments.put(cellPosition, new Pair<Short, Short>((short)1 , (short)2));
							}
						}
					}
				}

			}
		}

		originalRowAlignments = new HashMap<Integer, Pair<Short,Short>>();

		workbook = actionsFactory.getSelection().getWorkbook();
        sheetModel = workbook.getSheet(sheetIndex);

		int firstRow = cellRange.getFirstRow();
		int lastRowIndex = cellRange.getLastRow();

		for (int i = firstRow; i <= lastRowIndex; i++) {

			boolean alignmentFound = false;

			actionsFactory.getSelection().evictRow(i);

			ChartRow rowModel = sheetModel.getRow(i);

			if (rowModel == null) {
				// Rows that do not exist yet are created so that the new alignment also covers
				// empty rows; alignmentFound stays false for them, so their recorded original is
				// (1, 2).
				rowModel = sheetModel.getOrCreateRow(i);
			}else{
				alignmentFound = true;
			}

			CellStyle style = rowModel.getStyle();

			Pair<Short, Short> alignment = new Pair<Short, Short>((short) 1, (short) 2);

			if(alignmentFound && style != null){
				alignment = new Pair<Short, Short>(style.getAlignment(), style.getVerticalAlignment());
			}

			originalRowAlignments.put(i, alignment);

			CellStyle clonedStyle = workbook.createCellStyle(style);

			// When no style is produced the row is left unchanged, although its original alignment
			// has already been recorded above.
			if (clonedStyle == null)
				continue;

			clonedStyle.setAlignment(horizontalAlign);
			clonedStyle.setVerticalAlignment(verticalAlign);

			rowModel.setStyleIndex((short) workbook.getCellStyleIndex(clonedStyle));
		}

		// When the target sheet is not the active one, the update is deferred until it is shown
		if(sheetIndex != actionsFactory.getSelection().getActiveSheetIndex()){
			actionsFactory.getQuicksheet().addListener(new RowAlignmentListener(this));
		}else{
			pushAlignment();
		}		

		// Runs after the display update has been queued or deferred, applying the base row
		// formatting on the range's own sheet index.
		actionsFactory.applyRowFormat(cellRange, cellRange.getSheetIndex());

		return true;
	}

	@Override
	public final boolean undo() {

		finished = false;

		ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();		
        ChartSheetModel sheetModel = workbook.getSheet(sheetIndex);

		int firstRow = cellRange.getFirstRow();
		int lastRow = cellRange.getLastRow();

		if(sheetModel != null){
			Iterator rowItr = sheetModel.rowIterator();

			while(rowItr.hasNext()){

				ChartRow rowModel = (ChartRow) rowItr.next();

				// Undo visits every stored cell in rows inside the range, including cells created
				// after execute. Those get the row's recorded alignment, or (1, 2) when none was
				// recorded.
				if (!(rowModel.getRowIndex() < firstRow || rowModel.getRowIndex() > lastRow)) {

					Iterator cellItr = rowModel.cellIterator();

					while(cellItr.hasNext()){

						CellEvaluationContext cellModel = (CellEvaluationContext) cellItr.next();
						CellPosition3 cellPosition = new CellPosition3(rowModel.getRowIndex(), cellModel.getColumnIndex(), sheetIndex);
						Pair<Short, Short> alignment = new Pair<Short, Short>((short) 1, (short) 2);

						if(cellAlignments.containsKey(cellPosition)){
							alignment = cellAlignments.get(cellPosition);
						}else{
							int rowIndex = rowModel.getRowIndex();
							Pair<Short,Short> style = originalRowAlignments.get(rowIndex);							
							if(style != null){
								alignment = style;
							}
						}

						// Here loadCell is called with true, where execute passed false.
						CellData cellData = actionsFactory.getSelection().loadCell(cellPosition, true, sheetIndex);

						if(!actionsFactory.getSheetModel().isInMergeCell(cellPosition) || cellRange.isSingleCell() || actionsFactory.getContext().containsMergedArea(cellPosition, cellRange)){
							cellData.setAlignment(alignment.first, alignment.second);
							actionsFactory.getSheetModel().invalidateCell(cellPosition);
						}
					}

				}
			}
		}		

        workbook = actionsFactory.getSelection().getWorkbook();
        ChartSheetModel sheetModel1 = workbook.getSheet(sheetIndex);

		int firstRow1 = cellRange.getFirstRow();
		int lastRow1 = cellRange.getLastRow();

		// Row styles are restored after the cells; a row whose clone comes back null, or that has
		// no recorded alignment, keeps its current style.
		for (int i = firstRow1; i <= lastRow1; i++) {

			actionsFactory.getSelection().evictRow(i);

			ChartRow rowModel = sheetModel1.getRow(i);

			if (rowModel == null) {
				rowModel = sheetModel1.getOrCreateRow(i);
			}

			CellStyle style = rowModel.getStyle();

			CellStyle clonedStyle = workbook.createCellStyle(style);

			if (clonedStyle == null)
				continue;

			if(originalRowAlignments.get(i) != null){

				Pair<Short, Short> origRowAlignment = originalRowAlignments.get(i);

				clonedStyle.setAlignment(origRowAlignment.first);
				clonedStyle.setVerticalAlignment(origRowAlignment.second);

				rowModel.setStyleIndex((short) workbook.getCellStyleIndex(clonedStyle));
			}
		}

		// Unlike execute, undo always finishes through a task queued on the UI thread, whichever
		// sheet is active.
		actionsFactory.getContext().runOnUi(new RowAlignmentFinishTask(this));

		return true;
	}

	/**
	 * Exposes the private pushAlignment to callers outside the class, for the case where execute
	 * deferred the update.
	 */
	public static void applyAlignment(RowAlignmentAction rowAlignmentAction) {
		rowAlignmentAction.pushAlignment();
	}
	
	/**
	 * Registers a change listener for this action on the factory's context; nothing in this class
	 * calls it.
	 */
	public static void scheduleAlignment(RowAlignmentAction rowAlignmentAction){
		RowAlignmentChangeListener listener = new RowAlignmentChangeListener(rowAlignmentAction);
		rowAlignmentAction.actionsFactory.getContext().addChangeListener(listener);
	}
	
	private void pushAlignment(){
		actionsFactory.getContext().runOnUi(new RowAlignmentTask(this));	
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RowAlignmentAction temp = (RowAlignmentAction) obj;
		if (horizontalAlign != temp.horizontalAlign) {
			return false;
		}
		if (verticalAlign != temp.verticalAlign) {
			return false;
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Extends the base hash with both alignments, in line with equals comparing them on top of
		// the base fields.
		result = prime * result + horizontalAlign;
		result = prime * result + verticalAlign;
		return result;
	}

}
