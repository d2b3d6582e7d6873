package com.qo.android.quickword.editors;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.XTable;

import unnamed.DocumentBlocks;

/**
 * Represents the update of table addition/removal from the document
 */
public class MVBaseEditor$TableUpdate extends MVBaseEditor$ContentUpdate
{
    /**
     * REDO for insert/delete table.
     */
    @Override
    public final void redo()
    {
        // Which block is null decides the operation: no doBlock means removal, no undoBlock means
        // insertion, both mean replacement. All state is in the base fields.
        if (doBlock == null)
        {
            // the table was removed; add a copy back
            MVBaseEditor.insertTableAt(at, ((XTable) undoBlock).deepCopy());
        }
        else if (undoBlock == null)
        {
            // the table was added; remove it
            final DocumentBlocks document = Quickword.getInstance()
                    .getDocument();
            document.removeBlockAt(at);
        }
        else
        {
            final DocumentBlocks document = Quickword.getInstance()
                    .getDocument();
            document.replaceTable(at,
                    ((XTable) undoBlock).deepCopy());
        }
    }

    /**
     * UNDO for insert/delete table.
     */
    @Override
    public final void undo()
    {
        // Performs the recorded change: removeTable arrives here with doBlock null. Inserted and
        // replacing tables are deepCopy() values of the stored blocks.
        if (doBlock == null)
        {
            final DocumentBlocks document = Quickword.getInstance()
                    .getDocument();
            document.removeBlockAt(at);
        }
        else if (undoBlock == null)
        {
            MVBaseEditor.insertTableAt(at, ((XTable) doBlock).deepCopy());
        }
        else
        {
            final DocumentBlocks doc = Quickword.getInstance()
                    .getDocument();
            doc.replaceTable(at, ((XTable) doBlock).deepCopy());
        }
    }

}
