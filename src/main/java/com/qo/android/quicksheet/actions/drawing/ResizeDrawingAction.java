/*
 * Records a resize of one drawing, identified by sheet index, type and key, as an undoable action
 * that can be written to and read back from JSON. The constructor turns drag deltas into a target
 * grid corner. execute waits for the editor to settle, captures the drawing's current cell
 * position, computes a new box from that corner and applies it; undo applies the captured position
 * again. Only drawing type 1 is changed, and both methods post a ResizeRunnable on the quicksheet
 * handler whatever the outcome.
 */
package com.qo.android.quicksheet.actions.drawing;

import com.qo.android.quicksheet.actions.ActionsFactory;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellBorder;
import unnamed.CellBounds;
import unnamed.DrawingPosition;
import unnamed.IoUtils;
import unnamed.ResizeRunnable;
import unnamed.SheetEditorController;
import unnamed.SpreadsheetController;
import unnamed.UndoableAction;

public class ResizeDrawingAction extends BaseDrawingAction implements
		UndoableAction {

	/**
	 * Target grid corner; persisted by toJson and compared by equals and hashCode.
	 */
	private int newBottomOnGrid;
	private int newRightOnGrid;

	/**
	 * Set only by execute and transient, so it is not written out; undo restores whatever the last
	 * execute captured.
	 */
	private transient CellBorder originalDrawing;
	private transient boolean done;

	/**
	 * No-argument form for rebuilding from JSON: context and sheet come from the shared
	 * ActionsFactory, and fromJson then fills in the identifying fields.
	 */
	public ResizeDrawingAction() {
		super();

		this.context = ActionsFactory.getInstance().getContext();
		this.sheet = ActionsFactory.getInstance().getSelection();
	}

	public ResizeDrawingAction(SheetEditorController context,
			SpreadsheetController selection, CellBounds bounds, int dLeft,
			int dTop, int dRight, int dBottom) {
		super();

		this.context = context;
		this.sheet = selection;

		this.sheetIndex = bounds.span;
		this.drawingType = bounds.x;
		this.drawingKey = bounds.y;

		// Both deltas are added to the start edge, for example top 10, dTop 2 and dBottom 3 give
		// 15; the right edge uses left, dLeft and dRight the same way.
		this.newBottomOnGrid = bounds.bounds.top + dTop + dBottom;
		this.newRightOnGrid = bounds.bounds.left + dLeft + dRight;
	}

	/**
	 * Polls at most 10 times, 50 ms apart, so it waits about 500 ms at most. It carries on even if
	 * the freeze pane controller never finishes updating.
	 */
	private void waitUntilReady() {
        // make sure that the drawing editor is disabled
        context.getDrawingController().editorView.setEnabled( false );
        
        // make sure that the freeze panes are calculated
        context.getFreezePaneController().updatePane();
        
        // give everyone some time to finish their job
        for (int i=0; i<10; i++) {
            if ( !context.getFreezePaneController().updating ) {
            	break;
            } else {
                try {
                    Thread.sleep(50);
                } catch (Throwable e) { }
            }
        }
        // OK, we tried...
    }

	private void postRefresh() {
		// Called from the finally blocks of execute and undo, so the refresh is queued even when
		// they throw.
		context.getQuicksheet().getHandler().post(new ResizeRunnable(this));
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("actionId", this.getClass()
				.getCanonicalName());

		obj.put("sheetIndex", this.sheetIndex);
		obj.put("drawingType", this.drawingType);
		obj.put("drawingKey", this.drawingKey);

		obj.put("newBottomOnGrid", newBottomOnGrid);
		obj.put("newRightOnGrid", newRightOnGrid);

		return obj;
	}

	@Override
	public final void fromJson(JSONObject obj)
			throws JSONException {
		// A null object is a no-op, and a missing key leaves that field as it was, so values set
		// at construction survive a partial record.
		if (obj == null) {
			return;
		}

		if (obj.has("sheetIndex")) {
			this.sheetIndex = obj.getInt("sheetIndex");
		}
		if (obj.has("drawingType")) {
			this.drawingType = obj.getInt("drawingType");
		}
		if (obj.has("drawingKey")) {
			this.drawingKey = obj.getInt("drawingKey");
		}

		if (obj.has("newRightOnGrid")) {
			this.newRightOnGrid = obj.getInt("newRightOnGrid");
		}
		if (obj.has("newBottomOnGrid")) {
			this.newBottomOnGrid = obj.getInt("newBottomOnGrid");
		}
	}

	@Override
	public final boolean execute() {
		boolean success = true;
		// Reset first, so isDone stays false if anything below throws before the switch completes.
		done = false;
		try {
			waitUntilReady();

			// Captured before the change so that undo has the prior position to put back.
			originalDrawing = IoUtils.getTypedCellPosition(sheet, sheetIndex, drawingType, drawingKey);

			CellBorder newBox = IoUtils.computeCellPosition(sheet, new DrawingPosition(
					sheetIndex, newRightOnGrid, newBottomOnGrid));

		    switch (drawingType) {
		        case 1: {
		        	boolean changed = sheet.regionHelper.setSeriesRange(sheetIndex, newBox, drawingKey);
		        	// pendingKey is the key that undo later passes to setSeriesRange.
		        	pendingKey = drawingKey; 
		            success = onRedo(changed);
		            done = true;
		            break;
                }
		        // Any type other than 1 is marked done and reported as a success without touching
		        // the sheet.
		        default: {
		            done = true;
		            return success;
                }
		    }
		} finally {
			postRefresh();
		}
		return success;
	}

	@Override
	public final boolean undo() {
		boolean success = true;
		done = false;
		try {
			waitUntilReady();
			switch (drawingType) {
			case 1: {
				boolean removed = sheet.regionHelper.setSeriesRange( sheetIndex,
						originalDrawing, pendingKey);
				success = onUndo(removed);
				done = true;
				break;
			}
			default: {
				done = true;
				return success;
			}
			}
		} finally {
			postRefresh();
		}
		return success;
	}

	@Override
	public final boolean isDone() {
		return done;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ResizeDrawingAction other = (ResizeDrawingAction) obj;
		if (drawingKey != other.drawingKey)
			return false;
		if (drawingType != other.drawingType)
			return false;
		if (newBottomOnGrid != other.newBottomOnGrid)
			return false;
		if (newRightOnGrid != other.newRightOnGrid)
			return false;
		if (sheetIndex != other.sheetIndex)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same fields as equals, so equal actions always hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + drawingKey;
		result = prime * result + drawingType;
		result = prime * result + newBottomOnGrid;
		result = prime * result + newRightOnGrid;
		result = prime * result + sheetIndex;
		return result;
	}
}
