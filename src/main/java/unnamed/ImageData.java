package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.Deflater;

/**
 * A picture of a .ppt document: its blip type (2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 DIB, 18
 * TIFF), the file that holds its bytes, its size, dimensions and mime type, its 16-byte unique id,
 * the id of its entry in the blip store and its offset in the document's picture stream.
 */
public class ImageData implements ImagePart {

    /** The blip type. */
    public int type;

    /** The size of the picture's data as stored in the document. */
    public int dataSize;

    /** The size of the picture's record in the picture stream, without its header. */
    public int size;

    public int width;

    public int height;

    public String mimeType;

    /** The name of the picture (the name of its file), its key in the image cache. */
    public String name;

    /** The unique id (digest of the picture's bytes). */
    public byte[] data;

    private String path;
    private int offset;
    private int blipId;
    private final boolean isNew;

    protected ImageData(int type, boolean isNew) {
        this.type = type;
        this.isNew = isNew;
    }

    /** A picture of the blip type; isNew marks a picture inserted by the user, not yet saved. */
    public static ImageData create(int type, boolean isNew) {
        return new ImageData(type, isNew);
    }

    /**
     * The deflate-compressed form of length bytes of data from offset, as metafile pictures are
     * stored in the picture stream.
     */
    public static byte[] readRecord(byte[] data, int offset, int length) {
        Deflater deflater = new Deflater();
        deflater.setInput(data, offset, length);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(length / 2 + 16);
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            out.write(buffer, 0, n);
        }
        deflater.end();
        return out.toByteArray();
    }

    /** Sets the file that holds the picture's bytes; its name names the picture and its digest is the unique id. */
    public final void setPath(String path) throws IOException {
        this.path = path;
        File file = new File(path);
        this.name = file.getName();
        this.data = digest(file);
    }

    private static byte[] digest(File file) throws IOException {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    md.update(buffer, 0, n);
                }
            } finally {
                IoUtils.closeQuietly(in);
            }
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public final boolean isNew() {
        return isNew;
    }

    /** The offset of the picture's record in the document's picture stream. */
    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /** The id of the picture's entry in the blip store. */
    public final int getId() {
        return blipId;
    }

    public final void setBlipId(int blipId) {
        this.blipId = blipId;
    }

    public final String getImageName() {
        return name;
    }

    @Override
    public String getCacheKey() {
        return name;
    }

    /** Bitmaps (JPEG, PNG, DIB, TIFF) are decoded from their stream; metafiles are read whole. */
    @Override
    public boolean isStreamBacked() {
        return type == 5 || type == 6 || type == 7 || type == 18;
    }

    @Override
    public File getFile() {
        return path != null ? new File(path) : null;
    }
}
