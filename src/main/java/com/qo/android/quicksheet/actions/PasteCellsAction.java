/*
 * Records a paste of copied cells so it can be undone, replayed and saved. The constructor reads
 * the paste type, copied range, target range, sheet indexes, cut flag and parsed clipboard rows
 * from PasteManager, then snapshots the target cells before anything is pasted. execute posts
 * PasteCellsTask to the UI thread, and undo posts restoreCells, which moves the block back and
 * writes the snapshot into the cells. Both restoreCells and the paste task read the snapshot maps
 * and the hidden row and column offsets that captureCells fills. toJson and fromJson carry the
 * ranges and flags, and fromJson takes a new snapshot.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.qo.android.quicksheet.copypaste.MergedCellException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LabelHolder;
import unnamed.CellData;
import unnamed.CellEvaluationContext;
import unnamed.CellLayoutHelper;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.ChartWorkbook;
import unnamed.NamedEntry;
import unnamed.PasteCellsTask;
import unnamed.PasteCellsErrorToastTask;
import unnamed.PasteCellsFinishTask;
import unnamed.PasteManager;
import unnamed.UndoableAction;

/** The Pasting cells operation */
public class PasteCellsAction implements UndoableAction
{
    /**
     * Text of each source cell whose text is non-empty, keyed by position with the source sheet
     * index. captureCells fills it and restoreCells reads it. It is transient and not in the JSON,
     * so fromJson and a restoring execute rebuild it.
     */
    private transient HashMap<CellPosition3, String> sourceTexts;
    /**
     * Destination cells whose text is non-empty, or whose format index differs from the current
     * sheet's first column style. The stored text can be null or empty when only the format index
     * qualified.
     */
    private transient HashMap<CellPosition3, String> destTexts;
    /** Each captured cell's type, written back after its text: a text that reads as a number stays text. */
    private transient HashMap<CellPosition3, Integer> sourceTypes;
    /**
     * Always receives an entry together with destTexts under the same key, so restoreCells' lookup
     * of a destTexts key never unboxes null. sourceTypes pairs with sourceTexts in the same way.
     */
    private transient HashMap<CellPosition3, Integer> destTypes;

    /**
     * restoreCells writes a stored format index back only for positions that have an entry.
     * captureCells recreates this map and destStyleIds empty on each call.
     */
    private transient HashMap<CellPosition3, Integer> sourceStyleIds;
    private transient HashMap<CellPosition3, Integer> destStyleIds;
    /**
     * For each destination cell with a non-null cell style, the data format entry it had. The
     * value may be null, and restoreCells skips the text replacement in that case.
     */
    private transient HashMap<CellPosition3, NamedEntry> hyperlinks;
    /**
     * Border index of the cell style, stored under the same keys as hyperlinks. restoreCells
     * applies it as the format index.
     */
    private transient HashMap<CellPosition3, Integer> destLinkStyleIds;

    /**
     * Hidden columns of the source sheet that fall inside sourceRange, stored as offsets from its
     * first column, and only in mode 4. For example, hidden column 5 with the source starting at
     * column 3 stores 2.
     */
    private HashSet<Integer> columnIndexes;
    /**
     * Hidden source rows inside sourceRange, stored as offsets from its first row, and only in
     * mode 3.
     */
    private HashSet<Integer> rowIndexes;
    /**
     * execute and restoreCells reset this to false at their start, and isDone reports it.
     */
    public transient boolean completed = false;
    /**
     * Range passed to the constructor. It counts toward equals and hashCode and is written to JSON
     * under the plain corner keys.
     */
    private CellRange3 selection;
    private CellRange3 sourceRange;
    private CellRange3 destRange;
    /**
     * Paste type read from PasteManager state. Only values 3 and 4 change behaviour here, through
     * captureCells.
     */
    private int selectionMode = 0;
    /**
     * Maximum row of the selection at construction. It is not written to JSON, so it stays 0 after
     * fromJson.
     */
    private int sheetRowCount = 0;
    /**
     * Read from PasteManager.getPasteColumn() and used as the sheet index for sourceRange,
     * loadCell and PasteManager calls.
     */
    private int sourceSheetIndex;
    private int destSheetIndex;
    private int lastAppliedIndex = 0;
    private ActionsFactory actionsFactory;
    private Context context;
    private boolean cut;
    /**
     * Parsed clipboard rows. The reference is held as PasteManager returns it. They are written to
     * JSON only when sourceRange is null.
     */
    private List<List<LabelHolder>> clipboardStubs;

