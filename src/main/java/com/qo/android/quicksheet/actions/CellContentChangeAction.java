/*
 * Records one cell's text change so it can be replayed, undone and stored as JSON. execute loads
 * the cell, captures the old text and type the first time, writes the new text, invalidates the
 * sheet model and may adjust the row height. undo writes the old text back the same way. Each run
 * then posts a runnable built from this action to the UI context, or, for macro commands, marks
 * itself done at once. Static accessors expose the sheet index, factory, cell and first-run flag
 * to code that only holds the action, and toJson/fromJson carry the position, both texts and the
 * macro flag.
 */
package com.qo.android.quicksheet.actions;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChartSheetModel;
import unnamed.CellData;
import unnamed.CellEvaluationContext;
import unnamed.CellLayoutHelper;
import unnamed.CellPosition3;
import unnamed.ContentChangeRunnable;
import unnamed.ContentUndoRunnable;
import unnamed.NamedEntry;
import unnamed.UndoableAction;
import unnamed.UrlValidator;

/**
 * This action describes a simple change in a content of a cell.
 */
public class CellContentChangeAction implements UndoableAction
{
    /**
     * Text before the change. execute fills it from the cell only while it is still null, so later
     * executes keep the text captured first.
     */
    private String oldValue;

    /**
     * Text after the change. A null value is written to the cell as an empty string, and undo
     * fills it from the cell while it is still null.
     */
    private String newValue;

    /** The cell's type before the change, written back after the old text: a text that reads as a number stays text. */
    private transient int oldType = -1;

    /**
     * Cleared at the start of execute and undo and set there only on the macro path; otherwise
     * this class leaves it false.
     */
    public transient boolean done = false;

    /**
     * Starts true and is cleared only through clearFirstRun.
     */
    private transient boolean firstRun = true;

    /**
     * this flag shows whether the new value was recognized as a link, so undo has to remove the hyperlink.
     */
    private boolean needsHyperlink = false;

    /**
     * Not serialized, so the no-arg constructor takes the shared instance and an action rebuilt by
     * fromJson still has a factory.
     */
    private transient ActionsFactory factory;

    private CellPosition3 cell;

    // if true, execute and undo finish at once instead of posting a runnable to the view
    private boolean fromMacroCommand;

    /**
     * Also used for the cell position that fromJson builds.
     */
    private int sheetIndex;

    public CellContentChangeAction()
    {
        this.factory = ActionsFactory.getInstance();
    }

    /**
     * @param factory object
     * @param cell cell position
     * @param sheetIndex index of the sheet
     * @param fromMacroCommand True to finish the action without posting a runnable to the view
     */
    public CellContentChangeAction(ActionsFactory factory, CellPosition3 cell, int sheetIndex,
            boolean fromMacroCommand)
    {
        this.factory = factory;
        this.cell = cell;
        this.fromMacroCommand = fromMacroCommand;
        this.sheetIndex = sheetIndex;
    }

    /**
     * Static accessors take the action as a parameter, so callers such as the runnables that
     * receive this action can read its private state.
     */
    public static int getSheetIndex(CellContentChangeAction cellContentChangeAction)
    {
        return cellContentChangeAction.sheetIndex;
    }
    
    public static ActionsFactory getFactory(CellContentChangeAction cellContentChangeAction)
    {
        return cellContentChangeAction.factory;
    }

    public static CellPosition3 getCell(CellContentChangeAction cellContentChangeAction)
    {
        return cellContentChangeAction.cell;
    }
    
    public static boolean isFirstRun(CellContentChangeAction cellContentChangeAction)
    {
        return cellContentChangeAction.firstRun;
    }

    /**
     * Returns the value of the assignment, so it always returns false.
     */
    public static boolean clearFirstRun(CellContentChangeAction cellContentChangeAction)
    {
        return cellContentChangeAction.firstRun = false;
    }

    /**
     * Writes the sheet index, the cell's row and column, both texts and the macro flag. oldType,
     * needsHyperlink, done and firstRun are not written, so a restored action starts with their
     * defaults.
     */
    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("actionId", this.getClass().getCanonicalName());

        json.put("sheetIndex", this.sheetIndex);
        json.put("row", this.cell.row);
        json.put("col", this.cell.column);
        json.put("oldValue", this.oldValue);
        json.put("newValue", this.newValue);
        json.put("fromMacroCommand", this.fromMacroCommand);

