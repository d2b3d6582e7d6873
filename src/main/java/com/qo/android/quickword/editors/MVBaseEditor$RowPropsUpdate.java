/*
 * Records a change of one table row's properties as an undo/redo step.
 * MVBaseEditor.updateRowProperties builds it from the row's current properties and the new ones,
 * then calls undo(), which sets doRowProps; redo() sets undoRowProps back. Each call resolves the
 * table from position, runs updateWidthsIfAuto(), sets the properties on the row at rowIndex and
 * notifies the document that the table changed.
 */
package com.qo.android.quickword.editors;

import java.io.IOException;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableRow;

import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.TextPositionNode;

public class MVBaseEditor$RowPropsUpdate extends MVBaseEditor$ContentUpdate
{
    /**
     * List index into table.getRows(), resolved when the record is applied.
     */
    private int rowIndex;

    /**
     * doRowProps comes from setRowHeight or fitSelectionWidth as a copy() with a new height.
     * undoRowProps is the row's current getProps() object, or null when updateRowProperties finds
     * no table, no rows or no row at rowIndex.
     */
    private TableRowProperties doRowProps;
    private TableRowProperties undoRowProps;

    private TextPosition position;

    /**
     * Leaves all fields unset for read() to fill.
     */
    public MVBaseEditor$RowPropsUpdate()
    {
    }

    /**
     * Makes row props Undo record.
     * 
     * @param rowIndex
     *            -- index of row in table.
     * @param doRowProps
     *            -- new values
     * @param undoRowProps
     *            -- current values preserved for Undo.
     */
    public MVBaseEditor$RowPropsUpdate(TextPosition position, int rowIndex,
            TableRowProperties doRowProps, TableRowProperties undoRowProps)
    {
        // The arguments take the new properties before the old ones, the reverse of the cell
        // record's constructor.
        this.position = position;
        this.rowIndex = rowIndex;

        this.doRowProps = doRowProps;
        this.undoRowProps = undoRowProps;
    }

    /**
     * Provides low-level way to determine to which position in transformed
     * document given update is applied.
     */
    @Override
    public final TextPosition getPosition()
    {
        return position;
    }

    /**
     * Redo action.
     */
    @Override
    public final void redo()
    {
        XTable table = TextPositionNode.getTable(position, Quickword.getInstance()
                .getDocument());
        table.updateWidthsIfAuto();

        XTableRow tRow = table.getRows().get(rowIndex);
        tRow.getProps();
        tRow.setProps(undoRowProps);
        Quickword.getInstance().getDocument().notifyTableChanged(position, table);
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException
    {
        super.read(reader);
        // Fields are read after the base fields, in the order and under the keys that write()
        // uses.
        position = (TextPosition) reader.readObject("tableAtPos");
        rowIndex = reader.readInteger("rowIdx");
        doRowProps = (TableRowProperties) reader.readObject("doRowProps");
        undoRowProps = (TableRowProperties) reader.readObject("undoRowProps");
    }

    @Override
    public final void write(JsonWriter writer) throws IOException
    {
        super.write(writer);
        writer.writeObject(position, "tableAtPos");
        writer.writeInteger(Integer.valueOf(rowIndex), "rowIdx");
        writer.writeObject(doRowProps, "doRowProps");
        writer.writeObject(undoRowProps, "undoRowProps");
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

        XTableRow tRow = table.getRows().get(rowIndex);
        tRow.getProps();
        // Applies the new properties; MVBaseEditor calls this right after addUpdate, so it is the
        // first application of the change.
        tRow.setProps(doRowProps);
        Quickword.getInstance().getDocument().notifyTableChanged(position, table);
    }
}
