/*
 * Classifies one sheet cell for autofill. The constructor reads the cell's evaluation context and
 * sets cellType, and sets timeMillis, numericValue, subType, capitalization or multiWord according
 * to what it finds. Text is tried in order as a number, as a date through IoUtils.parseDateCell,
 * and against the locale month and weekday names of LocaleDateNames; anything else becomes
 * PROCESS_AS_CONST. The static collectNonEmpty filters a span of such objects, and setNameType
 * later settles a cell whose text matched more than one kind of name.
 */
package unnamed;

import com.qo.android.quicksheet.autofill.instrumentation.CapitalizationType;
import com.qo.android.quicksheet.autofill.instrumentation.CellSubType;
import com.qo.android.quicksheet.autofill.instrumentation.CellType;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;

public final class AutofillCellInfo {
    /**
     * Stays NULL when the cell or its evaluation context is null; in that case no other field
     * changes from its default.
     */
    public CellType cellType = CellType.NULL;
    public CellSubType subType = CellSubType.NONE;
    /**
     * Both -1 values remain unless a matching branch sets them. For the name types timeMillis
     * holds the name's index in its array rather than milliseconds, so "march" yields 2.
     */
    public long timeMillis = -1;
    public double numericValue = -1.0;
    public CapitalizationType capitalization = CapitalizationType.UNKNOWN;
    private final LocaleDateNames nameLists;
    public CellData cell;
    public boolean multiWord;
    /**
     * Null unless the three-argument constructor ran; isCellCompletelyEmpty throws while it is
     * null.
     */
    private Boolean cellEmpty;

    public AutofillCellInfo(LocaleDateNames localeDateNames, CellData cellData) {
        this.nameLists = localeDateNames;
        this.cell = cellData;
        if (this.cell != null && this.cell.getEvaluationContext() != null) {
            // Cell type codes map to types here: 2 and 5 to FORMULA, 3 to EMPTY, 4 to PROCESS_AS_CONST,
            // and 0 to a number or date. Any other code is read as text.
            if (this.cell.getEvaluationContext().getLastRowIndex() == 2 || this.cell.getEvaluationContext().getLastRowIndex() == 5) {
                this.cellType = CellType.FORMULA;
            } else if (this.cell.getEvaluationContext().getLastRowIndex() == 3) {
                this.cellType = CellType.EMPTY;
            } else if (this.cell.getEvaluationContext().getLastRowIndex() == 4) {
                this.cellType = CellType.PROCESS_AS_CONST;
            } else if (this.cell.getEvaluationContext().getLastRowIndex() == 0) {
                this.cell.getDefaultStyle().load();
                if (HSSFDateUtil.isCellDateFormatted(this.cell.getEvaluationContext())) {
                    this.timeMillis = this.cell.getEvaluationContext().getDateValue().getTime();
                    Calendar instance = Calendar.getInstance();
                    instance.setTime(this.cell.getEvaluationContext().getDateValue());
                    // A year before 1900 means the value holds only a time of day
                    if (instance.get(1) < 1900) {
                        this.cellType = CellType.TIME;
                    } else {
                        this.cellType = CellType.DATE;
                    }
                } else {
                    this.cellType = CellType.NUMERIC;
                    this.numericValue = this.cell.getEvaluationContext().getNumericValue();
                }
            } else {
                // Empty text returns EMPTY before capitalization is detected, so capitalization
                // then stays UNKNOWN.
                String text = this.cell.getEvaluationContext().getFormatString();
                if (text.length() == 0) {
                    this.cellType = CellType.EMPTY;
                    return;
                }
                this.capitalization = CapitalizationType.detectCapitalization(text);
                // Mixed capitalizations are folded into two plain cases: mixed with a capital
                // first becomes FIRST_IS_CAPITAL, and mixed with a lower-case first becomes
                // ALL_SMALL.
                if (this.capitalization == CapitalizationType.MIXED_FIRST_CAPITAL) {
                    this.capitalization = CapitalizationType.FIRST_IS_CAPITAL;
                } else if (this.capitalization == CapitalizationType.MIXED_FIRST_LOWER) {
                    this.capitalization = CapitalizationType.ALL_SMALL;
                }
                try {
                    // Double.parseDouble trims surrounding whitespace and also accepts forms such
                    // as "1e3" or "NaN". For example, "3.5" ends here as NUMERIC with numericValue
                    // 3.5.
                    double parseDouble = Double.parseDouble(text);
                    this.cellType = CellType.NUMERIC;
                    this.numericValue = parseDouble;
                } catch (Throwable th) {
                    // Date and time strings are checked before names. A match takes its type,
                    // subtype and millisecond value from the parsed result and stops here.
                    CellValueInfo parsed = IoUtils.parseDateCell(text);
                    if (parsed != null) {
                        this.cellType = parsed.type;
                        this.subType = parsed.subType;
                        this.timeMillis = parsed.value;
                        return;
                    }
                    CellValueInfo obj;
                    LocaleDateNames names = this.nameLists;
                    CellType cellType = CellType.NULL;
                    long j = 0;
                    // The name arrays and sets hold lower-case strings, so the text is lowered
                    // before lookup.
                    String toLowerCase = text.toLowerCase();
                    int i = 0;
                    // i counts how many of the four name sets contain the text. The first match,
                    // in the order month, short month, day, short day, fixes the type and the
                    // index j. In an English locale "may" is both a full and a short month name,
                    // so it gives MONTH_NAME, index 4 and i = 2.
                    if (names.monthSet.contains(toLowerCase)) {
                        i = 1;
                        if (cellType == CellType.NULL) {
                            cellType = CellType.MONTH_NAME;
                            j = (long) LocaleDateNames.indexOf(names.monthNames, toLowerCase);
                            i = 1;
                        }
                    }
                    if (names.shortMonthSet.contains(toLowerCase)) {
                        int i2 = i + 1;
                        if (cellType == CellType.NULL) {
                            CellType shortMonthType = CellType.SHORT_MONTH_NAME;
                            j = (long) LocaleDateNames.indexOf(names.shortMonthNames, toLowerCase);
                            cellType = shortMonthType;
                        }
                        i = i2;
                    }
                    if (names.daySet.contains(toLowerCase)) {
                        i++;
                        if (cellType == CellType.NULL) {
                            cellType = CellType.DAY_NAME;
                            j = (long) LocaleDateNames.indexOf(names.dayNames, toLowerCase);
                        }
                    }
                    if (names.shortDaySet.contains(toLowerCase)) {
                        i++;
                        if (cellType == CellType.NULL) {
                            cellType = CellType.SHORT_DAY_NAME;
                            j = (long) LocaleDateNames.indexOf(names.shortDayNames, toLowerCase);
                        }
                    }
                    // The third argument, i > 1, becomes multiWord and marks text that belongs to
                    // more than one name set.
                    if (cellType != CellType.NULL) {
                        obj = new CellValueInfo(cellType, j, i > 1);
                    } else {
                        obj = null;
                    }
                    if (obj != null) {
                        this.cellType = obj.type;
                        this.timeMillis = obj.value;
                        this.multiWord = obj.enabled;
                        return;
                    }
                    // Text that is not a number, a date or a known name is handled as a constant.
                    this.cellType = CellType.PROCESS_AS_CONST;
                }
            }
        }
    }

