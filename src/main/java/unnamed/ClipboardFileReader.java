/*
 * Reads the whole stream into memory, decodes it as UTF-8 JSON, and adds each non-null entry of
 * the "blocks" array to the store after pointing it at the store. It then sets the store's cut
 * flag from the "cut" value.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.xwpf.model.XPOIBlock;

/**
 * Reads the clipboard file ClipboardFileWriter wrote and adds its blocks to the clipboard store.
 */
public final class ClipboardFileReader {
    private final InputStream in;

    public ClipboardFileReader(InputStream in) {
        this.in = in;
    }

    public void read(ClipboardStore store) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            data.write(buffer, 0, count);
        }
        // An empty stream returns at once and leaves the store untouched, including its cut flag.
        if (data.size() == 0) {
            return;
        }
        JsonObjectReader reader = new JsonObjectReader(data.toString("UTF-8"));
        JsonPersistable[] blocks = reader.readObjectArray("blocks");
        if (blocks != null) {
            for (JsonPersistable block : blocks) {
                if (block != null) {
                    ((XPOIBlock) block).setDocument(store);
                    store.addBlock((XPOIBlock) block);
                }
            }
        }
        Boolean cut = reader.readBoolean("cut");
        // A missing "cut" value counts as false.
        store.setCut(cut != null && cut.booleanValue());
    }
}
