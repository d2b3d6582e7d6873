package unnamed;

import android.text.Editable;
import android.widget.EditText;

import com.qo.android.quicksheet.Quicksheet;

/**
 * While a formula is edited, writes the range picked on the grid into the formula text at the
 * cursor. Further changes of the same pick replace the reference written before; a touch outside
 * the function panel ends the pick.
 */
public final class SelectionListenerHandler implements FormulaRangeListener, TouchInsideListener {

	private final Quicksheet quicksheet;

	/** The range being picked, or null when no pick is in progress. */
	public CellRange3 pendingRange;

	/** The first cell of the range being picked, or null when no pick is in progress. */
	public CellPosition3 pendingCell;

	/** Start of the reference written for the pending range in the formula text. */
	private int referenceStart;

	/** End of the reference written for the pending range in the formula text. */
	private int referenceEnd;

	public SelectionListenerHandler(Quicksheet quicksheet) {
		this.quicksheet = quicksheet;
	}

	@Override
	public final void onRangeChanged(CellRange3 range) {
		// The edited cell selected again (a refused Apply re-syncs the selection) is no pick.
		if (range == null || range.equals(Quicksheet.qsModelOf(this.quicksheet).selection)) {
			return;
		}
		EditText editView = this.quicksheet.getFormulaBarController().getEditText();
		Editable text = editView.getText();
		String reference = range.toReferenceString();
		// A key typed since the last pick moved the caret off its reference: this pick is a new one.
		if (this.pendingRange == null || this.referenceEnd > text.length() || editView.getSelectionStart() != this.referenceEnd) {
			int cursor = editView.getSelectionStart();
			this.referenceStart = cursor < 0 ? text.length() : cursor;
			this.referenceEnd = this.referenceStart;
		}
		text.replace(this.referenceStart, this.referenceEnd, reference);
		this.referenceEnd = this.referenceStart + reference.length();
		editView.setSelection(this.referenceEnd);
		this.pendingRange = range;
		this.pendingCell = new CellPosition3(range.getFirstRow(), range.getFirstCol(), range.getSheetIndex());
	}

	@Override
	public final void onTouchInside(boolean touchInside) {
		if (!touchInside) {
			this.pendingRange = null;
			this.pendingCell = null;
		}
	}
}
