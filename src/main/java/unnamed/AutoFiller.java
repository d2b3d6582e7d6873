package unnamed;

import com.qo.android.quicksheet.autofill.instrumentation.CapitalizationType;
import com.qo.android.quicksheet.autofill.instrumentation.CellSubType;
import com.qo.android.quicksheet.autofill.instrumentation.CellType;
import com.qo.android.quicksheet.autofill.instrumentation.Direction;
import com.qo.android.quicksheet.autofill.instrumentation.IncrementType;
import com.qo.android.quicksheet.autofill.instrumentation.MergedCellsHelper;
import com.qo.android.quicksheet.autofill.instrumentation.MergedCellsHelper.Compatibility;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;

public final class AutoFiller {

    /**
     * Cell infos of the source cells that hold data, keyed by row index for a single-column source
     * or by column index for a single-row source. computeFillGroups builds it only for a valid
     * selection that is not a full line and sets it to null otherwise; isUniqueInLine reads it.
     */
    private Map<Integer, AutofillCellInfo> cellsByIndex;

    /**
     * Together with lastIndex, the inclusive bounds of the keys of cellsByIndex; both stay at -1
     * until computeFillGroups fills the map.
     */
    private int firstIndex = -1;

    private int lastIndex = -1;

    /**
     * Locale month and day names, passed to every AutofillCellInfo built here and used by
     * fillSequences and fillTextSeries to turn a name index into text.
     */
    private LocaleDateNames dateNames = new LocaleDateNames();

    /**
     * With targetState, a scratch reader that copyCell overwrites on every call, so neither holds
     * meaning outside a single copyCell call.
     */
    private CellInfoReader sourceState = new CellInfoReader();

    private CellInfoReader targetState = new CellInfoReader();

    /**
     * With blankMarkerAlt, a format name that fillDateSeries compares, ignoring case, against the
     * source cell's format to decide whether a date is written as a spreadsheet number or as
     * locale-formatted text.
     */
    private String blankMarker = DateFormats.getBlankMarker();

    private String blankMarkerAlt = DateFormats.getBlankMarkerAlt();

    private SpreadsheetController sheet;

    /**
     * Built in the constructor from the normalized and possibly widened source range;
     * isMergeCompatible asks it about fillRange.
     */
    public final MergedCellsHelper mergedCells;

    private CellRange3 sourceRange;

    private CellRange3 targetRange;

    private CellPasteHelper pasteHelper;

    /**
     * Set when the source spans whole columns; in that case and for rowSelection, fillPair marks
     * source cells that have no data as blank.
     */
    public boolean columnSelection;

    public boolean rowSelection;

    /**
     * True when the source is one full column or one full row; isSelectionValid and isUniqueInLine
     * then return true without consulting cellsByIndex.
     */
    private boolean fullLine;

    /**
     * The part of the target range that lies outside the source on the side given by direction.
     */
    public CellRange3 fillRange;

    public Direction direction;
    
    /**
     * The caller's ranges are read into new CellRange3 instances and normalized, so the rest of
     * the class can rely on first indexes not exceeding last indexes.
     */
    public AutoFiller(SpreadsheetController sheet, CellRange3 sourceRange, CellRange3 targetRange, Direction direction) {
        this.sheet = sheet;
        this.sourceRange = new CellRange3(sourceRange);
        this.sourceRange.normalize();
        this.targetRange = new CellRange3(targetRange);
        this.targetRange.normalize();

        // A full-column source requires a full-column target; both last rows are moved to the
        // sheet's maximum row plus one so the fill covers every used row, and a mismatch throws.
        if (this.sourceRange.isFullColumn()) {
            this.columnSelection = true;
            this.fullLine = this.sourceRange.isSingleFullColumn();
            if (!this.targetRange.isFullColumn()) {
                throw new RuntimeException("Original range- cols selected; autofill range- not cols selected...");
            }
            int last = this.sheet.getMaxRow();
            this.sourceRange.setLastRow(last + 1);
            this.targetRange.setLastRow(last + 1);
        }
        else if (this.sourceRange.isFullRow()) {
            this.rowSelection = true;
            this.fullLine = this.sourceRange.isSingleFullRow();
            if (!this.targetRange.isFullRow()) {
                throw new RuntimeException("Original range- rows selected; autofill range- not rows selected...");
            }
            int last = this.sheet.getMaxColumn();
            this.sourceRange.setLastCol(last + 1);
            this.targetRange.setLastCol(last + 1);
        }
        
        // The merged-cell map is built after the widening above, so it covers the same rows or
        // columns as the ranges used later.
        this.mergedCells = new MergedCellsHelper(sheet, this.sourceRange);
        this.mergedCells.buildMergedMap();

        CellRange3 whole = this.targetRange;
        CellRange3 part = this.sourceRange;
        // Any source not fully inside the target is rejected before fillRange is derived.
        if (!whole.containsRange(part)) {
            throw new RuntimeException("Whole must contain part");
        }

        CellRange3 fillRange = whole.cloneRange();

        // fillRange keeps the target's span and drops everything up to the source on the fill
        // side. Example: target rows 0–9 and source rows 0–2 with DOWN give rows 3–9; source rows
        // 7–9 with UP give rows 0–6. A null direction fails in the switch itself with
        // NullPointerException.
        switch (direction) {
            case UP:
            {
                fillRange.setLastRow(part.getFirstRow() - 1);
                break;
            }
            case RIGHT:
            {
                fillRange.setFirstCol(part.getLastCol() + 1);
                break;
            }
            case DOWN:
            {
                fillRange.setFirstRow(part.getLastRow() + 1);
                break;
            }
            case LEFT:
            {
                fillRange.setLastCol(part.getFirstCol() - 1);
                break;
            }
            default:
                throw new RuntimeException("Wrong direction");
        }

        this.fillRange = fillRange;
        this.direction = direction;
    }
    
    /**
     * Gives the step sign for single-value series: -1 when filling LEFT or UP, 1 for RIGHT or
     * DOWN, and 0 for any other value.
     */
    private int stepSign() {
        switch (direction)
        {
            case LEFT:
            case UP:
            {
                return -1;
            }
            case RIGHT:
            case DOWN:
            {
                return 1;
            }
        }
        return 0;
    }
    
    /**
     * Removes any existing cell object at the position and clears the cell cache before fetching,
     * so the target starts fresh. A cell is created only when its source template is not
     * completely empty; otherwise getCell is asked without creation.
     */
    private CellData prepareCell(int row, int column, boolean isEmpty) {
        removeCellNote(row, column);
        this.sheet.clearCellCache();

        boolean create = !isEmpty;
        return getCell(row, column, create);
    }
    
    /**
     * Builds the target cell list in the same walk order as the origin in fillPair, columns outer
     * and rows inner, ascending for a positive range direction and descending for a negative one,
     * where start indexes are larger than end indexes. An empty source list makes the modulo below
     * throw ArithmeticException.
     */
    private IndexedList<CellData> buildTargets(CellRange targetRange, IndexedList<AutofillCellInfo> source) {
        IndexedList<CellData> result = new IndexedList<CellData>();
        int rowFrom = targetRange.getRowStart();
        int rowTo = targetRange.getRowEnd();
        int colFrom = targetRange.getColStart();
        int colTo = targetRange.getColEnd();

        int ncc = source.size;
        int direction = targetRange.getDirection();
        if (0 < direction)
        {
            for (int icol = colFrom; icol <= colTo; icol++)
            {
                for (int irow = rowFrom; irow <= rowTo; irow++)
                {
                    // The template cycles through the source by position. Example: 3 source cells
                    // and 7 targets use templates 0, 1, 2, 0, 1, 2, 0, so blocks of targets line
                    // up with the source block.
                    AutofillCellInfo t = source.get(result.size % ncc);
                    boolean isEmpty = t.isCellCompletelyEmpty();
                    CellData cell = prepareCell(irow, icol, isEmpty);
                    result.add(cell);
                }
            }
        }
        else if (direction < 0)
        {
            for (int icol = colFrom; icol >= colTo; icol--)
            {
                for (int irow = rowFrom; irow >= rowTo; irow--)
                {
                    AutofillCellInfo t = source.get(result.size % ncc);
                    boolean isEmpty = t.isCellCompletelyEmpty();
                    CellData cell = prepareCell(irow, icol, isEmpty);
                    result.add(cell);
                }
            }
        }
        else
        {
            throw new RuntimeException("Logic failure");
        }
        return result;
    }

