package com.qo.android.quickword.editors;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.XParagraph;

import unnamed.DocumentBlocks;

/**
 * Represents the update of adding/removing/replacing a paragraph of the
 * document.
 */
public class MVBaseEditor$ParagraphUpdate extends MVBaseEditor$ContentUpdate
{

    /**
     * Redo action.
     */
    @Override
    public final void redo()
    {

        // Which block is null decides the operation: no doBlock means removal, no undoBlock means
        // insertion, both mean replacement. All state is in the base fields, with no read or write
        // override.
        if (doBlock == null)
        {
            // the paragraph was removed; add it back
            final DocumentBlocks document = Quickword.getInstance()
                    .getDocument();
            // Fonts are registered before the paragraph enters the document.
            MVBaseEditor.registerParagraphFonts(document, (XParagraph) undoBlock);
            document.insertParagraph(at, (XParagraph) undoBlock);
        }
        else if (undoBlock == null)
        {
            // the paragraph was added; remove it
            Quickword.getInstance().getDocument()
                    .removeBlockAt(at);
            return;
        }
        else
        {
            // non empty document, non empty paragraph, replacing content
            final DocumentBlocks document = Quickword.getInstance()
                    .getDocument();
            MVBaseEditor.registerParagraphFonts(document, (XParagraph) undoBlock);
            document.replaceParagraph(at, (XParagraph) undoBlock);
        }

    }

    /**
     * UNDO action.
     */
    @Override
    public final void undo()
    {
        // Performs the recorded change. removeParagraph, insertParagraph2 and replaceParagraph2
        // call this.
        if (doBlock == null)
        {
            // the paragraph is removed
            Quickword.getInstance().getDocument()
                    .removeBlockAt(at);
            return;
        }
        else if (undoBlock == null)
        {
            // do stuff was add non empty paragraph
            final DocumentBlocks doc = Quickword.getInstance()
                    .getDocument();
            MVBaseEditor.registerParagraphFonts(doc, (XParagraph) doBlock);
            doc.insertParagraph(at, (XParagraph) doBlock);
        }
        else if (undoBlock != null)
        {
            // do stuff was paragraph replacement
            final DocumentBlocks doc = Quickword.getInstance().getDocument();
            MVBaseEditor.registerParagraphFonts(doc, (XParagraph) doBlock);
            doc.replaceParagraph(at, (XParagraph) doBlock);
        }
    }
}
