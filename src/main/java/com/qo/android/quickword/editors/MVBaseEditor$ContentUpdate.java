package com.qo.android.quickword.editors;

import java.io.IOException;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

/**
 * The basic update object used to record changes of the document for
 * undo/redo.
 */
public class MVBaseEditor$ContentUpdate implements JsonPersistable
{

    /**
     * Position of update.
     */
    public TextPosition at;

    /**
     * Position after the update.
     */
    public TextPosition after;

    /**
     * Do paragraph.
     */
    public XPOIBlock doBlock;
    /**
     * Undo paragraph.
     */
    public XPOIBlock undoBlock;

    /**
     * Stored by ordinal in write(). Reordering the CUType constants changes what stored records
     * read back as.
     */
    public MVBaseEditor$ContentUpdate$CUType type = MVBaseEditor$ContentUpdate$CUType.GENERIC;

    /**
     * Provides low-level way to determine to which position in transformed
     * document given update is applied.
     */
    public TextPosition getPosition()
    {
        // Records tied to a table return its position. This base record returns null.
        return null;
    }

    /**
     * is implemented in subclasses
     */
    public void redo()
    {
        // Subclasses must override both undo() and redo(), because the base versions throw.
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void read(JsonObjectReader reader) throws IOException
    {
        // The ordinal read here must lie within the current CUType constants, or values() throws.
        type = MVBaseEditor$ContentUpdate$CUType.values()[reader.readInteger("type").intValue()];
        doBlock = (XPOIBlock) reader.readObject("doBlock");
        undoBlock = (XPOIBlock) reader.readObject("undoBlock");
        at = (TextPosition) reader.readObject("at");
        after = (TextPosition) reader.readObject("after");

    }

    @Override
    public void write(JsonWriter writer) throws IOException
    {
        writer.writeInteger(Integer.valueOf(type.ordinal()), "type");
        writer.writeObject(doBlock, "doBlock");
        writer.writeObject(undoBlock, "undoBlock");
        writer.writeObject(at, "at");
        writer.writeObject(after, "after");
    }

    /**
     * Undo action.
     */
    public void undo()
    {
        // Every editor method performs its change through undo(), so this must be overridden.
        throw new RuntimeException("Not implemented");
    }

    @Override
    public String toString()
    {
        return "[doParagraph: "
                + (doBlock == null ? "null" : doBlock.getId()) + ", at: " + at
                + ", undoParagraph: "
                + (undoBlock == null ? "null" : undoBlock.getId()) + ",after: "
                + after + "]";
    }
}