        return json;
    }

    /**
     * Clear fromMacroCommand flag from this action
     */
    public final void clearMacroFlag()
    {
        this.fromMacroCommand = false;
    }

    public final void setOldValue(String oV)
    {
        this.oldValue = oV;
    }

    @Override
    public final void fromJson(JSONObject json) throws JSONException
    {
        if (json != null)
        {
            // sheetIndex is read before the cell is built below so the position uses it; a missing
            // key keeps the field's current value.
            if(json.has("sheetIndex"))
            {
                this.sheetIndex = json.getInt("sheetIndex");
            }
            
            // A missing row or column defaults to 0.
            int row = 0;
            if (json.has("row"))
            {
                row = json.getInt("row");
            }

            int col = 0;
            if (json.has("col"))
            {
                col = json.getInt("col");
            }

            if (json.has("oldValue"))
            {
                this.oldValue = json.getString("oldValue");
            }

            if (json.has("newValue"))
            {
                this.newValue = json.getString("newValue");
            }

            if (json.has("fromMacroCommand"))
            {
                this.fromMacroCommand = json.getBoolean("fromMacroCommand");
            }

            // Built even when both keys are missing, which gives cell (0, 0) on the current
            // sheetIndex.
            this.cell = new CellPosition3(row, col, sheetIndex);
        }
    }

    @Override
    public final boolean execute()
    {
        done = false;
        CellData cellData = factory.getSelection().loadCell(this.cell, false, this.sheetIndex);

        if (null == this.oldValue)
        {
            this.oldValue = cellData.getValue();
        }

        // oldType stays -1 when the cell has no evaluation context, and undo then skips restoring
        // it.
        if (cellData.getEvaluationContext() != null)
        {
            this.oldType = cellData.getEvaluationContext().getLastRowIndex();
        }

        String value = (this.newValue != null ? this.newValue : "");

        // The link test runs only for non-empty text and only when the cell's data format has no
        // name. For example, typing a link into a plain cell sets needsHyperlink, while typing
        // into a cell whose format already has a name leaves the flag as it was.
        if (!value.isEmpty())
        {
            NamedEntry dataFormatNE = null;

            if (cellData.getEvaluationContext() != null)
                dataFormatNE = cellData.getEvaluationContext().getDataFormat();

            boolean isHyperLink = dataFormatNE != null && dataFormatNE.getName() != null
                    && !dataFormatNE.getName().isEmpty();

            // if the cell has no hyperlink yet and the new value is a link,
            // undo has to remove the hyperlink again
            if (!isHyperLink)
            {
                UrlValidator validator = new UrlValidator();
                needsHyperlink = validator.isLink(value);
            }
        }

        // set content to the cell.
        cellData.setValue(value);

        factory.getSheetModel().invalidateCell(this.cell);

        ChartSheetModel model = factory.getSelection().getWorkbook()
                .getSheet(this.sheetIndex);
        // The row height is adjusted only when the sheet model exists and the cell style reports
        // locked, using the selection's current scale.
        if (model != null && cellData.getStyle().isLocked())
        {
            CellLayoutHelper.adjustRowHeight(factory.getSelection(), this.sheetIndex,
                    model.getRow(cellData.getRow()), factory.getSelection().scaleProvider.getScale());
        }
        
        factory.getSheetModel().invalidate();

        // Macro actions complete here synchronously; otherwise done stays false and a runnable
        // holding this action is posted to the UI.
        if (!this.fromMacroCommand)
        {
            factory.getContext().runOnUi(new ContentChangeRunnable(this));
        }
        else
        {
            done = true;
        }
        return true;
    }

    public final void setNewValue(String nV)
    {
        this.newValue= nV;
    }

    @Override
    public final boolean undo()
    {
        done = false;
        CellData cellData = factory.getSelection().loadCell(this.cell, false, this.sheetIndex);

        // Filling newValue from the cell lets a later execute write back the text that was there
        // before this undo.
        if (null == this.newValue)
        {
            this.newValue = cellData.getValue();
        }

        String value = (this.oldValue != null ? this.oldValue : "");
        cellData.setValue(value);
        if (this.oldType != -1)
        {
            cellData.getEvaluationContext().setIntValue(this.oldType);
        }

        factory.getSheetModel().invalidateCell(this.cell);
        factory.getSheetModel().invalidate();

        // if the value after changes was a hyperlink and before changes it was not,
        // hyperlink needs to be removed.
        if (needsHyperlink)
        {
            CellEvaluationContext cellEvaluationContext = cellData.getEvaluationContext();
            cellEvaluationContext.setBooleanValue(true);
        }

        if (!this.fromMacroCommand)
        {
            factory.getContext().runOnUi(new ContentUndoRunnable(this));
        }
        else
        {
            done = true;
        }

        return true;
    }

    @Override
    public final boolean isDone()
    {
        return done;
    }

    /**
     * Compares cell, macro flag, both texts and sheet index. needsHyperlink and the transient
     * state are ignored, so two actions for the same edit are equal whether or not they have run.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        CellContentChangeAction other = (CellContentChangeAction) obj;
        if (cell == null)
        {
            if (other.cell != null) return false;
        }
        else if (!cell.equals(other.cell)) return false;
        if (fromMacroCommand != other.fromMacroCommand) return false;
        if (newValue == null)
        {
            if (other.newValue != null) return false;
        }
        else if (!newValue.equals(other.newValue)) return false;
        if (oldValue == null)
        {
            if (other.oldValue != null) return false;
        }
        else if (!oldValue.equals(other.oldValue)) return false;
        if (sheetIndex != other.sheetIndex) return false;
        return true;
    }

    /**
     * Uses the same fields as equals; 1231 and 1237 are the values Boolean.hashCode gives for true
     * and false.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cell == null) ? 0 : cell.hashCode());
        result = prime * result + (fromMacroCommand ? 1231 : 1237);
        result = prime * result + ((newValue == null) ? 0 : newValue.hashCode());
        result = prime * result + ((oldValue == null) ? 0 : oldValue.hashCode());
        result = prime * result + sheetIndex;
        return result;
    }
}
