/*
 * Writes the text of a document body by passing each paragraph to one shared ParagraphWriter. A
 * nested DocumentContext block is given this writer again, so nested bodies are written in order
 * at the place where they appear. Blocks of other types write nothing.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * Writes the text of each paragraph, descending into nested bodies.
 */
public class TextBodyWriter extends NodeWriter<DocumentContext> {

    /**
     * One ParagraphWriter is reused for all paragraphs, including those in nested bodies.
     */
    private ParagraphWriter paragraphWriter;

    {
        paragraphWriter = new ParagraphWriter();
    }

    @Override
    public void write(DocumentContext doc, OutputStream to) throws IOException {
        // Blocks are written in index order; a null block and any block that is neither a
        // paragraph nor a DocumentContext are skipped.
        for (int i = 0; i < doc.getBlockCount(); i++) {
            XPOIBlock block = doc.getBlock(i);
            if (block instanceof XParagraph) {
                block.write(paragraphWriter, to);
            } else if (block instanceof DocumentContext) {
                block.write(this, to);
            }
        }
    }

}
