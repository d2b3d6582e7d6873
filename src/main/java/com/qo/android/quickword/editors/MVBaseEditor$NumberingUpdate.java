/*
 * Records the replacement of the numbering stored under one numbering id, so that it can be
 * applied and reverted. MVBaseEditor.updateNumbering passes the document's current numbering as
 * undoNumbering and the new one as doNumbering. It then calls undo(), which stores doNumbering,
 * while redo() stores undoNumbering back.
 */
package com.qo.android.quickword.editors;

import java.io.IOException;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.model.Numbering;

import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.QWDrawUtils;

public class MVBaseEditor$NumberingUpdate extends MVBaseEditor$ContentUpdate
{
    /**
     * The same id is the key for putNumbering and the argument to
     * QWDrawUtils.updateNumberingLevels in both directions.
     */
    private int numId;

    private Numbering undoNumbering;
    private Numbering doNumbering;

    /**
     * Number of list numbering was set for.
     * 
     * @param aNumId
     *            -- numbering id value
     * @param undoNumbering
     *            -- Numbering, that was in document before replce (content
     *            for undo)
     * @param doNumbering
     *            -- new Numbering (content for redo)
     */
    public MVBaseEditor$NumberingUpdate(int aNumId, Numbering undoNumbering, Numbering doNumbering)
    {
        this.numId = aNumId;

        this.undoNumbering = undoNumbering;
        this.doNumbering = doNumbering;
    }

    /**
     * Redo action.
     */
    @Override
    public final void redo()
    {
        Quickword.getInstance().getDocument()
                .putNumbering(Integer.valueOf(numId), undoNumbering);
        // Called after putNumbering, so the level refresh happens once the numbering for numId has
        // been replaced.
        QWDrawUtils.updateNumberingLevels(numId);
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException
    {
        super.read(reader);
        // doNumbering is read before undoNumbering, in the same key order that write() uses.
        numId = reader.readInteger("numId");
        doNumbering = (Numbering) reader.readObject("doNumbering");
        undoNumbering = (Numbering) reader.readObject("undoNumbering");
    }

    @Override
    public final void write(JsonWriter writer) throws IOException
    {
        super.write(writer);
        writer.writeInteger(Integer.valueOf(numId), "numId");
        writer.writeObject(doNumbering, "doNumbering");
        writer.writeObject(undoNumbering, "undoNumbering");
    }

    /**
     * UNDO action.
     */
    @Override
    public final void undo()
    {
        Quickword.getInstance().getDocument()
                .putNumbering(Integer.valueOf(numId), doNumbering);
        QWDrawUtils.updateNumberingLevels(numId);
    }
}
