package com.qo.android.quicksheet.actions;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellEvaluationContext;
import unnamed.CellPosition3;
import unnamed.NamedEntry;
import unnamed.SheetEditorController;
import unnamed.UndoableAction;
import unnamed.UrlValidator;

/**
 * Replaces a cell's hyperlink address and display text; undo applies the original pair. An empty
 * address means the cell ends up as plain text without a link.
 */
public class CellHyperlinkChangeAction implements UndoableAction
{

    private transient boolean done = false;

    private transient ActionsFactory factory;

    /**
     * Transient and not in the JSON. execute and undo fetch it again from the cell at rowIndex,
     * columnIndex and sheetIndex.
     */
    private transient CellEvaluationContext hyperlink;

    private int rowIndex;

    private int columnIndex;

    private int sheetIndex;

    /**
     * Not serialized. It holds 0 until execute records it, and undo applies it through
     * setColumnIndex.
     */
    private int styleId;

    /**
     * Transient. It stays null until the first execute or undo creates the link; later runs then
     * edit this entry directly instead of calling replaceText.
     */
    private transient NamedEntry linkTarget;

    /**
     * Hyperlink addresses before and after the change. An empty string means
     * that the cell has no hyperlink.
     */
    private String originalHyperlink;

    private String newHyperlink;

    /**
     * Original and new text should correspond to the display text of the hyperlink.
     */
    private String originalCellValue;

    private String newCellValue;

    private transient SheetEditorController view;

    public CellHyperlinkChangeAction()
    {
        this.factory = ActionsFactory.getInstance();
    }

    /**
     * @param hyperlink - hyperlink in a cell
     * @param linkTarget - the link whose address and display text can be set directly
     * @param originalCellValue - the original cell value
     * @param originalHyperlink - the original hyperlink address
     * @param newCellValue - new cell value
     * @param newHyperlink - new hyperlink address
     * @param view - the view to refresh
     */
    public CellHyperlinkChangeAction(CellEvaluationContext hyperlink, NamedEntry linkTarget,
            String originalCellValue, String originalHyperlink,
            String newCellValue, String newHyperlink, SheetEditorController view)
    {

        this.hyperlink = hyperlink;
        factory = ActionsFactory.getInstance();
        rowIndex = hyperlink.getRowIndex();
        columnIndex = hyperlink.getColumnIndex();
        // The sheet comes from the current selection, not from the hyperlink.
        sheetIndex = factory.getSelection().getActiveSheetIndex();
        this.linkTarget = linkTarget;

        this.originalCellValue = originalCellValue;
        this.originalHyperlink = originalHyperlink;
        this.newCellValue = newCellValue;
        this.newHyperlink = newHyperlink;
        this.view = view;
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("actionId", this.getClass().getCanonicalName());
        json.put("sheetIndex", sheetIndex);
        // Row and column are read from the fields, which the constructor and fromJson both set.
        json.put("rowIndex", rowIndex);
        json.put("columnIndex", columnIndex);
        json.put("originalCellValue", originalCellValue);
        json.put("newCellValue", newCellValue);
        json.put("originalHyperlink", originalHyperlink);
        json.put("newHyperlink", newHyperlink);

        return json;
    }

    @Override
    public final void fromJson(JSONObject json) throws JSONException
    {
        if (json != null)
        {
            // Missing keys keep the current fields. A string left null never equals "", so a null
            // address is not handled as a removal.
            if(json.has("sheetIndex"))
            {
                sheetIndex = json.getInt("sheetIndex");
            }
            
            if (json.has("rowIndex"))
            {
                rowIndex = json.getInt("rowIndex");
            }
            

            if (json.has("columnIndex"))
            {
                columnIndex = json.getInt("columnIndex");
            }
            
            if (json.has("originalCellValue"))
            {
                originalCellValue = json.getString("originalCellValue");
            }
            
            if (json.has("newCellValue"))
            {
                newCellValue = json.getString("newCellValue");
            }
            
            if (json.has("originalHyperlink"))
            {
                originalHyperlink = json.getString("originalHyperlink");
            }
            
            if (json.has("newHyperlink"))
            {
                newHyperlink = json.getString("newHyperlink");
            }
        }
    }

