package unnamed;

/**
 * Moves the references of parsed formulas when rows or columns of a sheet are inserted, deleted
 * or moved: references to the rows (or columns) first..last of the sheet are moved by amount.
 * A negative amount deletes the rows (or columns) just before first: references to them become
 * #REF!, and areas lose them. References without a sheet name belong to the sheet the formula is
 * on; sheet-qualified ones name their sheet. Also holds the checks and shifts used when pasting
 * formulas.
 */
public final class RangeFilter {
	private final int sheetIndex;
	private final int first;
	private final int last;
	private final int amount;
	private final boolean columns;

	private RangeFilter(int sheetIndex, int first, int last, int amount, boolean columns) {
		this.sheetIndex = sheetIndex;
		this.first = first;
		this.last = last;
		this.amount = amount;
		this.columns = columns;
	}

	/**
	 * Moves rows first..last of the sheet by amount rows.
	 */
	public static RangeFilter create(int sheetIndex, int first, int last, int amount) {
		return new RangeFilter(sheetIndex, first, last, amount, false);
	}

	/**
	 * Moves columns first..last of the sheet by amount columns.
	 */
	public static RangeFilter createAll(int sheetIndex, int first, int last, int amount) {
		return new RangeFilter(sheetIndex, first, last, amount, true);
	}

	/**
	 * Adjusts the references of a formula on sheet currentSheet; true when any changed.
	 */
	public boolean matchesRow(FormulaToken[] tokens, int currentSheet) {
		return adjust(tokens, currentSheet);
	}

	public boolean matchesRowShift(FormulaToken[] tokens, int currentSheet) {
		return adjust(tokens, currentSheet);
	}

	public boolean matchesFormulaRow(FormulaToken[] tokens, int currentSheet) {
		return adjust(tokens, currentSheet);
	}

