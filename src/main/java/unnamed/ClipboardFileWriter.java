package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.model.XPOIBlock;

/**
 * Writes the blocks of the clipboard store to the clipboard file as JSON (each block persists
 * itself), so that another editor instance can read them back with ClipboardFileReader.
 */
public final class ClipboardFileWriter {
    /** The document is the one the clipboard blocks were copied from; each block persists itself. */
    public ClipboardFileWriter(DocumentBlocks document) {
    }

    public void write(ClipboardStore store, OutputStream out) throws IOException {
        XPOIBlock[] blocks = new XPOIBlock[store.getBlockCount()];
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = store.getBlock(i);
        }
        JsonWriter writer = new JsonWriter();
        writer.writeObjects(blocks, "blocks");
        writer.writeBoolean(Boolean.valueOf(store.isCut()), "cut");
        out.write(writer.toJsonString().getBytes("UTF-8"));
        out.flush();
    }
}