    /**
     * Uses the source row's height, or the sheet's default height when that row object does not
     * exist, and always creates the target row to store it.
     */
    private void copyRowHeight(int sourceIndex, int targetIndex) {
        ChartRow sourceRow = sheet.getCurrentSheet().getRow(sourceIndex);
        int h = sourceRow != null ? sourceRow.getHeight() : sheet.getCurrentSheet().getDefaultRowHeightValue();
        sheet.getCurrentSheet().getOrCreateRow(targetIndex).setHeight(h);
    }
    
    /**
     * Runs two passes over the group's source cells. The first settles ambiguous day or month name
     * types when any sequenceable cell is multiWord; the second splits the list into runs of one
     * cell type and fills each run's targets with the method that matches its type.
     */
    private void fillSequences(CellGroup group) {
        IndexedList<AutofillCellInfo> cells = group.cells;

        CellType ct = CellType.NULL;

        boolean hasMultilines = false;

        for (int ii = 0; ii < cells.size; ++ii)
        {
            AutofillCellInfo cc = cells.get(ii);

            if (cc.cellType.isSequenceable() && cc.multiWord)
            {
                hasMultilines = true;
                break;
            }
        }

        if (hasMultilines)
        {
            // Only non-empty cells take part, so an empty cell between two names does not break
            // the chain of neighbours used below.
            ArrayList<AutofillCellInfo> singleCells = AutofillCellInfo.collectNonEmpty(cells, 0, cells.size - 1);

            ArrayList<ArrayList<CellType>> typeMatrix = new ArrayList<ArrayList<CellType>>();

            for (int ii = 0; ii < singleCells.size(); ++ii)
            {
                AutofillCellInfo c = singleCells.get(ii);
                String val = c.cell.getText();

                // collect every name type the text may stand for
                LocaleDateNames names = this.dateNames;
                // A text may match several name sets at once; each match becomes a candidate type,
                // and zero matches leaves an empty list that the neighbour checks step over.
                ArrayList<CellType> typelist = new ArrayList<CellType>();
                String lower = val.toLowerCase();
                if (names.monthSet.contains(lower))
                {
                    typelist.add(CellType.MONTH_NAME);
                }
                if (names.shortMonthSet.contains(lower))
                {
                    typelist.add(CellType.SHORT_MONTH_NAME);
                }
                if (names.daySet.contains(lower))
                {
                    typelist.add(CellType.DAY_NAME);
                }
                if (names.shortDaySet.contains(lower))
                {
                    typelist.add(CellType.SHORT_DAY_NAME);
                }
                typeMatrix.add(typelist);

                // A cell with exactly one candidate pins earlier ambiguous neighbours that include
                // that type, walking back until it meets another pinned cell or an ambiguous cell
                // without the type. Example: an ambiguous text found in both month sets, followed
                // by a text found only in the full month set, gets MONTH_NAME.
                if (typelist.size() == 1)
                {
                    CellType ct0 = typelist.get(0);

                    for (int ii0 = ii - 1; ii0 >= 0; --ii0)
                    {
                        ArrayList<CellType> typelist0 = typeMatrix.get(ii0);
                        if (typelist0.size() == 1)
                        {
                            break;
                        }
                        else if (typelist0.size() > 1)
                        {
                            if (typelist0.contains(ct0))
                            {
                                typelist0.clear();
                                typelist0.add(ct0);
                                singleCells.get(ii0).setNameType(ct0);
                            }
                            else
                            {
                                break;
                            }
                        }
                    }
                }
                else if (typelist.size() > 1)
                {
                    int ii0 = ii - 1;
                    if (ii0 >= 0)
                    {
                        ArrayList<CellType> typelist0 = typeMatrix.get(ii0);
                        if (typelist0.size() == 1)
                        {
                            CellType ct0 = typelist0.get(0);
                            if (typelist.contains(ct0))
                            {
                                typelist.clear();
                                typelist.add(ct0);
                                c.setNameType(ct0);
                            }
                        }
                    }
                }
            }
        }

        // A single-cell group has no title; the flag reaches fillNumericSeries through the entry.
        boolean hasTitle = cells.size > 1;

        for (int ii = 0; ii < cells.size; ++ii) {
            AutofillCellInfo cc = cells.get(ii);

            CellType type = cc.cellType;

            // s1 to s2 becomes one run: the loop keeps absorbing the next cell while it is NULL,
            // EMPTY or of the run's first type. Example: types NUMERIC, EMPTY, NUMERIC, DATE give
            // a NUMERIC run 0–2 and a DATE run 3–3.
            int s1 = ii;

            do
            {
                if (ii + 1 >= cells.size) {
                    break;
                }
                AutofillCellInfo cc1 = cells.get(ii + 1);

                if (!(cc1.cellType == CellType.NULL || cc1.cellType == CellType.EMPTY) && type != cc1.cellType) {
                    break;
                }
                ++ii;
            }
            while (true);

            int s2 = ii;

            // A run starting with NULL writes nothing, and neither does one starting with EMPTY,
            // which only absorbs following NULL or EMPTY cells.
            if (type == CellType.NULL) {
                continue;
            }

            // Every run type not listed in the branches below reaches the exception, so a new
            // sequence type needs both this chain and the dispatch chain further down.
            if (type != CellType.EMPTY) {
                CellEntry entry;
                if (type == CellType.PROCESS_AS_CONST) {
                    entry = new CellEntry(group, s1, s2, type, hasTitle);
                }

                else if (type == CellType.FORMULA) {
                    entry = new CellEntry(group, s1, s2, type, hasTitle);
                }

                else if (type == CellType.NUMERIC) {
                    entry = new CellEntry(group, s1, s2, type, hasTitle);
                }

                else if (CellType.isOneOf(type, CellType.DAY_NAME, CellType.SHORT_MONTH_NAME)) {
                    entry = new CellEntry(group, s1, s2, type, hasTitle);
                }

                else if (CellType.isOneOf(type, CellType.DATE, CellType.TIME)) {
                    entry = new CellEntry(group, s1, s2, type, hasTitle);
                }

                else {
                    throw new RuntimeException("This code place does not support sequence type " + type);
                }

                {
                    IndexedList<AutofillCellInfo> cellList;
                    IndexedList<CellData> targets;
                    int start;
                    int end;
                    CellType ctype;
                    boolean title;
                    boolean dirty;

                    // The entry's row and column fields serve as the start and end indexes of the
                    // run within the group's source and target lists.
                    cellList = entry.group.cells;
                    targets = entry.group.formulas;
                    start = entry.row;
                    end = entry.column;
                    ctype = entry.cellType;
                    title = entry.merged;
                    // The dirty and flag values come from the group's config; they decide between
                    // stepping and duplicating when a run has a single value.
                    dirty = entry.group.config.isDirty();
                    boolean rule = entry.group.config.getFlag();

                    if (ctype == CellType.PROCESS_AS_CONST) {
                        copyCells(cellList, targets, start, end);
                    }

                    else if (ctype == CellType.FORMULA) {
                        copyFormats(cellList, targets, start, end);
                    }

                    else if (ctype == CellType.NUMERIC) {
                        // Arguments match by position: fillNumericSeries receives the title flag
                        // as merged, the dirty flag as isEmpty and the rule flag as entryRule.
                        fillNumericSeries(cellList, targets, start, end, title, dirty, rule);
                    }

                    else if (CellType.isOneOf(ctype, CellType.DAY_NAME, CellType.SHORT_MONTH_NAME)) {
                        // Here the dirty flag arrives as the merged parameter, and the same holds
                        // for fillDateSeries below.
                        fillTextSeries(cellList, targets, start, end, ctype, dirty, rule);
                    }

                    else if (CellType.isOneOf(ctype, CellType.DATE, CellType.TIME)) {
                        fillDateSeries(cellList, targets, start, end, ctype, dirty, rule);
                    }

                    else {
                        throw new RuntimeException("Cannot process sequence with type = " + ctype);
                    }
                }
            }
        }
    }
    
