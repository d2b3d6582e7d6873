package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This TextWriter adds the UTF-8 BOM-mark
 */
public final class Utf8BomTextWriter extends TextBodyWriter {

    @Override
    public final void write(DocumentContext doc, OutputStream to) throws IOException {
        // The BOM bytes EF BB BF are written only when there are blocks. An empty document yields
        // an empty stream, which is still closed.
        if (doc.getBlockCount() > 0) {
            // Write BOM-mark
            to.write(0xef);
            to.write(0xbb);
            to.write(0xbf);
            super.write(doc, to);
        }

        // Close the OutputStream after writing ALL blocks.
        to.close();
    }
}