    /**
     * Used before fromJson, which fills the ranges, indexes and context. Until then context is
     * null and no snapshot exists.
     */
    public PasteCellsAction()
    {
        this.actionsFactory = ActionsFactory.getInstance();
    }

    /**
     * @param selection
     *            the selected range to paste into
     */
    public PasteCellsAction(final ActionsFactory actionsFactory, Context context, CellRange3 selection)
    {
        this.actionsFactory = actionsFactory;
        this.context = context;
        // Every value below is read from PasteManager at construction. Later changes to the
        // clipboard do not alter this action.
        selectionMode = PasteManager.getInstance().getState().getInstance().pasteType;
        sheetRowCount = actionsFactory.getSelection().getMaxRow();
        this.selection = selection;
        // Null when nothing has been copied, in which case undo skips the move back.
        this.sourceRange = PasteManager.getInstance().getCopiedRange() != null ? new CellRange3(PasteManager.getInstance().getCopiedRange()) : null;
        this.destRange = PasteManager.getInstance().computeTargetRange(selection) != null ? new CellRange3(PasteManager.getInstance().computeTargetRange(selection)) : null;

        // The source sheet index comes from PasteManager, while the destination index is the sheet
        // active now.
        sourceSheetIndex = PasteManager.getInstance().getPasteColumn();
        destSheetIndex = actionsFactory.getSelection().getActiveSheetIndex();
        cut = PasteManager.getInstance().isCut();

        this.clipboardStubs = PasteManager.getInstance().getState().getInstance().parsedRows;

        // Taken before the paste task runs, so the maps hold the cells as they were before the
        // paste.
        this.captureCells(destRange);
    }

    @Override
    public final boolean execute()
    {
        // The paste itself runs later on the UI thread, and returning true does not mean it has
        // finished.
        completed = false;

        // While actions are being restored, the transient maps are taken again from the current
        // workbook, so undo writes back the state this replay overwrites.
        if (ActionsFactory.getInstance().isRestoring())
        {
            captureCells(destRange);
        }

        this.actionsFactory.getContext().runOnUi(new PasteCellsTask(this));
        return true;

    }

    @Override
    public final boolean undo()
    {
        // As the paste itself (PasteCellsTask), the undo runs on the UI thread, so the
        // recalculation that the move back starts runs after the cells below are restored.
        this.actionsFactory.getContext().runOnUi(this::restoreCells);
        return true;
    }

