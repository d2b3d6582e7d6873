/*
 * Records a change of one table cell's properties as an undo/redo step, finding the cell by the
 * table's text position plus a row and cell index. MVBaseEditor.updateCellProperties builds it
 * from the cell's current properties and the new ones, adds it to the undo manager and then calls
 * undo(). So undo() applies doCellProps and redo() puts undoCellProps back. Both directions look
 * the table up again in the live document, run updateWidthsIfAuto(), set the properties and notify
 * the document that the table changed.
 */
package com.qo.android.quickword.editors;

import java.io.IOException;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;

import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.TextPositionNode;

public class MVBaseEditor$CellPropsUpdate extends MVBaseEditor$ContentUpdate
{
    /**
     * The row index is a list index into the table found at position, and the cell index is a list
     * index within that row. Both are resolved through table.getCell each time the record is
     * applied, so they must match the document state at that moment.
     */
    private int rowIndex;
    private int cellIndex;

    /**
     * MVBaseEditor.setCellWidth passes a copy() of the cell's properties with a new width as
     * doCellProps, and updateCellProperties passes the cell's current getProperties() object as
     * undoCellProps.
     */
    private TableCellProperties doCellProps;
    private TableCellProperties undoCellProps;

    private TextPosition position;

    /**
     * Leaves every field unset; read() fills them from a stored record.
     */
    public MVBaseEditor$CellPropsUpdate()
    {
    }

    /**
     * Makes cell props Undo record.
     * 
     * @param undoProps
     *            -- current values preserved for Undo.
     * @param rowIndex
     *            -- index of row in table.
     * @param position
     *            -- position of the table.
     * @param doCellProps
     *            -- new values
     * @param cellIndex
     *            -- index of cell in row.
     */
    public MVBaseEditor$CellPropsUpdate(TableCellProperties undoProps, int rowIndex, TextPosition position,
            TableCellProperties doCellProps, int cellIndex)
    {
        this.position = position;
        this.rowIndex = rowIndex;
        this.cellIndex = cellIndex;

        this.doCellProps = doCellProps;
        this.undoCellProps = undoProps;
    }

    /**
     * Provides low-level way to determine to which position in transformed
     * document given update is applied.
     */
    @Override
    public final TextPosition getPosition()
    {
        // Overrides the base result of null with the position of the table this record edits.
        return position;
    }

    /**
     * Redo action.
     */
    @Override
    public final void redo()
    {
        // No table reference is kept in the record; the table is resolved from position in the
        // current document on every call.
        XTable table = TextPositionNode.getTable(position, Quickword.getInstance()
                .getDocument());
        table.updateWidthsIfAuto();

        XTableCell cell = table.getCell(rowIndex, cellIndex);
        cell.getProperties();
        // Puts back the properties saved before the change, the reverse of undo(), which is what
        // MVBaseEditor calls to apply the new ones.
        cell.setProperties(undoCellProps);
        Quickword.getInstance().getDocument().notifyTableChanged(position, table);
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException
    {
        // Base fields come first here and in write(), and each key must be the same in both
        // methods.
        super.read(reader);
        position = (TextPosition) reader.readObject("tableAtPos");
        rowIndex = reader.readInteger("rowIdxAt");
        cellIndex = reader.readInteger("cellIdxAt");
        doCellProps = (TableCellProperties) reader.readObject("doCellProps");
        undoCellProps = (TableCellProperties) reader.readObject("undoCellProps");
    }

    @Override
    public final void write(JsonWriter writer) throws IOException
    {
        super.write(writer);
        // The row and cell indexes use the keys rowIdxAt and cellIdxAt, unlike the rowIdx and
        // cellIdx keys of the row and cell replacement records.
        writer.writeObject(position, "tableAtPos");
        writer.writeInteger(Integer.valueOf(rowIndex), "rowIdxAt");
        writer.writeInteger(Integer.valueOf(cellIndex), "cellIdxAt");
        writer.writeObject(doCellProps, "doCellProps");
        writer.writeObject(undoCellProps, "undoCellProps");
    }

    /**
     * UNDO action.
     */
    @Override
    public final void undo()
    {
        XTable table = TextPositionNode.getTable(position, Quickword.getInstance()
                .getDocument());
        table.updateWidthsIfAuto();

        XTableCell cell = table.getCell(rowIndex, cellIndex);
        cell.getProperties();
        cell.setProperties(doCellProps);
        Quickword.getInstance().getDocument().notifyTableChanged(position, table);
    }
}
