/*
 * Holds one recent-file record and converts it to and from a pipe-separated line. toString writes
 * the path through StringCodec.encode, followed by page, visible, positionX, positionY, rotation,
 * scale and extra. The String constructor splits on the pipe and reads the fields back in the same
 * order.
 */
package unnamed;

import java.io.IOException;
import java.util.regex.Pattern;

public final class RecentFileEntry {
    public String path;
    public int page;
    public boolean visible;
    public int positionX;
    public int positionY;
    public int rotation;
    public int scale;
    public int extra;

    public RecentFileEntry() {
    }

    public RecentFileEntry(String data) {
        // Matches a literal pipe. At least seven fields are needed; fewer make fields[6] throw
        // ArrayIndexOutOfBoundsException.
        String[] fields = Pattern.compile("[|]").split(data);
        this.path = "";
        try {
            this.path = new String(StringCodec.decode(fields[0]));
        } catch (IOException e) {
            // keep the empty path
        }
        // Non-numeric fields throw NumberFormatException here; only a path decode failure is
        // caught.
        this.page = Integer.parseInt(fields[1]);
        this.visible = Boolean.parseBoolean(fields[2]);
        this.positionX = Integer.parseInt(fields[3]);
        this.positionY = Integer.parseInt(fields[4]);
        this.rotation = Integer.parseInt(fields[5]);
        this.scale = Integer.parseInt(fields[6]);
        // A seven-field line leaves extra at 0, so records without the eighth field still load.
        if (fields.length > 7) {
            extra = Integer.parseInt(fields[7]);
        }
    }

    @Override
    public final String toString() {
        String encoded = StringCodec.encode(this.path.getBytes());
        encoded += "|" + this.page;
        encoded += "|" + this.visible;
        encoded += "|" + this.positionX;
        encoded += "|" + this.positionY;
        encoded += "|" + this.rotation;
        encoded += "|" + this.scale;
        encoded += "|" + this.extra;
        return encoded;
    }
}