    /** Moves the pasted block back and restores the overwritten cells */
    private void restoreCells()
    {
        this.completed = false;

        // undo pasting
        try
        {
            // With a source range, the pasted block is cut from the destination and pasted back
            // into the source. The clipboard is then set again to the source range, as a cut or a
            // copy to match the original operation.
            if (this.sourceRange != null)
            {
                this.actionsFactory.getSelection().setSelectionMode(this.selectionMode);

                // cut the destination cells to the clipboard
                PasteManager.getInstance().cut(this.actionsFactory.getSelection(),
                        this.destRange,
                        this.destSheetIndex);

                // paste the clipboard content to the source cells
                PasteManager.getInstance().paste(this.actionsFactory.getSelection(),
                        this.sourceRange,
                        this.sourceSheetIndex);

                if (cut)
                {
                    PasteManager.getInstance().cut(this.actionsFactory.getSelection(),
                            this.sourceRange,
                            this.sourceSheetIndex);
                }
                else
                {
                    PasteManager.getInstance().storeCopy(this.actionsFactory.getSelection(),
                            this.sourceRange,
                            this.sourceSheetIndex);
                }

                // Runs before the cell loop below, which reads cells through loadCell.
                this.actionsFactory.getSelection().clearCellCache();
                actionsFactory.getContext().refresh();
            }
            
            // Runs even when sourceRange is null.
            actionsFactory.applyRowFormat(destRange, destSheetIndex);

            // restore the source cells and clear their copies in the destination
            if (this.sourceTexts != null && this.sourceTexts.size() > 0)
            {
                for (CellPosition3 pos : this.sourceTexts.keySet())
                {
                    // No null check is made here, unlike in the destination loop below.
                    CellData cd = this.actionsFactory.getSelection().loadCell(pos, false, this.sourceSheetIndex);
                    cd.setText(sourceTexts.get(pos));
                    cd.getEvaluationContext().setIntValue(sourceTypes.get(pos));

                    if (this.sourceStyleIds.containsKey(pos))
                    {
                        cd.getEvaluationContext().setFormatIndex(sourceStyleIds.get(pos));
                    }

                    actionsFactory.getSheetModel().invalidateCell(pos);

                    int row = pos.row - this.sourceRange.getFirstRow();
                    int col = pos.column - this.sourceRange.getFirstCol();

                    CellPosition3 matchedCell = new CellPosition3(row + this.destRange.getFirstRow(),
                            col + this.destRange.getFirstCol(),
                            destSheetIndex);

                    this.actionsFactory.getSelection().loadCell(matchedCell, false, this.destSheetIndex).setText("");
                    actionsFactory.getSheetModel().invalidateCell(matchedCell);
                }
            }
            else if (this.destRange != null)
            {
                for (CellPosition3 pos : this.destRange.getCellsUpTo(this.actionsFactory.getSelection().getMaxRow(),
                        this.actionsFactory.getSelection().getMaxColumn()))
                {
                    this.actionsFactory.getSelection().getCell(pos).setText("");
                }
            }

            // restore the overwritten destination cells
            if (this.destTexts != null)
            {
                for (CellPosition3 pos : this.destTexts.keySet())
                {
                    CellData cd = this.actionsFactory.getSelection().loadCell(pos, false, this.destSheetIndex);

                    if (cd != null)
                    {
                        cd.setText(destTexts.get(pos));
                        cd.getEvaluationContext().setIntValue(destTypes.get(pos));

                        // The border index from the captured cell style is applied first. An entry
                        // in destStyleIds, applied further down, overrides it.
                        if (this.destLinkStyleIds.containsKey(pos))
                        {
                            cd.getEvaluationContext().setFormatIndex(destLinkStyleIds.get(pos));
                        }

                        CellEvaluationContext cec = cd.getEvaluationContext();
                        if (cec != null)
                        {
                            NamedEntry namedEntry = hyperlinks.get(pos);
                            // Called for every restored cell that has an evaluation context,
                            // whether or not a link entry exists.
                            cec.setBooleanValue(false);

                            if (namedEntry != null)
                            {
                                String current = namedEntry.getName();

                                // The prefix test and indexOf both use the lowercased string, so
                                // any case of "mailto:" matches. Adding 7, the length of
                                // "mailto:", keeps only what follows. The kept value keeps its
                                // case: "MailTo:Name" becomes "Name".
                                if (current != null && current.toLowerCase().startsWith("mailto:"))
                                {
                                    current = current.substring(
                                            current.toLowerCase().indexOf("mailto:") + 7);
                                }

                                // Replaces the entry's full name in the cell text with the
                                // stripped value. Without a mailto prefix the two arguments are
                                // equal.
                                cec.replaceTextMatchCase(namedEntry.getName(), current, true);
                            }
                        }
                        
                        if (this.destStyleIds.containsKey(pos))
                        {
                            cd.getEvaluationContext().setFormatIndex(destStyleIds.get(pos));
                        }
                    }
                    
                    // Runs even when loadCell returned null.
                    actionsFactory.getSheetModel().invalidateCell(pos);
                }
            }

            // Column and row indexes are non-empty only for whole-column (4) or whole-row (3)
            // copies. Undo shifts the rows up at the destination, reversing the paste's shift, and
            // the columns right, as the paste does.
            shiftColumns(false);
            shiftRows(true);
        }
        catch (MergedCellException e)
        {
            // A merged cell failure skips the rest of the restore and posts an error toast. Row
            // heights are still refreshed and the finish task is still posted below.
            this.actionsFactory.getContext().runOnUi(new PasteCellsErrorToastTask(this, e));
        }

        // Reached on success and after a merged cell failure alike.
        refreshRows();
        actionsFactory.getContext().runOnUi(new PasteCellsFinishTask(this));
    }