    /**
     * Also records whether the cell is completely empty, which makes isCellCompletelyEmpty usable.
     */
    public AutofillCellInfo(LocaleDateNames localeDateNames, CellData cellData, boolean z) {
        this(localeDateNames, cellData);
        this.cellEmpty = Boolean.valueOf(z);
    }

    /**
     * Returns the entries from i to i2 inclusive whose type is neither NULL nor EMPTY and that
     * have a cell. When i > i2 the result is empty, and get throws for indexes outside the list.
     */
    public static ArrayList<AutofillCellInfo> collectNonEmpty(IndexedList<AutofillCellInfo> indexedList, int i, int i2) {
        ArrayList<AutofillCellInfo> arrayList = new ArrayList(indexedList.size);
        while (i <= i2) {
            AutofillCellInfo info = indexedList.get(i);
            if (!(info.cellType == CellType.NULL || info.cellType == CellType.EMPTY || info.cell == null)) {
                arrayList.add(info);
            }
            i++;
        }
        return arrayList;
    }

    /**
     * Allowed only on an ambiguous name cell (a name type with no subtype and multiWord set) and
     * only with another name type as the argument. It clears multiWord and throws in every other
     * case.
     */
    public final void setNameType(CellType cellType) {
        if (this.cellType.isNameType() && this.subType == CellSubType.NONE && this.multiWord) {
            if (cellType.isNameType()) {
                this.cellType = cellType;
                this.multiWord = false;
                return;
            }
            throw new RuntimeException("invalid args");
        }
        throw new RuntimeException("CCI state is not applicable for setNameType()");
    }

    public final boolean isCellCompletelyEmpty() {
        if (this.cellEmpty != null) {
            return this.cellEmpty.booleanValue();
        }
        throw new RuntimeException("Use of isCellCompletelyEmpty() method is not applicable for this object.");
    }

    /**
     * Broader than a type check: it is also true when the cell or its evaluation context is
     * missing.
     */
    public final boolean isBlank() {
        return this.cellType == CellType.EMPTY || this.cellType == CellType.NULL || this.cell == null || this.cell.getEvaluationContext() == null;
    }
}