    /**
     * Collects the origin cells of the pair and fills the target cells from them.
     */
    private void fillPair(RangePair pair)
    {
        // Origin cells are read in the origin's own direction, so for UP and LEFT pairs, whose
        // origin starts at the far end, the first info is the cell nearest the fill area.
        pair.validate();
        CellRange origin = pair.getOrigin();
        IndexedList<AutofillCellInfo> cells = new IndexedList<AutofillCellInfo>();

        int rs = origin.getRowStart();
        int re = origin.getRowEnd();
        int cs = origin.getColStart();
        int ce = origin.getColEnd();

        {
            // One position object is reused for every hasCellData query; its row and column are
            // overwritten per cell.
            CellPosition3 pos = new CellPosition3(0, 0, this.sheet.getActiveSheetIndex());
            int direction = origin.getDirection();
            if (0 < direction) {
                for (int i0 = cs; i0 <= ce; i0++)
                {
                    for (int i1 = rs; i1 <= re; i1++)
                    {
                        pos.row = i1;
                        pos.column = i0;
                        boolean blank;

                        CellData cell = this.getCell(i1, i0, false);

                        // Outside full-row or full-column selections no cell is marked blank here,
                        // whatever its contents.
                        if ((rowSelection || columnSelection) && !sheet.hasCellData(pos))
                        {
                            blank = true;
                        }
                        else
                        {
                            blank = false;
                        }
                        AutofillCellInfo cc = new AutofillCellInfo(dateNames, cell, blank);
                        cells.add(cc);
                    }
                }
            }
            else if (direction < 0)
            {
                // Mirror of the loop above for a negative origin direction, walking columns and
                // rows downwards from start to end.
                for (int i0 = cs; i0 >= ce; i0--)
                {
                    for (int i1 = rs; i1 >= re; i1--)
                    {
                        pos.row = i1;
                        pos.column = i0;
                        boolean blank;

                        CellData cell = this.getCell(i1, i0, false);

                        if ((rowSelection || columnSelection) && !sheet.hasCellData(pos))
                        {
                            blank = true;
                        }
                        else
                        {
                            blank = false;
                        }
                        AutofillCellInfo cc = new AutofillCellInfo(dateNames, cell, blank);
                        cells.add(cc);
                    }
                }
            }
            else
            {
                throw new RuntimeException("Logic failure");
            }
        }

        // The target list walks the pair's target range in its own direction, so index i of
        // targets pairs with source index i modulo the source count.
        IndexedList<CellData> iterator = buildTargets(pair.getTarget(), cells);
        CellGroup group = new CellGroup(pair, cells, iterator);
        // Series filling runs first; fillFormulas then visits every target once more, and the cell
        // cache is cleared at the end so later reads see the written cells.
        fillSequences(group);
        fillFormulas(group);

        sheet.clearCellCache();
    }

    /**
     * Copies the source cell's style index onto the target and optionally its text as a formula,
     * reading both style indexes through the shared readers. When the source is blank and both
     * cells use style index 0, the target cell is removed instead.
     */
    private void copyCell(AutofillCellInfo source, CellData target, boolean copyFormulaText)
    {
        CellData context = source.cell;
        sourceState.read(context);
        targetState.read(target);

        if (source.isBlank() && sourceState.value == 0 && targetState.value == 0)
        {
            removeCellNote(target.getRow(), target.getColumn());
            this.sheet.clearCellCache();
        }
        else
        {
            String ctext = context.getText();

            String otext = target.getText();

            // The style is touched only when the two indexes differ, so a target already sharing
            // the source's style keeps it.
            if (targetState.value != sourceState.value)
            {
                // Index 0 is the default style; rather than pointing the target at it, a new style
                // built from the source's style is added to the workbook and its index used.
                // Getting 0 back for that new style is treated as fatal.
                if (sourceState.value != 0)
                {
                    target.setStyleIndex(sourceState.value);
                }
                else
                {
                    // the source has the default style: add a copy of its style to the workbook
                    CellStyle sorg = context.getStyle();
                    CellStyle style2 = this.sheet.getWorkbook().createCellStyle(sorg);
                    int style2idx = sheet.getWorkbook().getCellStyleIndex(style2);
                    if (style2idx == 0)
                    {
                        throw new RuntimeException("Default style after create/add has index = 0");
                    }
                    target.setStyleIndex(style2idx);
                }
            }

            // Text handling needs an evaluation context; without one only the style change above
            // takes effect.
            if (target.getEvaluationContext() != null)
            {
                // The text is cleared first; with copyFormulaText the source text is then written
                // as a formula, otherwise the target's text read before the style change is put
                // back.
                target.setText("");

                if (copyFormulaText)
                {
                    target.setFormula(ctext);
                }
                else
                {
                    target.setText(otext);
                }
                // The context's int value is then set from the source reader's kind field, after
                // the text has been written.
                target.getEvaluationContext().setIntValue(sourceState.kind);
            }
        }
    }

    /**
     * Copies the run start..end of the source into each repetition of the source block across the
     * targets, with formula text. Example: 3 sources, run 1–2 and 8 targets copy into targets 1,
     * 2, 4, 5 and 7; target 8 would pass the last index and ends the loop.
     */
    private void copyCells(IndexedList<AutofillCellInfo> source, IndexedList<CellData> targets, int start, int end)
    {
        int i_source;
        int nsource = source.size;
        int lastIndex = targets.size - 1;
        if (lastIndex < 0)
        {
            throw new RuntimeException("targetItems should contain items, Sir");
        }
        for (int i_group = 0; i_group < targets.size; i_group += nsource)
        {
            if ((start + i_group) > lastIndex)
            {
                break;
            }
            i_source = start;
            for (int i_target = start + i_group; i_target <= end + i_group; i_target++, i_source++)
            {
                if (i_target > lastIndex)
                {
                    break;
                }
                AutofillCellInfo ee = source.get(i_source);
                // Source cells without an evaluation context are skipped and their targets keep
                // what prepareCell left.
                if (ee.cell.getEvaluationContext() != null)
                {
                    copyCell(ee, targets.get(i_target), true);
                }
            }
        }
    }

