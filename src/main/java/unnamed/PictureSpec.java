package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBlipRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.hwpf.usermodel.BorderCode;

/**
 * The bytes of a picture and the drawing (blip) type its format has in Word and drawing files. A
 * picture read from a Word data stream also has what its picture header (PICF) and inline shape
 * give: the goal size and scale, the border, and the crop, rotation and line colour properties.
 */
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
    private int width;
    private int height;
    private int scaleX = 100;
    private int scaleY = 100;
    private BorderCode border;
    private Integer borderColor;
    private Integer cropTop;
    private Integer cropBottom;
    private Integer cropLeft;
    private Integer cropRight;
    private Integer rotation;

    public PictureSpec(byte[] data) {
        this.data = data;
    }

    /**
     * Reads a picture block of a Word data stream (as {@link #readData} returns it): the PICF
     * header, the inline shape container with its properties and the picture record.
     */
    public static PictureSpec read(byte[] block) {
        int headerSize = readShort(block, 4) & 0xFFFF;
        int mappingMode = readShort(block, 6);
        int pos = headerSize;
        if (mappingMode == 0x66 && pos < block.length) {
            pos += 1 + (block[pos] & 0xFF);
        }
        byte[] picture = null;
        EscherOptRecord opt = null;
        DefaultEscherRecordFactory factory = new DefaultEscherRecordFactory();
        while (pos + 8 <= block.length) {
            EscherRecord record = factory.createRecord(block, pos);
            pos += record.fillFields(block, pos, factory);
            if (record instanceof EscherContainerRecord) {
                EscherRecord child = ((EscherContainerRecord) record).getChildById(EscherOptRecord.RECORD_ID);
                if (child instanceof EscherOptRecord) {
                    opt = (EscherOptRecord) child;
                }
            } else if (record instanceof EscherBSERecord && ((EscherBSERecord) record).getBlipRecord() != null) {
                picture = pictureBytes(((EscherBSERecord) record).getBlipRecord());
            } else if (record instanceof EscherBlipRecord) {
                picture = pictureBytes((EscherBlipRecord) record);
            }
        }
        PictureSpec spec = new PictureSpec(picture);
        spec.width = readShort(block, 28);
        spec.height = readShort(block, 30);
        spec.scaleX = (readShort(block, 32) & 0xFFFF) / 10;
        spec.scaleY = (readShort(block, 34) & 0xFFFF) / 10;
        BorderCode top = new BorderCode(block, 46);
        spec.border = top.isEmpty() ? null : top;
        if (opt != null) {
            spec.cropTop = property(opt, 0x100);
            spec.cropBottom = property(opt, 0x101);
            spec.cropLeft = property(opt, 0x102);
            spec.cropRight = property(opt, 0x103);
            spec.borderColor = property(opt, 0x1C0);
            spec.rotation = property(opt, 0x004);
        }
        return spec;
    }

    private static Integer property(EscherOptRecord opt, int number) {
        for (CharProperty property : opt.getEscherProperties()) {
            if (property.getPropertyNumber() == number && property instanceof SimpleProperty) {
                return Integer.valueOf(((SimpleProperty) property).getValue());
            }
        }
        return null;
    }

    /** The picture bytes of a blip record: after its id(s) and, for metafiles, its header, inflated when compressed. */
    private static byte[] pictureBytes(EscherBlipRecord blip) {
        byte[] raw = blip.getPictureData();
        int id = blip.getRecordId() & 0xFFFF;
        int instance = (blip.getOptions() & 0xFFFF) >> 4;
        int uids = (instance & 1) != 0 ? 32 : 16;
        boolean metafile = id == 0xF01A || id == 0xF01B || id == 0xF01C;
        int skip = metafile ? uids + 34 : uids + 1;
        if (raw.length < skip) {
            return raw;
        }
        byte[] content = java.util.Arrays.copyOfRange(raw, skip, raw.length);
        if (metafile && raw[uids + 32] == 0) {
            Inflater inflater = new Inflater();
            inflater.setInput(content);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try {
                while (!inflater.finished()) {
                    int n = inflater.inflate(buffer);
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        break;
                    }
                    out.write(buffer, 0, n);
                }
            } catch (DataFormatException e) {
                return content;
            } finally {
                inflater.end();
            }
            return out.toByteArray();
        }
        return content;
    }

    private static short readShort(byte[] data, int offset) {
        return offset + 1 < data.length ? (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8) : 0;
    }

    /** True when the header gives a goal size. */
    public boolean hasSize() {
        return width > 0 && height > 0;
    }

    /** The goal width in twips. */
    public int getWidth() {
        return width;
    }

    /** The goal height in twips. */
    public int getHeight() {
        return height;
    }

    /** The horizontal scale in percent. */
    public int getScaleX() {
        return scaleX;
    }

    /** The vertical scale in percent. */
    public int getScaleY() {
        return scaleY;
    }

    /** The top border of the picture, or null when it has none. */
    public BorderCode getBorder() {
        return border;
    }

    /** The line colour of the picture's shape (BGR), or null. */
    public Integer getBorderColor() {
        return borderColor;
    }

    /** The crop of the top edge as a 16.16 fraction, or null. */
    public Integer getCropTop() {
        return cropTop;
    }

    public Integer getCropBottom() {
        return cropBottom;
    }

    public Integer getCropLeft() {
        return cropLeft;
    }

    public Integer getCropRight() {
        return cropRight;
    }

    /** The rotation as 16.16 degrees, or null. */
    public Integer getRotation() {
        return rotation;
    }

    /** The file extension of the picture's format ("png", "jpeg" ...), or "" when unknown. */
    public String getFormat() {
        switch (getBlipType()) {
            case TYPE_EMF:
                return "emf";
            case TYPE_WMF:
                return "wmf";
            case TYPE_PICT:
                return "pict";
            case TYPE_JPEG:
                return "jpeg";
            case TYPE_PNG:
                return "png";
            case TYPE_DIB:
                return "bmp";
            default:
                return "";
        }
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
        if (data != null && data.length > 524 && (data[522] & 0xFF) == 0x00 && (data[523] & 0xFF) == 0x11) {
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