    @Override
    public final boolean execute()
    {
        done = false;
        CellPosition3 pos = new CellPosition3(rowIndex, columnIndex, sheetIndex);

        // The view is read from the factory on every run and replaces the one given to the
        // constructor.
        view = factory.getContext();

        hyperlink = factory.getSelection().loadCell(pos, false, sheetIndex).getEvaluationContext();
        // If the cell has no evaluation context, nothing is changed, but the action still reports
        // done.
        if (hyperlink != null)
        {
            // save style id, it is restored on undo
            if (factory.getSelection().getCell(pos).getEvaluationContext() == null)
            {
                styleId = factory.getSelection().getCurrentSheet().getFirstColumnStyle();
            }
            else
            {
                styleId = factory.getSelection().getCell(pos).getEvaluationContext()
                        .getSheetIndex();
            }

            // if there is an action for hyperlink removal, EMPTY string will be set as
            // new hyperlink
            if ("".equals(newHyperlink))
            {
                // remove hyperlink
                hyperlink.setBooleanValue(true);
            }
            else
            {
                // On the first run replaceText creates the link. Its data format is kept in
                // linkTarget so that repeated runs reuse it.
                if (linkTarget == null)
                {
                    // set format
                    if (factory.getSelection().getCell(pos).getEvaluationContext() != null)
                    {
                        hyperlink.setFormatIndex(factory.getSelection().getWorkbook()
                                .getCellStyleIndex(
                                                        factory.getSelection().getCell(pos)
                                                                .getEvaluationContext().getCellStyle()));
                    }
                    hyperlink.replaceText(newCellValue, newHyperlink);
                    linkTarget = hyperlink.getDataFormat();
                }
                else
                {
                    // reuse the link created by an earlier run
                    linkTarget.setValue(newHyperlink);
                    linkTarget.setLabel(newCellValue);
                }
            }
            // This second step decides what the cell finally holds. A removal leaves plain text.
            // An address that fails isLink has its link removed again and its text stored as a
            // plain string, even though the first step applied it. A valid address gets the text
            // and then replaceText once more.
            UrlValidator urlValidator = new UrlValidator();
            //  cell after hyperlink removing action will always contain simple data
            if ("".equals(newHyperlink))
            {
                hyperlink.setFormatString(newCellValue);
            }
            else
            {
                // newValue is hyperlink now
                if (!urlValidator.isLink(newHyperlink))
                {
                    // new hyperlink is invalid and shouldn't be applied to the cell

                    hyperlink.setBooleanValue(true);
                    // the text should be converted into string,
                    // not a hyperlink with invalid address
                    hyperlink.setFormatString(newCellValue);
                }
                else
                {
                    // Hyperlink is to be created
                    hyperlink.setStringValue(newCellValue);
                    hyperlink.replaceText(newCellValue, newHyperlink);
                }
            }
            if (view != null)
            {
                view.refresh();
            }
        }
        // Set even when the cell had no evaluation context.
        done = true;
        return true;
    }

    @Override
    public final boolean undo()
    {
        done = false;
        CellPosition3 pos = new CellPosition3(rowIndex, columnIndex, sheetIndex);

        view = factory.getContext();

        hyperlink = factory.getSelection().loadCell(pos, false, sheetIndex).getEvaluationContext();

        if (hyperlink != null)
        {
            // if the original cell had no hyperlink, EMPTY string is set as
            // original hyperlink
            if ("".equals(originalHyperlink))
            {
                // remove hyperlink
                hyperlink.setBooleanValue(true);
            }
            else
            {
                // Mirrors execute with the original pair. It reuses linkTarget when execute
                // already created it.
                if (linkTarget == null)
                {
                    hyperlink.replaceText(originalCellValue, originalHyperlink);
                    linkTarget = hyperlink.getDataFormat();
                }
                else
                {
                    linkTarget.setValue(originalHyperlink);
                    linkTarget.setLabel(originalCellValue);
                }
            }
            UrlValidator urlValidator = new UrlValidator();

            //  cell without original hyperlink will always contain simple data
            if ("".equals(originalHyperlink))
            {
                hyperlink.setFormatString(originalCellValue);
            }
            else
            {
                // original value is hyperlink
                if (!urlValidator.isLink(originalHyperlink))
                {
                    // original hyperlink is invalid and shouldn't be applied to the cell

                    hyperlink.setBooleanValue(true);
                    // the text should be converted into string,
                    // not a hyperlink
                    hyperlink.setFormatString(originalCellValue);
                }
                else
                {
                    // Hyperlink is to be created
                    hyperlink.setStringValue(originalCellValue);
                    hyperlink.replaceText(originalCellValue, originalHyperlink);
                }
            }
            //set styleId saved by execute
            hyperlink.setColumnIndex(styleId);
            // view is null when the factory has no context; the change is then applied without a
            // refresh.
            if (view != null)
            {
                view.refresh();
            }
        }
        done = true;
        return true;
    }

    @Override
    public final boolean isDone()
    {
        return done;
    }

    /**
     * styleId and the transient fields do not take part, and hashCode uses the same fields.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        CellHyperlinkChangeAction other = (CellHyperlinkChangeAction) obj;
        if (columnIndex != other.columnIndex) return false;
        if (newCellValue == null)
        {
            if (other.newCellValue != null) return false;
        }
        else if (!newCellValue.equals(other.newCellValue)) return false;
        if (newHyperlink == null)
        {
            if (other.newHyperlink != null) return false;
        }
        else if (!newHyperlink.equals(other.newHyperlink)) return false;
        if (originalCellValue == null)
        {
            if (other.originalCellValue != null) return false;
        }
        else if (!originalCellValue.equals(other.originalCellValue)) return false;
        if (originalHyperlink == null)
        {
            if (other.originalHyperlink != null) return false;
        }
        else if (!originalHyperlink.equals(other.originalHyperlink)) return false;
        if (rowIndex != other.rowIndex) return false;
        if (sheetIndex != other.sheetIndex) return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + columnIndex;
        result = prime * result + ((newCellValue == null) ? 0 : newCellValue.hashCode());
        result = prime * result + ((newHyperlink == null) ? 0 : newHyperlink.hashCode());
        result = prime * result + ((originalCellValue == null) ? 0 : originalCellValue.hashCode());
        result = prime * result + ((originalHyperlink == null) ? 0 : originalHyperlink.hashCode());
        result = prime * result + rowIndex;
        result = prime * result + sheetIndex;
        return result;
    }

}