    /** Stores the current cells state and content of the cells marked for paste */
    private void captureCells(CellRange3 range)
    {
        // Every call replaces all the maps and sets, so an earlier snapshot is dropped rather than
        // merged.
        destTexts = new HashMap<CellPosition3, String>();
        sourceTexts = new HashMap<CellPosition3, String>();
        destTypes = new HashMap<CellPosition3, Integer>();
        sourceTypes = new HashMap<CellPosition3, Integer>();

        destStyleIds = new HashMap<CellPosition3, Integer>();
        sourceStyleIds = new HashMap<CellPosition3, Integer>();
        columnIndexes = new HashSet<Integer>();
        rowIndexes = new HashSet<Integer>();

        hyperlinks = new HashMap<CellPosition3, NamedEntry>();
        destLinkStyleIds = new HashMap<CellPosition3, Integer>();

        // selection mode 4: whole columns
        if (sourceRange != null && selectionMode == 4)
        {
            for (Integer selectedCol : actionsFactory.getSelection().getWorkbook().getSheet(sourceSheetIndex).getHiddenColumns())
            {
                if (sourceRange.hasColumn(selectedCol))
                {
                    this.columnIndexes.add(selectedCol.intValue() - sourceRange.getFirstCol());
                }
            }
        }

        // selection mode 3: whole rows
        if (sourceRange != null && selectionMode == 3)
        {
            for (Integer selectedRow : actionsFactory.getSelection().getWorkbook().getSheet(sourceSheetIndex).getHiddenRows())
            {
                if (sourceRange.hasRow(selectedRow))
                {
                    this.rowIndexes.add(selectedRow.intValue() - sourceRange.getFirstRow());
                }
            }
        }

        // The current sheet is used for the row existence test and the style comparison in both
        // loops below, whatever the source or destination sheet index.
        ChartSheetModel sheet = actionsFactory.getSelection().getCurrentSheet();
        CellData cd = null;
        if (destRange != null)
        {
            // Rows for which the sheet has no ChartRow are skipped entirely, so none of their
            // cells enter the snapshot.
            for (int i = destRange.getFirstRow(); i <= destRange.getLastRow(); i++)
            {
                ChartRow row = sheet.getRow(i);
                if (row == null)
                {
                    continue;
                }

                for (int j = destRange.getFirstCol(); j <= destRange.getLastCol(); j++)
                {
                    cd = actionsFactory.getSelection().getCell(i, j, destSheetIndex, false);
                    if (cd == null)
                    {
                        continue;
                    }

                    CellEvaluationContext cec = cd.getEvaluationContext();

                    if (cec == null)
                    {
                        continue;
                    }

                    CellPosition3 key = new CellPosition3(i, j, destSheetIndex);
                    String text = cd.getText();

                    // A cell is kept if it has text, or if its format index differs from the
                    // sheet's first column style. An empty cell with exactly that index is not
                    // stored.
                    if ((text != null && !"".equals(text)) || cec.getFormatIndex() != sheet.getFirstColumnStyle())
                    {
                        destTexts.put(key, text);
                        // The value from getLastRowIndex is what restoreCells later passes to
                        // setIntValue.
                        destTypes.put(key, cec.getLastRowIndex());
                    }

                    // Recorded apart from the text test above, so a cell can have link data
                    // without having an entry in destTexts.
                    if (cec.getCellStyle() != null)
                    {
                        destLinkStyleIds.put(key, cec.getCellStyle().getBorderIndex());
                        NamedEntry namedEntry = cec.getDataFormat();
                        hyperlinks.put(key, namedEntry);
                    }
                }
            }
        }

        if (sourceRange != null)
        {
            for (int i = sourceRange.getFirstRow(); i <= sourceRange.getLastRow(); i++)
            {
                ChartRow row = sheet.getRow(i);
                if (row == null)
                {
                    continue;
                }

                for (int j = sourceRange.getFirstCol(); j <= sourceRange.getLastCol(); j++)
                {
                    cd = actionsFactory.getSelection().getCell(i, j, sourceSheetIndex, false);

                    if (cd == null)
                    {
                        continue;
                    }

                    CellEvaluationContext cec = cd.getEvaluationContext();

                    if (cec == null)
                    {
                        continue;
                    }

                    String text = cd.getText();

                    // Source cells with null or empty text are not recorded, so undo does not
                    // restore them or clear their destination counterparts in the first branch.
                    if (text == null || "".equals(text))
                    {
                        continue;
                    }

                    CellPosition3 key = new CellPosition3(i, j, sourceSheetIndex);
                    sourceTexts.put(key, text);
                    sourceTypes.put(key, cec.getLastRowIndex());
                }
            }
        }

        // Refreshes the view once, after both ranges are scanned.
        actionsFactory.getContext().refresh();
    }

