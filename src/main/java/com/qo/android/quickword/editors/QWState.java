/*
 * Adds editor-specific data to the shared auto-save State: cursor and selection positions, the
 * table selection, the undo history index and a redo position, the saved flag, the scroll offset
 * and a temporary directory path. read and write handle the parent's fields first and then these
 * in the same order under matching keys, so a new field needs a matching entry in both.
 * createTmpDir makes a uniquely named directory under the restore directory and keeps its absolute
 * path.
 */
package com.qo.android.quickword.editors;

import com.qo.android.quickcommon.autosaverestore.impl.State;

import java.io.File;
import java.io.IOException;

import org.apache.poi.xwpf.usermodel.TextPosition;

import unnamed.AppLog;
import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.TempStorage;

/**
 * Quickword state information.
 * Object on this class, extends the common State class,
 * contains information specific only for Quickword.
 */
public class QWState extends State
{
    /** The current table selection. */
    private TableSelection tableSelection;
    /** The selection in the editor. */
    private TextPosition[] editorSelection;

    private TextPosition textPosition;
    /**
     * Index of the current transaction
     */
    private int transactionIndex = -1;
    /**
     * Stays at Integer.MAX_VALUE until set or read from stored state.
     */
    private int redoPosition = Integer.MAX_VALUE;
    private String tmpDir;
    /**
     * Starts true, so a new state counts as saved until setSaved(false) is called.
     */
    private boolean saved = true;
    private int scrollX;
    private int scrollY;

    public final TableSelection getTableSelection()
    {
        return tableSelection;
    }

    public final TextPosition getTextPosition()
    {
        return textPosition;
    }

    public final void createTmpDir()
    {
        try
        {
            // createTempFile only supplies a unique name; the file is deleted and a directory made
            // at the same path, and on IOException the error is logged and tmpDir keeps its
            // earlier value.
            File tmpDir = File.createTempFile("qw_", null, new File(TempStorage.getRestoreDir()));
            tmpDir.delete();
            tmpDir.mkdir();
            this.tmpDir = tmpDir.getAbsolutePath();
        }
        catch (IOException e)
        {
            AppLog.logException("Unable to create the image temporary directory", e);
        }
    }

    @Override
    public final void read(JsonObjectReader in) throws IOException
    {
        // The parent's fields are read first, in the order write stores them.
        super.read(in);
        transactionIndex = in.readInteger("transactionIndex");
        redoPosition = in.readInteger("redoPosition");
        saved = in.readBoolean("saved");
        textPosition = (TextPosition) in.readObject("textPosition");
        editorSelection = (TextPosition[]) in.readObjectArray("editorSelection");
        tableSelection = (TableSelection) in.readObject("tableSelection");
        scrollX = in.readInteger("scrollX");
        scrollY = in.readInteger("scrollY");
        tmpDir = in.readString("tmpDir");
    }

    @Override
    public final void write(JsonWriter out) throws IOException
    {
        super.write(out);
        out.writeInteger(transactionIndex, "transactionIndex");
        out.writeInteger(redoPosition, "redoPosition");
        out.writeBoolean(saved, "saved");
        out.writeObject(textPosition, "textPosition");
        out.writeObjects(editorSelection, "editorSelection");
        out.writeObject(tableSelection, "tableSelection");
        out.writeInteger(scrollX, "scrollX");
        out.writeInteger(scrollY, "scrollY");
        out.writeString(tmpDir, "tmpDir");
    }

    public final void setTableSelection(TableSelection tableSelection)
    {
        this.tableSelection = tableSelection;
    }

    public final void setTextPosition(TextPosition textPosition)
    {
        this.textPosition = textPosition;
    }

    public final void setEditorSelection(TextPosition[] textBoxSelection)
    {
        this.editorSelection = textBoxSelection;
    }

    public final TextPosition[] getEditorSelection()
    {
        return editorSelection;
    }

    public final int getTransactionIndex()
    {
        return transactionIndex;
    }

    public final String getTmpDir()
    {
        return tmpDir;
    }

    public final void setTransactionIndex(int transactionIndex)
    {
        this.transactionIndex = transactionIndex;
    }

    public final void setTmpDir(String tmpDir)
    {
        this.tmpDir = tmpDir;
    }

    public final void setSaved(boolean saved)
    {
        this.saved = saved;
    }

    public final boolean isSaved()
    {
        return saved;
    }

    public final int getRedoPosition()
    {
        return redoPosition;
    }

    public final void setRedoPosition(int redoPosition)
    {
        this.redoPosition = redoPosition;
    }

    public final int getScrollX()
    {
        return scrollX;
    }

    public final void setScrollX(int scrollX)
    {
        this.scrollX = scrollX;
    }

    public final int getScrollY()
    {
        return scrollY;
    }

    public final void setScrollY(int scrollY)
    {
        this.scrollY = scrollY;
    }
}
