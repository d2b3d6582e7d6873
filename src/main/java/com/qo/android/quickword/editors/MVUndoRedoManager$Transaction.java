/*
 * Holds one undoable step: the content updates applied together, the positions to restore on undo
 * (a start and an optional second one) and the position to restore on redo. Each new instance
 * takes a sequential id from a counter shared by all instances; read replaces the id and every
 * other field with stored values, and write stores them under the same keys, so a round trip keeps
 * the step intact.
 */
package com.qo.android.quickword.editors;

import java.io.IOException;

import org.apache.poi.xwpf.usermodel.TextPosition;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class MVUndoRedoManager$Transaction implements JsonPersistable
{
    /**
     * Counter shared across instances; read does not change it, so new ids keep counting from its
     * current value.
     */
    private static int nextId = 0;

    private int id;
    TextPosition startPosition;
    TextPosition startPositionSecond;
    TextPosition endPosition;
    MVBaseEditor$ContentUpdate[] updates;

    private MVUndoRedoManager$Transaction(TextPosition startPositionIn, TextPosition startPositionSecondIn, MVBaseEditor$ContentUpdate[] updatesIn,
            TextPosition end)
    {
        id = nextId++;
        this.updates = updatesIn;
        this.startPosition = startPositionIn;
        this.startPositionSecond = startPositionSecondIn;        
        endPosition = end;
    }

    /**
     * Entry point for the manager; the byte argument is not used and only picks this overload.
     */
    MVUndoRedoManager$Transaction(TextPosition startPositionIn, TextPosition startPositionSecondIn, MVBaseEditor$ContentUpdate[] updatesIn,
            TextPosition end, byte unused)
    {
        this(startPositionIn, startPositionSecondIn, updatesIn, end);
    }

    public final int getId()
    {
        return id;
    }
    
    @Override
    public final void read(JsonObjectReader in) throws IOException
    {
        id = in.readInteger("id");
        updates = (MVBaseEditor$ContentUpdate[]) in.readObjectArray("updates");
        startPosition = (TextPosition) in.readObject("textPositionOnStart");
        startPositionSecond = (TextPosition) in.readObject("textPositionOnStartSecond");
        endPosition = (TextPosition) in.readObject("textPositionOnEnd");
    }

    @Override
    public final void write(JsonWriter out) throws IOException
    {
        out.writeInteger(id, "id");
        out.writeObjects(updates, "updates");
        out.writeObject(startPosition, "textPositionOnStart");
        out.writeObject(startPositionSecond, "textPositionOnStartSecond");
        out.writeObject(endPosition, "textPositionOnEnd");
    }
}
