package com.qo.android.quickword.editors;

import java.io.IOException;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableProperties;

import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.TextPositionNode;

/**
 * Represents the update of table properties: do - new props, undo - previous
 * props.
 */
public class MVBaseEditor$TablePropsUpdate extends MVBaseEditor$ContentUpdate
{
    private TextPosition position;

    private XTableProperties doProps;
    private XTableProperties undoProps;

    public MVBaseEditor$TablePropsUpdate()
    {
    }

    /**
     * Makes Undo record.
     * 
     * @param doProps
     *            -- new tp values
     * @param undoProps
     *            -- current tp values preserved for Undo.
     */
    public MVBaseEditor$TablePropsUpdate(TextPosition position, XTableProperties doProps,
            XTableProperties undoProps)
    {
        this.position = position;

        this.doProps = doProps;
        this.undoProps = undoProps;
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
     * redo action.
     */
    @Override
    public final void redo()
    {
        XTable table = TextPositionNode.getTable(position, Quickword.getInstance()
                .getDocument());
        table.updateWidthsIfAuto();

        table.getTablePropertiesCopy();
        // Restores the old table properties after the getTablePropertiesCopy() call. undo() applies doProps the same
        // way.
        table.setTableProperties(undoProps);
        Quickword.getInstance().getDocument().notifyTableChanged(position, table);
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException
    {
        super.read(reader);
        position = (TextPosition) reader.readObject("tableAtPos");
        doProps = (XTableProperties) reader.readObject("doProps");
        undoProps = (XTableProperties) reader.readObject("undoProps");
    }

    @Override
    public final void write(JsonWriter writer) throws IOException
    {
        super.write(writer);
        writer.writeObject(position, "tableAtPos");
        writer.writeObject(doProps, "doProps");
        writer.writeObject(undoProps, "undoProps");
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

        table.getTablePropertiesCopy();
        // Applies the new properties. updateTableProperties calls this to perform the change.
        table.setTableProperties(doProps);
        Quickword.getInstance().getDocument().notifyTableChanged(position, table);
    }
}