    /**
     * Steps day or month names, using each non-empty source cell's timeMillis as an index into the
     * chosen name array. Several names must all advance by the same wrapped distance, and then
     * each block copy moves by that distance times the name count; a single name steps by one in
     * the fill direction unless duplication is chosen.
     */
    private void fillTextSeries(IndexedList<AutofillCellInfo> source, IndexedList<CellData> targets, int start, int end,
                                CellType type, boolean merged, boolean entryRule)
    {
        String[] names;
        IncrementType incType = IncrementType.SIMPLE_ADD;
        switch (type)
        {
            case MONTH_NAME:
                names = dateNames.monthNames;
                break;
            case SHORT_MONTH_NAME:
                names = dateNames.shortMonthNames;
                break;
            case DAY_NAME:
                names = dateNames.dayNames;
                break;
            case SHORT_DAY_NAME:
                names = dateNames.shortDayNames;
                break;
            default:
            {
                throw new RuntimeException("CellType = " + type + " can not be processed");
            }
        }

        ArrayList<AutofillCellInfo> infos = AutofillCellInfo.collectNonEmpty(source, start, end);
        int nsource = source.size;
        int lastIndex = targets.size - 1;
        if (lastIndex < 0)
        {
            throw new RuntimeException("targetItems should contain items, Sir");
        }

        int ss = 1;

        // The capitalization of the first non-empty name is applied to every generated name; a run
        // with no non-empty cell fails here on the empty list.
        CapitalizationType caps = infos.get(0).capitalization;

        long A = 0;

        // Every consecutive pair must show the same distance. A backward move is wrapped by the
        // array length, so the last day name followed by the first counts as 1 with seven names.
        if (infos.size() != 1)
        {
            boolean A_initialized = false;
            long  A0 = -1;
            for (int i_info = 1; i_info < infos.size(); i_info ++)
            {
                AutofillCellInfo info0 = infos.get(i_info - 1);
                AutofillCellInfo info1 = infos.get(i_info);

                long w0 = info0.timeMillis;
                long w1 = info1.timeMillis;

                if (w1 < w0)
                {
                    w1 += names.length;
                }

                long a = w1 - w0;

                // A differing distance resets A to 0 and stops the scan; incType stays SIMPLE_ADD,
                // so each target then gets the same name as its source.
                if (A_initialized)
                {
                    if (A0 != a)
                    {
                        A0 = -1;
                        A = 0;
                        A_initialized = false;
                        break;
                    }
                    A = A0;
                }
                else
                {
                    A0 = a;
                    A = A0;
                    A_initialized = true;
                }
            }

            // The block shift is the common distance times the number of names. Example: indexes 1
            // and 2 give distance 1 and A 2, so the first repeat gets 3 and 4 and the second 5 and
            // 6.
            if (A_initialized)
            {
                incType = IncrementType.SIMPLE_ADD;
                ss = infos.size();
                A *= ss;
            }
        }
        else
        {
            // With one name, duplication happens only when merged, here the group's dirty flag, is
            // set and entryRule is not; otherwise the name steps by stepSign.
            if (merged && !entryRule)
            {
                incType = IncrementType.DUPLICATE;
            }
            else
            {
                incType = IncrementType.SIMPLE_ADD;
                ss = 1;
                A = stepSign() * ss;
            }
        }

        // nm counts block repetitions; each repeat starts nsource targets after the previous one,
        // and the loop ends once the run's first target index passes the last target.
        for (int nm = 0; ; nm++)
        {
            int i_source;

            int i_group = nsource * nm;

            if ((start + i_group) > lastIndex)
            {
                break;
            }

            int i_last = end + i_group;
            if (i_last > lastIndex)
            {
                i_last = lastIndex;
            }

            if (incType == IncrementType.SIMPLE_ADD)
            {
                i_source = start;
                for (int i_target = start + i_group; i_target <= i_last; i_target++, i_source++)
                {
                    AutofillCellInfo ii = source.get(i_source);

                    // Blank sources leave their targets as prepareCell left them.
                    if (ii.isBlank())
                    {
                        continue;
                    }
                    CellData ce = ii.cell;

                    // Negative indexes come from backward steps and are lifted by whole cycles
                    // before the modulo. Example: with seven names, index 0 and A = -1 give -1,
                    // lifted to 6.
                    long w1 = ii.timeMillis + (nm + 1) * A;
                    for (; ; )
                    {
                        if (w1 >= 0)
                        {
                            break;
                        }
                        w1 += names.length;
                    }

                    String name = CapitalizationType.applyCapitalization(names[(int) (w1 % names.length)], caps);

                    CellData t = targets.get(i_target);

                    // Style and context come from the source without its text, and the generated
                    // name is written afterwards.
                    copyCell(ii, t, false);

                    t.setText(name);
                }
            }
            else if (incType == IncrementType.DUPLICATE)
            {
                i_source = start;
                for (int i_target = start + i_group; i_target <= i_last; i_target++, i_source++)
                {
                    AutofillCellInfo ii = source.get(i_source);
                    if (ii.isBlank())
                    {
                        continue;
                    }
                    CellData ce = ii.cell;

                    CellData t = targets.get(i_target);
                    copyCell(ii, t, true);

                }
            }
            else
            {
                throw new RuntimeException("Increment type not supported: " + incType);
            }
        }
    }

    /**
     * Steps numbers by the common difference of the run's non-empty values, repeated per block, or
     * duplicates the source cells. Differences are computed with BigDecimal from the doubles'
     * decimal form, so 0.1, 0.2, 0.3 give two differences of exactly 0.1 and still count as an
     * even series.
     */
    private void fillNumericSeries(IndexedList<AutofillCellInfo> source, IndexedList<CellData> targets, int start, int end,
                                   boolean merged, boolean isEmpty, boolean entryRule)
    {
        IncrementType incType = IncrementType.UNKNOWN;
        double[] change = new double[1];
        change[0] = 0;
        // With no non-empty value the type stays UNKNOWN, and the fill loop throws once it reaches
        // a target.
        ArrayList<AutofillCellInfo> infos = AutofillCellInfo.collectNonEmpty(source, start, end);
        if (infos.size() != 1)
        {
            double difference = -1;
            boolean hasUp = false;

            for (int i = 1; i < infos.size(); ++i)
            {
                AutofillCellInfo from = infos.get(i - 1);
                AutofillCellInfo to = infos.get(i);

                double znum = from.numericValue;
                BigDecimal dnum = BigDecimal.valueOf(to.numericValue);

                double downdiff = dnum.subtract(BigDecimal.valueOf(znum)).doubleValue();
                if (hasUp)
                {
                    // Differences that agree within 1e-8 count as equal; the first mismatch marks
                    // the run SPECIAL, which turns into plain duplication below.
                    if (Math.abs(difference - downdiff) < 0.00000001)
                    {
                    }
                    else
                    {
                        difference = -1;
                        hasUp = false;
                        incType = IncrementType.SPECIAL;
                        break;
                    }
                }
                else
                {
                    hasUp = true;
                    difference = downdiff;
                }
            }

            // The block shift is the difference times the number of values. Example: 2, 4, 6 give
            // difference 2 and shift 6, so the first repeat writes 8, 10, 12.
            if (hasUp)
            {
                incType = IncrementType.SIMPLE_ADD;
                change[0] = BigDecimal.valueOf(difference).multiply(BigDecimal.valueOf(infos.size())).doubleValue();
            }

            if (incType == IncrementType.SPECIAL)
            {
                incType = IncrementType.DUPLICATE;
            }
        }
        else
        {
            // A single value steps by one in the fill direction when isEmpty, fed by the dirty
            // flag, and entryRule are both set, or when isEmpty is clear and merged, fed by the
            // title flag, is set; all other cases duplicate it.
            if (isEmpty)
            {
                if (entryRule)
                {
                    incType = IncrementType.SIMPLE_ADD;
                    change[0] = stepSign() * 1;
                }
                else
                {
                    incType = IncrementType.DUPLICATE;
                }
            }
            else if (merged)
            {
                incType = IncrementType.SIMPLE_ADD;
                change[0] = stepSign() * 1;
            }
            else
            {
                incType = IncrementType.DUPLICATE;
            }
        }

        int i_source;
        int nsource = source.size;
        int lastIndex = targets.size - 1;
        if (lastIndex < 0)
        {
            throw new RuntimeException("targetItems should contain items, Sir");
        }

        for (int nm = 0; ; nm++)
        {
            int i_group = nsource * nm;
            if ((start + i_group) > lastIndex)
            {
                break;
            }

            int i_last = end + i_group;
            if (i_last > lastIndex)
            {
                i_last = lastIndex;
            }

            if (incType == IncrementType.SIMPLE_ADD)
            {
                i_source = start;
                for (int i_target = start + i_group; i_target <= i_last; i_target++, i_source++)
                {
                    AutofillCellInfo ii = source.get(i_source);
                    if (ii.isBlank())
                    {
                        continue;
                    }
                    // The new value is change times the repeat number plus the source value, again
                    // computed in BigDecimal to keep decimal steps exact.
                    double w = BigDecimal.valueOf(change[0]).multiply(BigDecimal.valueOf(nm + 1)).add(
                            BigDecimal.valueOf(ii.numericValue)).doubleValue();

                    CellData ce = ii.cell;
                    CellData t = targets.get(i_target);


                    // When the source context reports a last row index of 1, the number is written
                    // while the target has style 0; clearing the text first makes copyCell restore
                    // an empty text, after which the text read after writing the number is put
                    // back.
                    if (ce.getEvaluationContext().getLastRowIndex() == 1)
                    {
                        // set the value on a default-styled cell, then copy the source and restore the text
                        t.setStyleIndex(0);
                        t.getEvaluationContext().setNumericValue(w);

                        String ss = t.getText();
                        t.setText("");
                        copyCell(ii, t, false);
                        t.setText(ss);
                    }
                    else
                    {
                        // Otherwise the style is copied first and the number written afterwards.
                        copyCell(ii, t, false);

                        t.getEvaluationContext().setNumericValue(w);
                    }
                }
            }
            else if (incType == IncrementType.DUPLICATE)
            {
                i_source = start;
                for (int i_target = start + i_group; i_target <= i_last; i_target++, i_source++)
                {
                    AutofillCellInfo ii = source.get(i_source);
                    if (ii.isBlank())
                    {
                        continue;
                    }
                    CellData ce = ii.cell;

                    CellData t = targets.get(i_target);
                    copyCell(ii, t, true);

                }
            }
            else if (incType == IncrementType.SPECIAL)
            {
                throw new RuntimeException("Sorry, we do not support 'special autofill mode' at the moment");
            }
            else
            {
                throw new RuntimeException("Number increment type is unknown: " + incType);
            }
        }
    }