    /**
     * Shifts the pasted whole columns, relative to the destination range, to the left/right
     */
    private void shiftColumns(boolean left)
    {
        // Each stored offset is added to the destination's first column, and a single column is
        // acted on there. For example, offset 2 with destination column 7 gives column 9. With
        // left true the column is deleted, otherwise a column is inserted.
        if (columnIndexes != null && !columnIndexes.isEmpty())
        {
            for (Integer index : columnIndexes)
            {
                if (left)
                {
                    actionsFactory.getSelection().deleteColumns(index.intValue() + destRange.getFirstCol(),
                            index.intValue() + destRange.getFirstCol(),
                            destSheetIndex,
                            true);
                }
                else
                {
                    actionsFactory.getSelection().insertColumns(index.intValue() + destRange.getFirstCol(),
                            index.intValue() + destRange.getFirstCol(),
                            destSheetIndex,
                            true);
                }
            }
        }
    }

    /**
     * Shifts the pasted whole rows, relative to the destination range, to the top/bottom
     */
    private void shiftRows(boolean top)
    {
        // Each stored offset is added to the destination's first row. With top true that row is
        // unhidden, otherwise it is hidden.
        if (rowIndexes != null && !rowIndexes.isEmpty())
        {
            for (Integer index : rowIndexes)
            {
                if (top)
                {
                    actionsFactory.getSelection().unhideRows(index.intValue() + destRange.getFirstRow(),
                            index.intValue() + destRange.getFirstRow(),
                            destSheetIndex,
                            true);
                }
                else
                {
                    actionsFactory.getSelection().hideRows(index.intValue() + destRange.getFirstRow(),
                            index.intValue() + destRange.getFirstRow(),
                            destSheetIndex,
                            true);
                }
            }
        }
    }

