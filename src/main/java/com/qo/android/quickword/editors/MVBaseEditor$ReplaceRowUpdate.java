/*
 * Records the insertion or removal of a whole table row by index as an undo/redo step.
 * MVBaseEditor.insertRow sets only doRow and deleteRow sets only undoRow, and each then calls
 * undo(). undo() removes the row at rowIndex when undoRow is set and inserts a copy() of doRow
 * when doRow is set; redo() swaps the two roles. The table is resolved again from position on
 * every call.
 */
package com.qo.android.quickword.editors;

import java.io.IOException;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableRow;

import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.TextPositionNode;

/**
 * Represents the update of adding/removing a table row.
 */
public class MVBaseEditor$ReplaceRowUpdate extends MVBaseEditor$ContentUpdate
{
    /**
     * doRow is the row the change adds and undoRow the row it removes. Inserts always use a copy()
     * of the stored row, never the stored object.
     */
    public XTableRow doRow;
    public XTableRow undoRow;
    /**
     * Index into table.getRows(). resizeTable passes getRows().size() through insertRow to append
     * a row, while a removal needs an existing row at this index.
     */
    public int rowIndex;

    public TextPosition position;

    /**
     * Constructor.
     */
    public MVBaseEditor$ReplaceRowUpdate()
    {
        // Type is fixed to EDIT_TABLE here, and MVBaseEditor also sets it explicitly on the rows
        // it records.
        type = MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE;
    }

    @Override
    public final TextPosition getPosition()
    {
        return position;
    }

    /**
     * REDO for insert/delete row.
     */
    @Override
    public final void redo()
    {
        // Removal runs before insertion, so when both rows are set the new copy takes the removed
        // row's index instead of being removed itself.
        if (doRow != null)
        {
            XTable table = TextPositionNode.getTable(position,
                    Quickword.getInstance().getDocument());
            table.updateWidthsIfAuto();
            XTableRow tRow = table.getRows().get(rowIndex);
            table.getRows().remove(rowIndex);
            Quickword.getInstance().getDocument()
                    .notifyRowChanged(position, table, null);
        }
        // Example: deleteRow at index 2 stores that row as undoRow, and redo() inserts its copy at
        // index 2, moving the former row 2 and the rows after it down by one.
        if (undoRow != null)
        {
            // add a copy of the removed row back
            XTableRow rcTable = undoRow.copy();
            XTable table = TextPositionNode.getTable(position,
                    Quickword.getInstance().getDocument());
            table.updateWidthsIfAuto();
            table.getRows().add(rowIndex, rcTable);
            Quickword.getInstance().getDocument()
                    .notifyRowChanged(position, table, rcTable);
        }
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException
    {
        super.read(reader);
        // Base fields come first, then position, rowIndex and the two rows, each under the key
        // that write() uses.
        position = (TextPosition) reader.readObject("tableAtPos");
        rowIndex = reader.readInteger("rowIdx");
        doRow = (XTableRow) reader.readObject("doRow");
        undoRow = (XTableRow) reader.readObject("undoRow");

    }

    @Override
    public final void write(JsonWriter writer) throws IOException
    {
        super.write(writer);
        writer.writeObject(position, "tableAtPos");
        writer.writeInteger(Integer.valueOf(rowIndex), "rowIdx");
        writer.writeObject(doRow, "doRow");
        writer.writeObject(undoRow, "undoRow");
    }

    /**
     * UNDO for insert/delete row.
     */
    @Override
    public final void undo()
    {
        // This is the branch deleteRow relies on: undo() removes the row at rowIndex and reports
        // notifyRowChanged with a null row.
        if (undoRow != null)
        {
            XTable tab = TextPositionNode.getTable(position,
                    Quickword.getInstance().getDocument());
            tab.updateWidthsIfAuto();
            XTableRow tRow = tab.getRows().get(rowIndex);
            tab.getRows().remove(rowIndex);
            Quickword.getInstance().getDocument()
                    .notifyRowChanged(position, tab, null);
        }
        if (doRow != null)
        {
            // As in redo(), the added row is the copy() value of the stored row.
            XTableRow rcTable = doRow.copy();
            XTable tab = TextPositionNode.getTable(position,
                    Quickword.getInstance().getDocument());
            tab.updateWidthsIfAuto();
            tab.getRows().add(rowIndex, rcTable);
            Quickword.getInstance().getDocument()
                    .notifyRowChanged(position, tab, rcTable);
        }
    }
}
