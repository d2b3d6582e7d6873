package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The bytes of a picture and the drawing (blip) type its format has in Word and drawing files. */
public final class PictureSpec {

    /** Blip types of the picture formats. */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_EMF = 2;
    public static final int TYPE_WMF = 3;
    public static final int TYPE_PICT = 4;
    public static final int TYPE_JPEG = 5;
    public static final int TYPE_PNG = 6;
    public static final int TYPE_DIB = 7;

    private final byte[] data;

    public PictureSpec(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /** The blip type of the picture, told by the signature its bytes start with; 0 when unknown. */
    public int getBlipType() {
        if (startsWith(0xFF, 0xD8)) {
            return TYPE_JPEG;
        }
        if (startsWith(0x89, 'P', 'N', 'G')) {
            return TYPE_PNG;
        }
        if (startsWith('B', 'M')) {
            return TYPE_DIB;
        }
        if (startsWith(0x01, 0x00, 0x00, 0x00) && data.length >= 44
                && data[40] == ' ' && data[41] == 'E' && data[42] == 'M' && data[43] == 'F') {
            return TYPE_EMF;
        }
        // A placeable metafile header, or a plain one in memory (1) or on disk (2).
        if (startsWith(0xD7, 0xCD, 0xC6, 0x9A) || startsWith(0x01, 0x00, 0x09, 0x00)
                || startsWith(0x02, 0x00, 0x09, 0x00)) {
            return TYPE_WMF;
        }
        // A PICT file has a 512-byte header before the picture's version opcode.
        if (data.length > 524 && (data[522] & 0xFF) == 0x00 && (data[523] & 0xFF) == 0x11) {
            return TYPE_PICT;
        }
        return TYPE_UNKNOWN;
    }

    private boolean startsWith(int... signature) {
        if (data == null || data.length < signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if ((data[i] & 0xFF) != signature[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the picture block (PICF header and data) at the offset of a Word data stream: its
     * first four bytes give its whole length, which the returned bytes have.
     */
    public static byte[] readData(int offset, InputStream dataStream) throws IOException {
        DataInputStream in = new DataInputStream(dataStream);
        long skipped = 0;
        while (skipped < offset) {
            long n = in.skip(offset - skipped);
            if (n <= 0) {
                throw new IOException("Picture offset " + offset + " past the end of the data stream");
            }
            skipped += n;
        }
        byte[] lengthBytes = new byte[4];
        in.readFully(lengthBytes);
        int length = (lengthBytes[0] & 0xFF) | (lengthBytes[1] & 0xFF) << 8 | (lengthBytes[2] & 0xFF) << 16
                | (lengthBytes[3] & 0xFF) << 24;
        if (length < 4) {
            throw new IOException("Bad picture block length " + length);
        }
        byte[] block = new byte[length];
        System.arraycopy(lengthBytes, 0, block, 0, 4);
        in.readFully(block, 4, length - 4);
        return block;
    }
}
