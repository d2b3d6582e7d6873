/*
 * Records the insertion, removal or replacement of one cell in a table row as an undo/redo step.
 * undo(), which MVBaseEditor calls right after recording, first removes the cell at cellIndex when
 * undoCell is set, then inserts a copy of doCell there when doCell is set. redo() does the same
 * with the two roles swapped. With both cells set this replaces a cell, with only undoCell
 * (clearCell) it deletes one, and with only doCell (insertCell) it adds one.
 */
package com.qo.android.quickword.editors;

import java.io.IOException;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

import unnamed.DocumentBlocks;
import unnamed.DocumentContext;
import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.TextPositionNode;

/**
 * Represents the update of adding/removing a table cell.
 */
public class MVBaseEditor$ReplaceCellUpdate extends MVBaseEditor$ContentUpdate
{

    /**
     * doCell is the cell the change puts in and undoCell the cell it takes out; either may be
     * null. Inserts always use a copyCell() copy, never the stored object itself.
     */
    public XTableCell doCell;
    public XTableCell undoCell;
    /**
     * rowIndex indexes table.getRows() and cellIndex indexes that row's cell list, not a grid
     * column. The same cellIndex is used for the removal and for the insert that follows it.
     */
    public int rowIndex;
    public int cellIndex;
    public TextPosition position;

    /**
     * Constructor.
     */
    public MVBaseEditor$ReplaceCellUpdate()
    {
        // Every instance starts as EDIT_TABLE; read() overwrites type with the stored value
        // through super.read.
        type = MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE;
    }

    @Override
    public final TextPosition getPosition()
    {
        return position;
    }

    /**
     * REDO for insert/delete cell.
     */
    @Override
    public final void redo()
    {
        // Removal comes before insertion so that, for a replacement, the copy lands at the old
        // cell's index. Inserting first would shift the old cell right, and the removal would then
        // take out the new copy.
        if (doCell != null)
        {
            // remove the inserted cell
            XTable table = TextPositionNode.getTable(position,
                    Quickword.getInstance().getDocument());
            table.updateWidthsIfAuto();
            XTableRow tRow = table.getRows().get(rowIndex);
            tRow.getCells().get(cellIndex);
            tRow.getCells().remove(cellIndex);
            // notifyCellChanged gets null for the cell here, and the inserted copy in the branch
            // below.
            Quickword.getInstance().getDocument()
                    .notifyCellChanged(position, table, null);
        }
        if (undoCell != null)
        {
            // add a copy of the removed cell back
            XTableCell rcCell = undoCell.copyCell();
            final DocumentBlocks document = Quickword.getInstance()
                    .getDocument();
            XTable table = TextPositionNode.getTable(position, document);
            table.updateWidthsIfAuto();
            table.getRows().get(rowIndex)
                    .getCells()
                    .add(cellIndex, rcCell);
            // setDocument((DocumentContext) document) is called on the inserted cell after it is in the row.
            rcCell.setDocument((DocumentContext) document);
            document.notifyCellChanged(position, table, rcCell);
        }
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException
    {
        // Base fields are read first, then position, the two cells and the indexes, each under the
        // same key that write() uses.
        super.read(reader);
        position = (TextPosition) reader.readObject("tableAtPos");
        doCell = (XTableCell) reader.readObject("doCell");
        undoCell = (XTableCell) reader.readObject("undoCell");
        rowIndex = reader.readInteger("rowIdx");
        cellIndex = reader.readInteger("cellIdx");

    }

    @Override
    public final void write(JsonWriter writer) throws IOException
    {
        super.write(writer);
        writer.writeObject(position, "tableAtPos");
        writer.writeObject(doCell, "doCell");
        writer.writeObject(undoCell, "undoCell");
        writer.writeInteger(Integer.valueOf(rowIndex), "rowIdx");
        writer.writeInteger(Integer.valueOf(cellIndex), "cellIdx");
    }

    /**
     * UNDO for insert/delete cell.
     */
    @Override
    public final void undo()
    {
        // Worked case for replaceCell(table, pos, 1, 3, newCell): undoCell is the current cell
        // (1,3), so it is removed, then a copy of newCell goes in at index 3 of row 1, and the row
        // keeps its length.
        if (undoCell != null)
        {
            // remove the replaced cell
            XTable tab = TextPositionNode.getTable(position,
                    Quickword.getInstance().getDocument());
            tab.updateWidthsIfAuto();
            XTableRow tRow = tab.getRows().get(rowIndex);
            tRow.getCells().get(cellIndex);
            tRow.getCells().remove(cellIndex);
            Quickword.getInstance().getDocument()
                    .notifyCellChanged(position, tab, null);
        }
        if (doCell != null)
        {
            // add a copy of the new cell
            XTableCell rcCell = doCell.copyCell();
            final DocumentBlocks document = Quickword.getInstance()
                    .getDocument();
            XTable table = TextPositionNode.getTable(position, document);
            table.updateWidthsIfAuto();
            table.getRows().get(rowIndex)
                    .getCells()
                    .add(cellIndex, rcCell);
            // As in redo(), setDocument runs only after the copy is in the row, and
            // notifyCellChanged receives that inserted copy.
            rcCell.setDocument((DocumentContext) document);
            document.notifyCellChanged(position, table, rcCell);
        }

    }
}