    /**
     * Throws a RuntimeException carrying the info text when the condition is false.
     */
    private static void checkCondition(boolean condition, String info)
    {
        if (!condition)
        {
            throw new RuntimeException("Condition failed: " + info);
        }
    }

    /**
     * Tells whether the source cell at the given index has no neighbour of its own type within its
     * stretch of the source line, skipping empty and missing cells. Exactly one of row and column
     * must be -1; the other is the index along the single-row or single-column source. Example:
     * types NUMERIC, EMPTY, DATE, NUMERIC give true for index 3, since the scan back stops at
     * DATE.
     */
    private boolean isUniqueInLine(int row, int column)
    {
        if (!isSelectionValid())
        {
            throw new RuntimeException("Sorry, you may not be here");
        }

        if (fullLine)
        {
            return true;
        }

        // The sum counts the -1 arguments, so both given or both -1 are rejected.
        if ((row == -1 ? 1 : 0) + (column == -1 ? 1 : 0) != 1)
        {
            throw new RuntimeException("Either row or col must be given as -1");
        }

        // For a single-column source the row argument is the index and is moved into column, which
        // is then used as the map key below.
        if (this.isSingleColumn())
        {
            if (column != -1)
            {
                throw new RuntimeException("Original is one-column selection; you must provide a valid row index");
            }
            else
            {
                column = row;
            }
        }

        if (this.isSingleRow())
        {
            if (row != -1)
            {
                throw new RuntimeException("Original is one-row selection; you must provide a valid column index");
            }
        }

        // Indexes outside the range recorded by computeFillGroups are rejected rather than treated
        // as missing.
        if (!(firstIndex <= column && column <= lastIndex))
        {
            throw new RuntimeException("Input index is not valid");
        }

        // A missing entry means the sheet had no data there, which counts as not unique, as do
        // NULL and EMPTY types.
        AutofillCellInfo t = cellsByIndex.get(column);

        if (t == null)
        {
            return false;
        }
        else
        {
            CellType type = t.cellType;

            if (type == CellType.NULL)
            {
                return false;
            }
            else if (type == CellType.EMPTY)
            {
                return false;
            }

            // Scanning back, a cell of the same type ends with false, empty cells are passed over,
            // and a cell of another type ends the scan without deciding.
            for (int i = column - 1; i >= firstIndex; --i)
            {
                AutofillCellInfo tt = cellsByIndex.get(i);

                if (tt != null)
                {
                    CellType type0 = tt.cellType;

                    if (type0 == type)
                    {
                        return false;
                    }
                    else if (type0 == CellType.NULL || type0 == CellType.EMPTY)
                    {
                        continue;
                    }
                    else
                    {
                        break;
                    }
                }
            }

            // Scanning forward, the first non-empty cell decides: the same type gives false,
            // another type gives true.
            for (int i = column + 1; i <= lastIndex; i++)
            {
                AutofillCellInfo tt = cellsByIndex.get(i);
                if (tt != null)
                {
                    CellType type0 = tt.cellType;

                    if (type0 == type)
                    {
                        return false;
                    }
                    else if (type0 == CellType.NULL || type0 == CellType.EMPTY)
                    {
                        continue;
                    }
                    else
                    {
                        return true;
                    }
                }
            }

            // Reaching the line's end without a same-typed cell means the cell is unique.
            return true;
        }
    }