    /** Updates the layout of the rows in the given range of the given sheet */
    private void adjustRowHeights(ChartSheetModel sheetModel, CellRange3 range, float zoom)
    {
        // Calls adjustRowHeight for every row index from first to last. A row the sheet lacks is
        // passed as null.
        if (range != null)
        {
            int i = range.getFirstRow();
            int lastRow = range.getLastRow();
            if (sheetModel != null)
            {
                for (; i <= lastRow; i++)
                {
                    ChartRow row = sheetModel.getRow(i);
                    // The sheet index is chosen by reference: the destination index when the given
                    // range is the destRange field, otherwise the source index.
                    CellLayoutHelper.adjustRowHeight(actionsFactory.getSelection(),
                            range == destRange ? destSheetIndex : sourceSheetIndex, row, zoom);
                }
            }
        }
    }

    /** Updates the layout of the rows in the source and destination ranges */
    public final void refreshRows()
    {
        // Both sheets are looked up by stored index, so source and destination may differ. The
        // same zoom applies to both.
        ChartWorkbook workbook = actionsFactory.getSelection().getWorkbook();
        ChartSheetModel sourceSheet = workbook.getSheet(sourceSheetIndex);
        float zoom = actionsFactory.getSelection().zoom;
        ChartSheetModel destSheet = workbook.getSheet(destSheetIndex);
        adjustRowHeights(sourceSheet, sourceRange, zoom);
        adjustRowHeights(destSheet, destRange, zoom);
    }

    /**
     * Reports the completed flag, which execute and restoreCells clear at their start.
     */
    @Override
    public final boolean isDone()
    {
        return this.completed;
    }

    /**
     * Equality covers the cut flag, ranges, sheet indexes, selection and selection mode. The
     * snapshot maps, clipboard rows and context are left out.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        PasteCellsAction other = (PasteCellsAction) obj;
        if (cut != other.cut)
        {
            return false;
        }
        if (destRange == null)
        {
            if (other.destRange != null)
            {
                return false;
            }
        }
        else if (!destRange.equals(other.destRange))
        {
            return false;
        }
        if (this.destSheetIndex != other.destSheetIndex)
        {
            return false;
        }
        if (this.selection == null)
        {
            if (other.selection != null)
            {
                return false;
            }
        }
        else if (!this.selection.equals(other.selection))
        {
            return false;
        }
        if (this.selectionMode != other.selectionMode)
        {
            return false;
        }
        if (this.sourceRange == null)
        {
            if (other.sourceRange != null)
            {
                return false;
            }
        }
        else if (!this.sourceRange.equals(other.sourceRange))
        {
            return false;
        }
        if (this.sourceSheetIndex != other.sourceSheetIndex)
        {
            return false;
        }
        return true;
    }

    /**
     * Combines exactly the fields that equals compares, so equal actions hash alike. 1231 and 1237
     * are the values Boolean.hashCode uses for true and false.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + (cut ? 1231 : 1237);
        result = prime * result + (destRange == null ? 0 : destRange.hashCode());
        result = prime * result + this.destSheetIndex;
        result = prime * result + (selection == null ? 0 : selection.hashCode());
        result = prime * result + selectionMode;
        result = prime * result + (sourceRange == null ? 0 : sourceRange.hashCode());
        result = prime * result + this.sourceSheetIndex;
        return result;
    }

    /**
     * The sheet indexes are always written. The destination, selection, mode, cut flag and action
     * id are written only when both destRange and selection are set.
     */
    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject result = new JSONObject();
        result.put("srcSheetIndexDest", this.sourceSheetIndex);
        result.put("dstSheetIndexDest", this.destSheetIndex);

        if (this.destRange != null && this.selection != null)
        {
            result.put("actionId", this.getClass().getCanonicalName());
            result.put("firstRowDest", this.destRange.getFirstRow());
            result.put("firstColDest", this.destRange.getFirstCol());
            result.put("lastRowDest", this.destRange.getLastRow());
            result.put("lastColDest", this.destRange.getLastCol());
            result.put("cut", cut);

            result.put("selectionMode", this.selectionMode);
            result.put("firstRow", this.selection.getFirstRow());
            result.put("firstCol", this.selection.getFirstCol());
            result.put("lastRow", this.selection.getLastRow());
            result.put("lastCol", this.selection.getLastCol());
            result.put("sheetIndex", this.selection.getSheetIndex());
        }

