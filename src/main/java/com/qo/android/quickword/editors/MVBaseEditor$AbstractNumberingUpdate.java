package com.qo.android.quickword.editors;

import java.io.IOException;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.model.AbstractNumbering;

import unnamed.JsonObjectReader;
import unnamed.JsonWriter;

/**
 * Represents the replacement of an abstract numbering in the document.
 */
public class MVBaseEditor$AbstractNumberingUpdate extends MVBaseEditor$ContentUpdate
{
    private int abstractNumberingId;

    private AbstractNumbering undoNumbering;
    private AbstractNumbering doNumbering;

    /**
     * Number of list numbering was set for.
     * 
     * @param aNumId
     *            -- abstracnumberging id value
     * @param undoAbstractNumbering
     *            -- AbstractNumbering, that was in document before replce
     *            (content for undo)
     * @param noNumbering
     *            -- new AbstractNumbering (content for redo)
     */
    public MVBaseEditor$AbstractNumberingUpdate(int aNumId,
            AbstractNumbering undoAbstractNumbering,
            AbstractNumbering noNumbering)
    {
        this.abstractNumberingId = aNumId;

        this.undoNumbering = undoAbstractNumbering;
        this.doNumbering = noNumbering;
    }

    /**
     * Redo action.
     */
    @Override
    public final void redo()
    {
        // Restores the numbering from before the change. The change itself is performed through
        // undo().
        Quickword.getInstance().getDocument()
                .putAbstractNumbering(Integer.valueOf(abstractNumberingId), undoNumbering);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void read(JsonObjectReader reader) throws IOException
    {
        super.read(reader);

        // Keys must match write(). The base fields are read first, in the same order they were
        // written.
        abstractNumberingId = reader.readInteger("abstractNumId");
        undoNumbering = (AbstractNumbering) reader.readObject("undoAbstractNumbering");
        doNumbering = (AbstractNumbering) reader.readObject("doAbstractNumbering");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void write(JsonWriter writer) throws IOException
    {
        super.write(writer);

        writer.writeInteger(Integer.valueOf(abstractNumberingId), "abstractNumId");
        writer.writeObject(undoNumbering, "undoAbstractNumbering");
        writer.writeObject(doNumbering, "doAbstractNumbering");
    }

    /**
     * Undo action.
     */
    @Override
    public final void undo()
    {
        // Installs the new numbering. updateAbstractNumbering calls this to perform the change.
        Quickword.getInstance().getDocument()
                .putAbstractNumbering(Integer.valueOf(abstractNumberingId), doNumbering);
    }
}