    /**
     * Returns true only when no cell in the range has data or content. The range is copied and
     * normalized first, so reversed origin and target ranges of UP and LEFT pairs are still walked
     * from low to high indexes.
     */
    private boolean isRangeFree(CellRange range)
    {
        CellPosition3 coord = new CellPosition3(0, 0, this.sheet.getActiveSheetIndex());
        ChartSheetModel sheet = this.sheet.getCurrentSheet();

        range = range.copy();
        range.normalize();

        for (int ii = range.getRowStart(); ii <= range.getRowEnd(); ii++)
        {
            for (int jj = range.getColStart(); jj <= range.getColEnd(); jj++)
            {
                coord.row = ii;
                coord.column = jj;

                // The first cell with data or content ends the scan with false.
                if (this.sheet.hasCellData(coord))
                {
                    return false;
                }

                if (this.sheet.hasCellContent(coord, sheet))
                {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Fetches the cell through the sheet's cache on the target range's sheet. A null cell always
     * throws, and so does a requested creation that yields no evaluation context.
     */
    private CellData getCell(int row, int column, boolean create) {
        CellPosition3 cellPosition = new CellPosition3(row, column, targetRange.getSheetIndex());
        CellData cell = this.sheet.getCellCached(cellPosition, create);
        if (cell == null) {
            throw new RuntimeException("docAdapter should give non-null QSCell2003");
        }
        if ((cell.getEvaluationContext() == null) && create) {
            throw new RuntimeException("QSCell2003.getCell(): could not create ICell; cannot continue, sorry");
        }

        return cell;
    }

    /**
     * Gives the target row the border index of the source row's style, 0 when the source row or
     * its style is missing. A missing target row is created only for a non-zero index, so default
     * styles do not create empty rows.
     */
    private void copyStyle(int sourceRowIndex, int targetRowIndex) {
        int borderIdx = 0;
        ChartRow sourceRow = this.sheet.getCurrentSheet().getRow(sourceRowIndex);
        if (sourceRow != null) {
            CellStyle sourceStyle = sourceRow.getStyle();
            if (sourceStyle != null) {
                borderIdx = sourceStyle.getBorderIndex();
            }
        }

        ChartRow targetRow = this.sheet.getCurrentSheet().getRow(targetRowIndex);
        if (targetRow == null) {
            if (borderIdx == 0) {
                return;
            }
            targetRow = this.sheet.getCurrentSheet().getOrCreateRow(targetRowIndex);
        }

        targetRow.setStyleIndex((short) borderIdx);
    }

    /**
     * Visits every target once after the series pass, pairing target i with source cell i modulo
     * the source count, the same cycling as buildTargets.
     */
    private void fillFormulas(CellGroup group)
    {
        IndexedList<AutofillCellInfo> cells = group.cells;
        IndexedList<CellData> formulas = group.formulas;
        for (int i_formula = 0; i_formula < formulas.size; i_formula++)
        {
            AutofillCellInfo cc = cells.get(i_formula % cells.size);
            CellData cell = cc.cell;

            // copy the source cell and its format
            CellData formulaCell = formulas.get(i_formula);
            // Only a template with a context and a data format is copied into the target's
            // context, and the target's format index is then set from the template style's border
            // index.
            if (cell.getEvaluationContext() != null && cell.getEvaluationContext().getDataFormat() != null)
            {
                formulaCell.getEvaluationContext().copyCellFrom(cell.getEvaluationContext(), false);
                formulaCell.getEvaluationContext().setFormatIndex(cc.cell.getStyle().getBorderIndex());
            }

            // let the blank be empty
            if (cc.isBlank())
            {
                // A blank template goes through copyCell, which removes the target when both cells
                // use style index 0 and otherwise copies the style.
                copyCell(cc, formulaCell, false);
            }
        }
    }

    /**
     * Copies formula cells block by block like copyCells and then lets the paste helper adjust
     * each copied formula relative to its source cell.
     */
    private void copyFormats(IndexedList<AutofillCellInfo> source, IndexedList<CellData> targets, int start, int end)
    {
        // The helper is created on first use and kept for later calls on this instance.
        if (this.pasteHelper == null)
        {
            this.pasteHelper = new CellPasteHelper();
        }

        int i_ss;
        int nss = source.size;
        int lastIndex = targets.size - 1;
        if (lastIndex < 0)
        {
            throw new RuntimeException("targetItems should contain items, Sir");
        }
        for (int i_group = 0; i_group < targets.size; i_group += nss)
        {
            if ((start + i_group) > lastIndex)
            {
                break;
            }
            i_ss = start;
            for (int i_target = start + i_group; i_target <= end + i_group; i_target++, i_ss++)
            {
                if (i_target > lastIndex)
                {
                    break;
                }

                AutofillCellInfo ii = source.get(i_ss);
                CellData ss = ii.cell;
                if (ss.getEvaluationContext() != null)
                {
                    CellData t = targets.get(i_target);

                    copyCell(ii, t, true);

                    // let the paste helper process the copied formula
                    int rowIndex = ss.getRow();
                    int columnIndex = ss.getColumn();
                    ChartSheetModel sourceSheet = ss.getEvaluationContext().getWorkbook();
                    // The sheet index is looked up from the source context's sheet in its own
                    // workbook, so the paste range points at the sheet the formula came from.
                    int sheetIndex = sourceSheet.getWorkbook().indexOfSheet(sourceSheet);

                    // The paste range is the single source cell on that sheet.
                    CellRange3 pasteRange = new CellRange3(rowIndex, columnIndex, rowIndex, columnIndex, sheetIndex);

                    this.pasteHelper.adjustFormulas(this.sheet.getCurrentSheet(), pasteRange, false, t.getEvaluationContext(), ss.getEvaluationContext(), sheetIndex);
                }
            }
        }
    }

    /**
     * Steps dates or times per block, either by a fixed number of milliseconds or by whole months,
     * or duplicates the source cells. The step type and amount sit in one-element arrays that
     * IoUtils.addIncrement reads.
     */
    private void fillDateSeries(IndexedList<AutofillCellInfo> source, IndexedList<CellData> targets, int start, int end,
                                CellType type, boolean merged, boolean entryRule)
    {
        IncrementType[] trg = new IncrementType[1];
        trg[0] = IncrementType.UNKNOWN;

        long[] ss = new long[1];
        ss[0] = 0;

        ArrayList<AutofillCellInfo> infos = AutofillCellInfo.collectNonEmpty(source, start, end);
        boolean eomode = false;
        if (infos.size() != 1)
        {
            IncrementType[] trg0 = new IncrementType[1];
            long[] ss0 = new long[1];

            IncrementType[] trg1 = new IncrementType[1];
            long[] ss1 = new long[1];

            boolean hasUp = false;
            int n_nonEoMonths = 0;

            int i;

            // End-of-month mode applies only when every non-empty date falls on the last day of
            // its month in the default calendar.
            for (i = 0; i < infos.size(); i++)
            {
                long t = infos.get(i).timeMillis;

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(t);

                if (!(cal.getActualMaximum(Calendar.DATE) == cal.get(Calendar.DATE)))
                {
                    n_nonEoMonths++;
                }
            }

            if (n_nonEoMonths == 0)
            {
                eomode = true;
            }
            else
            {
                eomode = false;
            }

            for (i = 1; i < infos.size(); i++)
            {
                AutofillCellInfo info0 = infos.get(i - 1);
                AutofillCellInfo info1 = infos.get(i);

                long w0 = info0.timeMillis;
                long w1 = info1.timeMillis;

                if (trg1.length != 1 || ss1.length != 1)
                {
                    throw new RuntimeException("Your input arrays are not correct [out] args");
                }

                // Each pair starts as a millisecond step equal to its exact difference.
                long downdiff = w1 - w0;
                long absdiff = Math.abs(downdiff);

                trg1[0] = IncrementType.MSECOND;
                ss1[0] = downdiff;

                // a difference of 27 days or more may be a step of whole months
                if (absdiff >= (27 * 24 * 60 * 60 * 1000L))
                {
                    Calendar cal0 = Calendar.getInstance();
                    cal0.setTimeInMillis(w0);

                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTimeInMillis(w1);

                    int y0 = cal0.get(Calendar.YEAR);
                    int m0 = cal0.get(Calendar.MONTH);
                    int d0 = cal0.get(Calendar.DATE);
                    int h0 = cal0.get(Calendar.HOUR);
                    int i0 = cal0.get(Calendar.MINUTE);
                    int s0 = cal0.get(Calendar.SECOND);

                    int y1 = cal1.get(Calendar.YEAR);
                    int m1 = cal1.get(Calendar.MONTH);
                    int d1 = cal1.get(Calendar.DATE);
                    int h1 = cal1.get(Calendar.HOUR);
                    int i1 = cal1.get(Calendar.MINUTE);
                    int s1 = cal1.get(Calendar.SECOND);

                    // A gap of at least 27 days with equal hour, minute and second becomes a month
                    // step when the days of month match or end-of-month mode holds. Example: the
                    // 15th of January to the 15th of February gives a step of 1 month, and so do
                    // January 31 and February 28 in end-of-month mode.
                    if (s0 == s1 && i0 == i1 && h0 == h1)
                    {
                        if (d0 == d1 || eomode)
                        {
                            trg1[0] = IncrementType.MONTH;
                            ss1[0] = y1 * 12 + m1 - (y0 * 12 + m0);
                        }
                    }
                }

                // All pairs must agree in type and amount; the first disagreement switches to
                // duplication with amount 0.
                if (hasUp)
                {
                    if (trg0[0] == trg1[0] && ss0[0] == ss1[0])
                    {
                    }
                    else
                    {
                        trg0[0] = IncrementType.DUPLICATE;
                        ss0[0] = 0;
                        break;
                    }
                }
                else
                {
                    hasUp = true;
                    trg0[0] = trg1[0];
                    ss0[0] = ss1[0];
                }
            }

            // The amount is scaled by the number of dates so each block repeat continues the
            // series. Example: two dates one month apart give 2 months per repeat.
            if (hasUp)
            {
                trg[0] = trg0[0];
                ss[0] = ss0[0] * infos.size();
            }
        }
        else
        {
            // A single date steps one day in the fill direction and a single time one hour.
            if (type == CellType.DATE)
            {
                trg[0] = IncrementType.MSECOND;
                ss[0] = 24 * 60 * 60 * 1000L * stepSign();
            }
            else if (type == CellType.TIME)
            {
                trg[0] = IncrementType.MSECOND;
                ss[0] = 60 * 60 * 1000L * stepSign();
            }
            else
            {
                throw new RuntimeException("Sorry, we have some wrong type");
            }

            // The merged parameter here is the group's dirty flag; together with a clear entryRule
            // it makes a single value duplicate.
            if (merged)
            {
                if (!entryRule)
                {
                    trg[0] = IncrementType.DUPLICATE;
                    ss[0] = 0;
                }
            }
        }

        int i_ss;
        int nss = source.size;

        int lastIndex = targets.size - 1;
        if (lastIndex < 0)
        {
            throw new RuntimeException("targetItems should contain items, Sir");
        }

        for (int nm = 0; ; nm++)
        {
            int i_group = nss * nm;
            if ((start + i_group) > lastIndex)
            {
                break;
            }

            int i_last = end + i_group;
            if (i_last > lastIndex)
            {
                i_last = lastIndex;
            }

            // For duplication each non-blank source cell is copied unchanged, formula text
            // included.
            if (trg[0] == IncrementType.DUPLICATE)
            {
                i_ss = start;
                for (int i_target = start + i_group; i_target <= i_last; i_target++, i_ss++)
                {
                    AutofillCellInfo ii = source.get(i_ss);
                    if (ii.isBlank())
                    {
                        continue;
                    }
                    CellData ce = ii.cell;

                    CellData t = targets.get(i_target);
                    copyCell(ii, t, true);

                }
            }
            else
            {
                i_ss = start;
                for (int i_target = start + i_group; i_target <= i_last; i_target++, i_ss++)
                {
                    AutofillCellInfo ii = source.get(i_ss);
                    if (ii.isBlank())
                    {
                        continue;
                    }

                    CellData ce = ii.cell;

                    // addIncrement receives the source time, the step type and amount, the repeat
                    // number nm + 1 and the end-of-month mode.
                    long w1 = IoUtils.addIncrement(ii.timeMillis, trg, ss, nm + 1, eomode);

                    CellData t = targets.get(i_target);

                    String format = ce.getEvaluationContext().getCellStyle().getFormatName();

                    // Unless the format name is a blank marker, the result is stored as a
                    // spreadsheet serial number under the copied style.
                    if (!format.equalsIgnoreCase(blankMarker) && !format.equalsIgnoreCase(blankMarkerAlt))
                    {
                        double ass = 0;
                        if (ii.cellType == CellType.TIME)
                        {
                            Calendar ttt = Calendar.getInstance();
                            ttt.setTimeInMillis(w1);
                            // POI's getExcelDate gives -1 for dates it cannot represent; the
                            // source cell is then copied unchanged with its text instead of a
                            // number.
                            ass = HSSFDateUtil.getExcelDate(ttt);
                        }
                        else if (ii.cellType == CellType.DATE)
                        {
                            ass = HSSFDateUtil.getExcelDate(new Date(w1));
                        }
                        if (ass != -1)
                        {
                            copyCell(ii, t, false);
                            t.getEvaluationContext().setNumericValue(ass);
                        }
                        else
                        {
                            copyCell(ii, t, true);
                        }
                    }
                    else
                    {
                        CellType ctype = ii.cellType;
                        CellSubType style = ii.subType;

                        // Under a blank-marker format the date is written as text, which needs the
                        // source's subtype to pick a formatting style; NONE throws.
                        if (style == CellSubType.NONE)
                        {
                            throw new RuntimeException(
                                    "Sorry, [subType] of CCI supposes that you must use type / format of your cell.");
                        }

                        String fff;
                        Date d = new Date(w1);

                        // The text uses java.text.DateFormat in the default locale, with the date
                        // or time style named by the subtype.
                        if (ctype == CellType.DATE)
                        {
                            switch (style)
                            {
                                case FULL:
                                    fff = DateFormat.getDateInstance(DateFormat.FULL).format(d);
                                    break;
                                case LONG:
                                    fff = DateFormat.getDateInstance(DateFormat.LONG).format(d);
                                    break;
                                case MEDIUM:
                                    fff = DateFormat.getDateInstance(DateFormat.MEDIUM).format(d);
                                    break;
                                case SHORT:
                                    fff = DateFormat.getDateInstance(DateFormat.SHORT).format(d);
                                    break;
                                default:
                                    throw new RuntimeException("type = date / unknown subType = " + style);
                            }
                        }
                        else if (ctype == CellType.TIME)
                        {
                            switch (style)
                            {
                                case FULL:
                                    fff = DateFormat.getTimeInstance(DateFormat.FULL).format(d);
                                    break;
                                case LONG:
                                    fff = DateFormat.getTimeInstance(DateFormat.LONG).format(d);
                                    break;
                                case MEDIUM:
                                    fff = DateFormat.getTimeInstance(DateFormat.MEDIUM).format(d);
                                    break;
                                case SHORT:
                                    fff = DateFormat.getTimeInstance(DateFormat.SHORT).format(d);
                                    break;
                                default:
                                    throw new RuntimeException("type = time / unknown subType = " + style);
                            }
                        }
                        else
                        {
                            throw new RuntimeException("Sorry, CCI is not of date / time [type] to call this methos");
                        }

                        // Style and context come from the source before the formatted text
                        // replaces the cell's text.
                        copyCell(ii, t, false);

                        t.setText(fff);
                    }
                }
            }
        }
    }

    /**
     * True for a source of more than one cell within a single column; a single cell counts as
     * neither a column nor a row.
     */
    private boolean isSingleColumn()
    {
        return !this.sourceRange.isSingleCell() && this.sourceRange.getFirstCol() == this.sourceRange.getLastCol();
    }

    /**
     * Looks up the row through getColumnCell on the source range's sheet and removes the cell
     * object at the column, if one exists.
     */
    private void removeCellNote(int rowIndex, int columnIndex)
    {
        ChartRow row = sheet.getColumnCell(this.sourceRange.getSheetIndex(), rowIndex);
        if (row != null)
        {
            // remove the existing cell, if any
            CellEvaluationContext cell = row.getCell(columnIndex);
            if (cell != null)
            {
                row.removeCell(cell);
            }
        }
    }
    
    /**
     * True for a source of more than one cell within a single row.
     */
    private boolean isSingleRow()
    {
        return !this.sourceRange.isSingleCell() && this.sourceRange.getFirstRow() == this.sourceRange.getLastRow();
    }

    /**
     * A full-line source is always valid; otherwise horizontal fills need a single-column source
     * and vertical fills a single-row source, so isUniqueInLine can work along that line.
     */
    private boolean isSelectionValid() {
        if (fullLine)
        {
            return true;
        }

        if ((direction == Direction.LEFT) || (direction == Direction.RIGHT))
        {
            return this.isSingleColumn();
        }

        if ((direction == Direction.UP) || (direction == Direction.DOWN))
        {
            return this.isSingleRow();
        }

        return false;
    }
    
    /**
     * For each target column it picks a source column that cycles through the source block and
     * calls copyRowHeight with those two column indexes. Example: source columns 2–3 filled RIGHT
     * to 7 pair targets 4, 5, 6, 7 with sources 2, 3, 2, 3.
     */
    public final void fillHorizontal() {
        if (direction == Direction.RIGHT) {
            int sourceFirst = this.sourceRange.getFirstCol();
            int sourceLast = this.sourceRange.getLastCol();
            int sensibleAmount = this.sourceRange.getColumnCount();
            int targetFirst = sourceLast + 1;
            int targetLast = this.targetRange.getLastCol();
            for (int targetRowIndex = targetFirst; targetRowIndex <= targetLast; targetRowIndex++) {
                int sourceRowIndex = sourceFirst + (Math.abs(targetRowIndex - targetFirst) % sensibleAmount);
                copyRowHeight(sourceRowIndex, targetRowIndex);
            }
        }
        else if (direction == Direction.LEFT) {
            // Leftward the source cycle starts at the last source column and counts down. Example:
            // source columns 5–6 filled to column 2 pair targets 4, 3, 2 with sources 6, 5, 6.
            int sourceFirst = this.sourceRange.getLastCol();
            int sourceLast = this.sourceRange.getFirstCol();
            int sensibleAmount = this.sourceRange.getColumnCount();
            int targetFirst = sourceLast - 1;
            int targetLast = this.targetRange.getFirstCol();
            for (int targetRowIndex = targetFirst; targetRowIndex >= targetLast; targetRowIndex--) {
                int sourceRowIndex = sourceFirst - (Math.abs(targetRowIndex - targetFirst) % sensibleAmount);
                copyRowHeight(sourceRowIndex, targetRowIndex);
            }
        }
        else {
            throw new RuntimeException("Wrong, unknown direction");
        }
    }

    /**
     * First builds cellsByIndex for a valid single-line selection, then creates one origin/target
     * pair per source column for vertical fills or per source row for horizontal fills and passes
     * it to fillPair of the given filler. Pairs whose origin and target are both free of data are
     * skipped.
     */
    public final void computeFillGroups(AutoFiller filler) {
        
        // An invalid or full-line selection leaves the map null; isUniqueInLine is then either
        // never reached or returns before using it.
        if(!isSelectionValid()) {
            this.cellsByIndex = null;
        }
        else
        {
            if(fullLine) {
                this.cellsByIndex = null;
            }
            else
            {
                this.sheet.getCurrentSheet();
                CellPosition3 coord = new CellPosition3(0,0,this.sheet.getActiveSheetIndex());
                cellsByIndex = new Hashtable<Integer, AutofillCellInfo>();
                // Only positions with data get an entry, so missing keys inside the index range
                // mean empty cells.
                if (this.isSingleColumn()) {
                    this.firstIndex = this.sourceRange.getFirstRow();
                    this.lastIndex = this.sourceRange.getLastRow();
                    int colIdx = this.sourceRange.getFirstCol();
                    for (int ii = firstIndex; ii <= lastIndex; ii++)
                    {
                        coord.row = ii;
                        coord.column = colIdx;
                        if (this.sheet.hasCellData(coord)) {
                            CellData ce = getCell(ii, colIdx, false);
                            AutofillCellInfo cc = new AutofillCellInfo(this.dateNames, ce);
                            cellsByIndex.put(ii, cc);
                        }
                    }
                }
                else {
                    if (this.isSingleRow()) {
                        this.firstIndex = this.sourceRange.getFirstCol();
                        this.lastIndex = this.sourceRange.getLastCol();
                        int rowIdx = this.sourceRange.getFirstRow();
                        for (int ii = firstIndex; ii <= lastIndex; ii++)
                        {
                            coord.row = rowIdx;
                            coord.column = ii;
                            if (this.sheet.hasCellData(coord)) {
                                CellData ce = getCell(rowIdx, ii, false);
                                AutofillCellInfo cc = new AutofillCellInfo(this.dateNames, ce);
                                cellsByIndex.put(ii, cc);
                            }
                        }
                    }
                    else {
                        throw new RuntimeException("We are neither col; nor row; we had to exit before this condition");
                    }
                }
            }
        }
        
        // Validity is read once and decides for every pair below whether it is marked dirty and
        // given a uniqueness flag.
        boolean isValid = this.isSelectionValid();

        // For UP the target must end at the source's last row and start above it; both checks
        // repeat for each column.
        if (direction == Direction.UP) {
            for (int ii = this.sourceRange.getFirstCol(); ii <= this.sourceRange.getLastCol(); ii++) {
                RangePair pair = new RangePair();

                checkCondition(this.targetRange.getLastRow() == this.sourceRange.getLastRow(),
                        "autofill/orig last rows must match");
                checkCondition(this.sourceRange.getFirstRow() > this.targetRange.getFirstRow(),
                        "orig row must be after autofill start");

                // The origin runs from the source's last row to its first and the target from just
                // above the source up to the target's first row, so both walk away from the fill
                // edge.
                pair.setOrigin(this.sourceRange.getLastRow(), this.sourceRange.getFirstRow(), ii, ii);
                pair.setTarget(this.sourceRange.getFirstRow() - 1, this.targetRange.getFirstRow(), ii, ii);

                // A pair is processed when either its origin or its target holds anything, so
                // stale target cells below an empty origin still get cleared.
                if (!isRangeFree(pair.getOrigin()) || !isRangeFree(pair.getTarget()))
                {
                    if (isValid)
                    {
                        pair.markDirty();
                        pair.setFlag(isUniqueInLine(-1, ii));
                    }
                    // The work goes to the filler argument, while the dirty mark and flag computed
                    // here from this instance's state travel inside the pair.
                    filler.fillPair(pair);
                }
            }
        }
        else if (direction == Direction.DOWN)
        {
            for (int ii = this.sourceRange.getFirstCol(); ii <= this.sourceRange.getLastCol(); ii++)
            {
                RangePair pair = new RangePair();

                checkCondition(this.sourceRange.getFirstRow() == this.targetRange.getFirstRow(),
                        "autofill/orig must start at same row");
                checkCondition(this.sourceRange.getLastRow() < this.targetRange.getLastRow(),
                        "orig rows must end before autofill");

                pair.setOrigin(this.sourceRange.getFirstRow(), this.sourceRange.getLastRow(), ii, ii);
                pair.setTarget(this.sourceRange.getLastRow() + 1, this.targetRange.getLastRow(), ii, ii);

                if (!isRangeFree(pair.getOrigin()) || !isRangeFree(pair.getTarget()))
                {
                    if (isValid)
                    {
                        pair.markDirty();
                        pair.setFlag(isUniqueInLine(-1, ii));
                    }
                    filler.fillPair(pair);
                }
            }
        }
        else if (direction == Direction.RIGHT)
        {
            // For RIGHT, each source row must start at the target's first column and end before
            // its last column.
            for (int ii = this.sourceRange.getFirstRow(); ii <= this.sourceRange.getLastRow(); ii++)
            {
                RangePair pair = new RangePair();

                checkCondition(this.sourceRange.getFirstCol() == this.targetRange.getFirstCol(),
                        "orig/autofill must start at same col");
                checkCondition(this.sourceRange.getLastCol() < this.targetRange.getLastCol(),
                        "orig last col must be before autofill last col");

                // Here the row index is passed as isUniqueInLine's row argument, which matches a
                // single-column source.
                pair.setOrigin(ii, ii, this.sourceRange.getFirstCol(), this.sourceRange.getLastCol());
                pair.setTarget(ii, ii, this.sourceRange.getLastCol() + 1, this.targetRange.getLastCol());

                if (!isRangeFree(pair.getOrigin()) || !isRangeFree(pair.getTarget()))
                {
                    if (isValid)
                    {
                        pair.markDirty();
                        pair.setFlag(isUniqueInLine(ii, -1));
                    }
                    filler.fillPair(pair);
                }
            }
        }
        else if (direction == Direction.LEFT)
        {
            for (int ii = this.sourceRange.getFirstRow(); ii <= this.sourceRange.getLastRow(); ii++)
            {
                RangePair pair = new RangePair();

                checkCondition(this.targetRange.getLastCol() == this.sourceRange.getLastCol(),
                        "orig/autofill must end at same col");
                checkCondition(this.sourceRange.getFirstCol() > this.targetRange.getFirstCol(),
                        "orig start col must be after autofill start col");

                // LEFT pairs mirror UP: the origin runs from the source's last column to its first
                // and the target from just left of the source to the target's first column.
                pair.setOrigin(ii, ii, this.sourceRange.getLastCol(), this.sourceRange.getFirstCol());
                pair.setTarget(ii, ii, this.sourceRange.getFirstCol() - 1, this.targetRange.getFirstCol());

                if (!isRangeFree(pair.getOrigin()) || !isRangeFree(pair.getTarget()))
                {
                    if (isValid)
                    {
                        pair.markDirty();
                        pair.setFlag(isUniqueInLine(ii, -1));
                    }
                    filler.fillPair(pair);
                }
            }
        }
        else
        {
            throw new RuntimeException("Wrong, unknown direction");
        }
    }
    
    /**
     * Reports compatibility only for the three listed results of the merged-cell check on
     * fillRange; any other result gives false.
     */
    public final boolean isMergeCompatible() {
        Compatibility compatibility = this.mergedCells.checkCompatibility(this.fillRange, this.direction);
        boolean isCompatible = false;
        switch (compatibility) {

            case NO_MERGED_CELLS_AT_ALL:
            case TARGET_DOES_NOT_CONTAIN_ANY_MERGED_AREAS:
            case TARGET_CONTAINS_COMPATIBLE_MERGE_CELLS:
                isCompatible = true;
                break;
        }
        return isCompatible;
    }
    
    /**
     * For each target row it picks a source row that cycles through the source block and copies
     * that row's style border index. Example: source rows 0–1 filled DOWN to row 5 pair targets 2,
     * 3, 4, 5 with sources 0, 1, 0, 1.
     */
    public final void fillVertical() {
        if (this.direction == Direction.DOWN) {
            int sourceFirst = this.sourceRange.getFirstRow();
            int sourceLast = this.sourceRange.getLastRow();
            int sensibleAmount = this.sourceRange.getRowCount();
            int targetFirst = sourceLast + 1;
            int targetLast = this.targetRange.getLastRow();
            for (int targetRowIndex = targetFirst; targetRowIndex <= targetLast; targetRowIndex++) {
                int sourceRowIndex = sourceFirst + (Math.abs(targetRowIndex - targetFirst) % sensibleAmount);
                this.copyStyle(sourceRowIndex, targetRowIndex);
            }
        }
        else if (this.direction == Direction.UP) {
            // Upward the cycle starts at the last source row and counts down, mirroring the
            // leftward case of fillHorizontal.
            int sourceFirst = this.sourceRange.getLastRow();
            int sourceLast = this.sourceRange.getFirstRow();
            int sensibleAmount = this.sourceRange.getRowCount();
            int targetFirst = sourceLast - 1;
            int targetLast = this.targetRange.getFirstRow();
            for (int targetRowIndex = targetFirst; targetRowIndex >= targetLast; targetRowIndex--) {
                int sourceRowIndex = sourceFirst - (Math.abs(targetRowIndex - targetFirst) % sensibleAmount);
                this.copyStyle(sourceRowIndex, targetRowIndex);
            }
        }
        else {
            throw new RuntimeException("Wrong, unknown direction");
        }
    }
}