        // A source range takes precedence. Only without one are the clipboard rows written, as
        // arrays of objects holding just each label's text.
        if (this.sourceRange != null)
        {
            result.put("firstRowSource", this.sourceRange.getFirstRow());
            result.put("firstColSource", this.sourceRange.getFirstCol());
            result.put("lastRowSource", this.sourceRange.getLastRow());
            result.put("lastColSource", this.sourceRange.getLastCol());
        }
        else if (this.clipboardStubs != null)
        {
            JSONArray labelHolderArrays = new JSONArray();

            for (int i = 0; i < this.clipboardStubs.size(); i++)
            {
                List<LabelHolder> labelHolders = clipboardStubs.get(i);

                // A null row is dropped rather than written as empty, so the saved row count can
                // be smaller. Null labels within a row are dropped as well.
                if (labelHolders != null)
                {
                    JSONArray labels = new JSONArray();

                    for (int j = 0; j < labelHolders.size(); j++)
                    {
                        LabelHolder cs = labelHolders.get(j);

                        if (cs != null)
                        {
                            JSONObject json = new JSONObject();
                            json.put("text", cs.label);
                            labels.put(json);
                        }
                    }

                    labelHolderArrays.put(labels);
                }
            }

            result.put("stubArrayContainer", labelHolderArrays);
        }