	/**
	 * Whether a formula on sheet currentSheet refers to the row (or column) first, the one being
	 * removed. Its references are left as they are: those past it are moved afterwards by a filter
	 * that starts after it, so moving them here too would move them twice.
	 */
	public boolean matchesColumn(FormulaToken[] tokens, int currentSheet) {
		if (tokens == null) {
			return false;
		}
		for (FormulaToken token : tokens) {
			if (token instanceof CellRefToken && currentSheet == sheetIndex) {
				CellRefToken ref = (CellRefToken) token;
				if (spans(columns ? ref.getCol() : ref.getRow(), columns ? ref.getCol() : ref.getRow())) {
					return true;
				}
			} else if (token instanceof SheetCellRefToken && ((SheetCellRefToken) token).getSheetIndex() == sheetIndex) {
				SheetCellRefToken ref = (SheetCellRefToken) token;
				if (spans(columns ? ref.getCol() : ref.getRow(), columns ? ref.getCol() : ref.getRow())) {
					return true;
				}
			} else if (token instanceof AreaRefToken && currentSheet == sheetIndex) {
				AreaRefToken area = (AreaRefToken) token;
				if (columns ? spans(area.getFirstCol(), area.getLastCol()) : spans(area.getFirstRow(), area.getLastRow())) {
					return true;
				}
			} else if (token instanceof SheetAreaRefToken && ((SheetAreaRefToken) token).getSheetIndex() == sheetIndex) {
				SheetAreaRefToken area = (SheetAreaRefToken) token;
				if (columns ? spans(area.getFirstCol(), area.getLastCol()) : spans(area.getFirstRow(), area.getLastRow())) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean spans(int from, int to) {
		return from <= first && first <= to;
	}

	private boolean adjust(FormulaToken[] tokens, int currentSheet) {
		if (tokens == null) {
			return false;
		}
		boolean changed = false;
		for (int i = 0; i < tokens.length; i++) {
			FormulaToken token = tokens[i];
			if (token instanceof CellRefToken && currentSheet == sheetIndex) {
				CellRefToken ref = (CellRefToken) token;
				if (removed(columns ? ref.getCol() : ref.getRow())) {
					tokens[i] = new ValueToken(EvalErrorCode.REF_INVALID);
					changed = true;
				} else if (columns) {
					int col = move(ref.getCol());
					changed |= col != ref.getCol();
					ref.setCol(col);
				} else {
					int row = move(ref.getRow());
					changed |= row != ref.getRow();
					ref.setRow(row);
				}
			} else if (token instanceof SheetCellRefToken
					&& ((SheetCellRefToken) token).getSheetIndex() == sheetIndex) {
				SheetCellRefToken ref = (SheetCellRefToken) token;
				if (removed(columns ? ref.getCol() : ref.getRow())) {
					tokens[i] = new ValueToken(EvalErrorCode.REF_INVALID);
					changed = true;
				} else if (columns) {
					int col = move(ref.getCol());
					changed |= col != ref.getCol();
					ref.setCol(col);
				} else {
					int row = move(ref.getRow());
					changed |= row != ref.getRow();
					ref.setRow(row);
				}
			} else if (token instanceof AreaRefToken && currentSheet == sheetIndex) {
				AreaRefToken area = (AreaRefToken) token;
				if (columns ? removed(area.getFirstCol()) && removed(area.getLastCol())
						: removed(area.getFirstRow()) && removed(area.getLastRow())) {
					tokens[i] = new ValueToken(EvalErrorCode.REF_INVALID);
					changed = true;
				} else if (columns) {
					int firstCol = moveStart(area.getFirstCol());
					int lastCol = moveEnd(area.getLastCol());
					changed |= firstCol != area.getFirstCol() || lastCol != area.getLastCol();
					area.setFirstCol(firstCol);
					area.setLastCol(lastCol);
				} else {
					int firstRow = moveStart(area.getFirstRow());
					int lastRow = moveEnd(area.getLastRow());
					changed |= firstRow != area.getFirstRow() || lastRow != area.getLastRow();
					area.setFirstRow(firstRow);
					area.setLastRow(lastRow);
				}
			} else if (token instanceof SheetAreaRefToken
					&& ((SheetAreaRefToken) token).getSheetIndex() == sheetIndex) {
				SheetAreaRefToken area = (SheetAreaRefToken) token;
				if (columns ? removed(area.getFirstCol()) && removed(area.getLastCol())
						: removed(area.getFirstRow()) && removed(area.getLastRow())) {
					tokens[i] = new ValueToken(EvalErrorCode.REF_INVALID);
					changed = true;
				} else if (columns) {
					int firstCol = moveStart(area.getFirstCol());
					int lastCol = moveEnd(area.getLastCol());
					changed |= firstCol != area.getFirstCol() || lastCol != area.getLastCol();
					area.setFirstCol(firstCol);
					area.setLastCol(lastCol);
				} else {
					int firstRow = moveStart(area.getFirstRow());
					int lastRow = moveEnd(area.getLastRow());
					changed |= firstRow != area.getFirstRow() || lastRow != area.getLastRow();
					area.setFirstRow(firstRow);
					area.setLastRow(lastRow);
				}
			}
		}
		return changed;
	}

	/**
	 * A row or column inside first..last moves by amount, but not below 0.
	 */
	private int move(int index) {
		if (index >= first && index <= last) {
			return Math.max(0, index + amount);
		}
		return index;
	}

	/**
	 * Whether a deletion removes the row or column: with a negative amount, the rows (or
	 * columns) just before first are the deleted ones, and those from first on move into them.
	 */
	private boolean removed(int index) {
		return amount < 0 && index >= first + amount && index < first;
	}

	/** The start of an area: one in the deleted rows (or columns) becomes the first one after them. */
	private int moveStart(int index) {
		return removed(index) ? first + amount : move(index);
	}

	/** The end of an area: one in the deleted rows (or columns) becomes the last one before them. */
	private int moveEnd(int index) {
		return removed(index) ? first + amount - 1 : move(index);
	}

	/**
	 * Whether the cell lies in the rectangle fromRow..toRow by fromCol..toCol.
	 */
	public static boolean containsPoint(int row, int col, int fromRow, int fromCol, int toRow, int toCol) {
		return row >= fromRow && row <= toRow && col >= fromCol && col <= toCol;
	}

	/**
	 * Whether the area lies wholly in the rectangle fromRow..toRow by fromCol..toCol.
	 */
	public static boolean containsArea(int firstRow, int firstCol, int lastRow, int lastCol,
			int fromRow, int fromCol, int toRow, int toCol) {
		return containsPoint(firstRow, firstCol, fromRow, fromCol, toRow, toCol)
				&& containsPoint(lastRow, lastCol, fromRow, fromCol, toRow, toCol);
	}

	/**
	 * Moves a reference by whole rows and columns, never below row or column 0, and returns it.
	 * The sheet argument is the sheet the formula is pasted into.
	 */
	public static FormulaToken shiftReference(CellRefToken ref, int rowShift, int colShift, ChartSheetModel sheet) {
		return shiftReference(ref, rowShift, colShift);
	}

	public static FormulaToken shiftReference(SheetCellRefToken ref, int rowShift, int colShift, ChartSheetModel sheet) {
		return shiftReference(ref, rowShift, colShift);
	}

	public static FormulaToken shiftReference(AreaRefToken ref, int rowShift, int colShift, ChartSheetModel sheet) {
		return shiftReference(ref, rowShift, colShift);
	}

	public static FormulaToken shiftReference(SheetAreaRefToken ref, int rowShift, int colShift, ChartSheetModel sheet) {
		return shiftReference(ref, rowShift, colShift);
	}

	public static FormulaToken shiftReference(CellRefToken ref, int rowShift, int colShift) {
		ref.setRow(Math.max(0, ref.getRow() + rowShift));
		ref.setCol(Math.max(0, ref.getCol() + colShift));
		return ref;
	}

	public static FormulaToken shiftReference(SheetCellRefToken ref, int rowShift, int colShift) {
		ref.setRow(Math.max(0, ref.getRow() + rowShift));
		ref.setCol(Math.max(0, ref.getCol() + colShift));
		return ref;
	}

	public static FormulaToken shiftReference(AreaRefToken ref, int rowShift, int colShift) {
		ref.setFirstRow(Math.max(0, ref.getFirstRow() + rowShift));
		ref.setLastRow(Math.max(0, ref.getLastRow() + rowShift));
		ref.setFirstCol(Math.max(0, ref.getFirstCol() + colShift));
		ref.setLastCol(Math.max(0, ref.getLastCol() + colShift));
		return ref;
	}

	public static FormulaToken shiftReference(SheetAreaRefToken ref, int rowShift, int colShift) {
		ref.setFirstRow(Math.max(0, ref.getFirstRow() + rowShift));
		ref.setLastRow(Math.max(0, ref.getLastRow() + rowShift));
		ref.setFirstCol(Math.max(0, ref.getFirstCol() + colShift));
		ref.setLastCol(Math.max(0, ref.getLastCol() + colShift));
		return ref;
	}

	/**
	 * Moves every reference of a formula by whole rows and columns.
	 */
	public static void shiftReference(FormulaToken[] refs, int rowShift, int colShift) {
		if (refs == null) {
			return;
		}
		for (FormulaToken token : refs) {
			if (token instanceof CellRefToken) {
				shiftReference((CellRefToken) token, rowShift, colShift);
			} else if (token instanceof SheetCellRefToken) {
				shiftReference((SheetCellRefToken) token, rowShift, colShift);
			} else if (token instanceof AreaRefToken) {
				shiftReference((AreaRefToken) token, rowShift, colShift);
			} else if (token instanceof SheetAreaRefToken) {
				shiftReference((SheetAreaRefToken) token, rowShift, colShift);
			}
		}
	}

	/**
	 * Points every sheet-qualified reference of a formula at the given sheet.
	 */
	public static void updateSheetIndex(FormulaToken[] tokens, int sheetIndex) {
		if (tokens == null) {
			return;
		}
		for (FormulaToken token : tokens) {
			if (token instanceof SheetCellRefToken) {
				((SheetCellRefToken) token).setSheetIndex(sheetIndex);
			} else if (token instanceof SheetAreaRefToken) {
				((SheetAreaRefToken) token).setSheetIndex(sheetIndex);
			}
		}
	}
}