        return result;
    }

    /**
     * A null argument leaves the action unchanged. Missing keys fall back to 0, so an absent
     * lastRowDest yields a destination range ending at row 0.
     */
    @Override
    public final void fromJson(final JSONObject jobj) throws JSONException
    {
        if (jobj != null)
        {
            int firstRowDest = 0;
            int firstColDest = 0;
            int lastRowDest = 0;
            int lastColDest = 0;

            int firstRow = 0;
            int firstCol = 0;
            int lastRow = 0;
            int lastCol = 0;
            int sheetIndex = 0;

            // The sheet indexes are read first because the source and destination ranges built
            // below take them as their sheet.
            if (jobj.has("dstSheetIndexDest"))
            {
                this.destSheetIndex = jobj.getInt("dstSheetIndexDest");
            }

            if (jobj.has("srcSheetIndexDest"))
            {
                this.sourceSheetIndex = jobj.getInt("srcSheetIndexDest");
            }

            // Saved clipboard rows take precedence over source corners. They clear sourceRange and
            // are also handed back to PasteManager state as its parsed rows.
            if (jobj.has("stubArrayContainer"))
            {
                sourceRange = null;
                JSONArray jsonLabelHolderArrays = jobj.getJSONArray("stubArrayContainer");
                this.clipboardStubs = new ArrayList<List<LabelHolder>>();

                for (int i = 0; i < jsonLabelHolderArrays.length(); i++)
                {
                    JSONArray jsonLabelHolders = jsonLabelHolderArrays.getJSONArray(i);
                    List<LabelHolder> labelHolders = new ArrayList<LabelHolder>();

                    for (int j = 0; j < jsonLabelHolders.length(); j++)
                    {
                        JSONObject jsonObject = jsonLabelHolders.getJSONObject(j);

                        // Entries without a text key are skipped, so a rebuilt row can be shorter
                        // than the saved one.
                        if (jsonObject.has("text"))
                        {
                            LabelHolder label = new LabelHolder(jsonObject.getString("text"));
                            labelHolders.add(label);
                        }
                    }

                    this.clipboardStubs.add(labelHolders);
                }

                PasteManager.getInstance().getState().getInstance().setParsedRows(this.clipboardStubs);
            }
            else if (jobj.has("firstRowSource"))
            {
                int firstRowSource = jobj.has("firstRowSource") ? jobj.getInt("firstRowSource") : 0;
                int firstColSource = jobj.has("firstColSource") ? jobj.getInt("firstColSource") : 0;
                int lastRowSource = jobj.has("lastRowSource") ? jobj.getInt("lastRowSource") : 0;
                int lastColSource = jobj.has("lastColSource") ? jobj.getInt("lastColSource") : 0;

                this.sourceRange = new CellRange3(firstRowSource,
                        firstColSource,
                        lastRowSource,
                        lastColSource,
                        sourceSheetIndex);
            }

            firstRowDest = jobj.has("firstRowDest") ? jobj.getInt("firstRowDest") : 0;
            firstColDest = jobj.has("firstColDest") ? jobj.getInt("firstColDest") : 0;
            lastRowDest = jobj.has("lastRowDest") ? jobj.getInt("lastRowDest") : 0;
            lastColDest = jobj.has("lastColDest") ? jobj.getInt("lastColDest") : 0;

            if (jobj.has("cut"))
            {
                this.cut = jobj.getBoolean("cut");
            }

            if (jobj.has("selectionMode"))
            {
                selectionMode = jobj.getInt("selectionMode");
            }

            firstRow = jobj.has("firstRow") ? jobj.getInt("firstRow") : 0;
            firstCol = jobj.has("firstCol") ? jobj.getInt("firstCol") : 0;
            lastRow = jobj.has("lastRow") ? jobj.getInt("lastRow") : 0;
            lastCol = jobj.has("lastCol") ? jobj.getInt("lastCol") : 0;
            sheetIndex = jobj.has("sheetIndex") ? jobj.getInt("sheetIndex") : 0;

            // Built on the destination sheet index. The selection below keeps its own saved sheet
            // index instead.
            destRange = new CellRange3(
                    firstRowDest,
                    firstColDest,
                    lastRowDest,
                    lastColDest,
                    this.destSheetIndex);

            selection = new CellRange3(firstRow, firstCol, lastRow, lastCol, sheetIndex);

            // The context comes from the factory, because the no-argument constructor leaves it
            // unset.
            context = actionsFactory.getQuicksheet();

            // The snapshot is taken from the workbook as it is now, since the transient maps were
            // not saved.
            captureCells(destRange);
        }
    }

    /**
     * The static accessors return the stored fields directly, and nothing is copied.
     */
    public static ActionsFactory getActionsFactory(PasteCellsAction action) {
        return action.actionsFactory;
    }

    public static CellRange3 getSourceRange(PasteCellsAction action) {
        return action.sourceRange;
    }

    public static CellRange3 getDestRange(PasteCellsAction action) {
        return action.destRange;
    }

    public static Context getContext(PasteCellsAction action) {
        return action.context;
    }

    public static int getSourceSheetIndex(PasteCellsAction action) {
        return action.sourceSheetIndex;
    }

    public static int getDestSheetIndex(PasteCellsAction action) {
        return action.destSheetIndex;
    }

    public static int getSelectionMode(PasteCellsAction action) {
        return action.selectionMode;
    }

    public static int getSheetRowCount(PasteCellsAction action) {
        return action.sheetRowCount;
    }

    public static boolean isCut(PasteCellsAction action) {
        return action.cut;
    }

    /** Keeps the clipboard content kind the paste left. */
    public static void setLastAppliedIndex(PasteCellsAction action, int index) {
        action.lastAppliedIndex = index;
    }

    /** Shifts the pasted whole columns to the right, as a paste does. */
    public static void shiftColumnsOf(PasteCellsAction action) {
        // Calls insertColumns at each stored column offset in the destination.
        action.shiftColumns(false);
    }

    /** Shifts the pasted whole rows down, as a paste does. */
    public static void shiftRowsOf(PasteCellsAction action) {
        // Calls hideRows for each stored row offset in the destination.
        action.shiftRows(false);
    }
}
