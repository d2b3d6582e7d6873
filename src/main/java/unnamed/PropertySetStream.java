package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hpsf.NoPropertySetStreamException;

/**
 * A property set read from a stream of an OLE2 compound file (such as "\005SummaryInformation"):
 * its header and the properties of each of its sections, by property id. Strings (code page or
 * UTF-16), integers, booleans, doubles and file times (as java.util.Date) are decoded; values of
 * other types are kept as their raw bytes.
 */
public class PropertySetStream {

    /** The format id of the summary information section, in the byte order files store it. */
    static final byte[] SUMMARY_FORMAT_ID = {
        (byte) 0xE0, (byte) 0x85, (byte) 0x9F, (byte) 0xF2, (byte) 0xF9, 0x4F, 0x68, 0x10,
        (byte) 0xAB, (byte) 0x91, 0x08, 0x00, 0x2B, 0x27, (byte) 0xB3, (byte) 0xD9 };
    /** The format id of the first section of the document summary information, as files store it. */
    static final byte[] DOCUMENT_SUMMARY_FORMAT_ID = {
        0x02, (byte) 0xD5, (byte) 0xCD, (byte) 0xD5, (byte) 0x9C, 0x2E, 0x1B, 0x10,
        (byte) 0x93, (byte) 0x97, 0x08, 0x00, 0x2B, 0x2C, (byte) 0xF9, (byte) 0xAE };

    private static final int BYTE_ORDER = 0xFFFE;
    private static final int PID_CODEPAGE = 1;
    /** 100-nanosecond intervals between 1601-01-01 and 1970-01-01. */
    private static final long FILETIME_EPOCH_OFFSET = 116444736000000000L;

    private final int osVersion;
    private final ClassIdValue classId;
    private final List<byte[]> formatIds;
    private final List<Map<Integer, Object>> sections;

    /**
     * Reads the whole stream as a property set.
     *
     * @throws NoPropertySetStreamException if the stream does not hold a property set
     */
    public PropertySetStream(InputStream in) throws IOException, NoPropertySetStreamException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        ByteBuffer b = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        if (b.limit() < 48 || (b.getShort(0) & 0xFFFF) != BYTE_ORDER || b.getShort(2) != 0) {
            throw new NoPropertySetStreamException("Not a property set stream");
        }
        osVersion = b.getInt(4);
        classId = new ClassIdValue(b.array(), 8);
        int count = b.getInt(24);
        if (count < 1 || 28 + count * 20 > b.limit()) {
            throw new NoPropertySetStreamException("Bad section count " + count);
        }
        formatIds = new ArrayList<byte[]>(count);
        sections = new ArrayList<Map<Integer, Object>>(count);
        for (int i = 0; i < count; i++) {
            int entry = 28 + i * 20;
            formatIds.add(Arrays.copyOfRange(b.array(), entry, entry + 16));
            sections.add(readSection(b, b.getInt(entry + 16)));
        }
    }

    /** A property set with the header and sections of another. */
    protected PropertySetStream(PropertySetStream other) {
        osVersion = other.osVersion;
        classId = other.classId;
        formatIds = other.formatIds;
        sections = other.sections;
    }

    private static Map<Integer, Object> readSection(ByteBuffer b, int start) throws NoPropertySetStreamException {
        if (start < 0 || start + 8 > b.limit()) {
            throw new NoPropertySetStreamException("Bad section offset " + start);
        }
        int count = b.getInt(start + 4);
        if ((long) count * 8 > b.limit() - start - 8) {
            throw new NoPropertySetStreamException("Bad property count " + count);
        }
        Map<Integer, Object> values = new HashMap<Integer, Object>();
        int[] ids = new int[Math.max(0, count)];
        int[] offsets = new int[ids.length];
        for (int i = 0; i < ids.length && start + 16 + i * 8 <= b.limit(); i++) {
            ids[i] = b.getInt(start + 8 + i * 8);
            offsets[i] = start + b.getInt(start + 12 + i * 8);
        }
        // The code page comes first, since the strings of the section are decoded with it.
        int codepage = 1252;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == PID_CODEPAGE && offsets[i] + 6 <= b.limit()) {
                codepage = b.getShort(offsets[i] + 4) & 0xFFFF;
            }
        }
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != 0 && offsets[i] + 4 <= b.limit()) {
                values.put(Integer.valueOf(ids[i]), readValue(b, offsets[i], codepage));
            }
        }
        return values;
    }

    private static Object readValue(ByteBuffer b, int offset, int codepage) {
        int type = b.getInt(offset) & 0xFFFF;
        int pos = offset + 4;
        switch (type) {
            case 2: // VT_I2
                return Integer.valueOf(b.getShort(pos));
            case 3: // VT_I4
            case 19: // VT_UI4
                return Integer.valueOf(b.getInt(pos));
            case 5: // VT_R8
                return Double.valueOf(b.getDouble(pos));
            case 11: // VT_BOOL
                return Boolean.valueOf(b.getShort(pos) != 0);
            case 30: { // VT_LPSTR: byte count including the terminating null, then the bytes
                int length = Math.min(b.getInt(pos), b.limit() - pos - 4);
                return decode(b.array(), pos + 4, Math.max(0, length), codepage);
            }
            case 31: { // VT_LPWSTR: character count including the terminating null
                int length = Math.min(b.getInt(pos) * 2, b.limit() - pos - 4);
                return stripNull(new String(b.array(), pos + 4, Math.max(0, length), java.nio.charset.Charset.forName("UTF-16LE")));
            }
            case 64: { // VT_FILETIME
                long low = b.getInt(pos) & 0xFFFFFFFFL;
                long high = b.getInt(pos + 4) & 0xFFFFFFFFL;
                long fileTime = (high << 32) | low;
                return new java.util.Date((fileTime - FILETIME_EPOCH_OFFSET) / 10000L);
            }
            default: {
                int end = Math.min(b.limit(), pos + 4);
                return Arrays.copyOfRange(b.array(), pos, end);
            }
        }
    }

    private static String decode(byte[] data, int offset, int length, int codepage) {
        String charset;
        switch (codepage) {
            case 1200:
                charset = "UTF-16LE";
                break;
            case 65001:
                charset = "UTF-8";
                break;
            case 10000:
                charset = "MacRoman";
                break;
            default:
                charset = "Cp" + codepage;
                break;
        }
        try {
            return stripNull(new String(data, offset, length, charset));
        } catch (UnsupportedEncodingException e) {
            return stripNull(new String(data, offset, length, java.nio.charset.Charset.forName("windows-1252")));
        }
    }

    private static String stripNull(String s) {
        int end = s.indexOf('\0');
        return end >= 0 ? s.substring(0, end) : s;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public ClassIdValue getClassId() {
        return classId;
    }

    public int getSectionCount() {
        return sections.size();
    }

    /** True when the first section is the summary information section. */
    public boolean isSummaryPropertySet() {
        return Arrays.equals(formatIds.get(0), SUMMARY_FORMAT_ID);
    }

    /** True when the first section is the document summary information section. */
    public boolean isDocumentPropertySet() {
        return Arrays.equals(formatIds.get(0), DOCUMENT_SUMMARY_FORMAT_ID);
    }

    /** The value of the property of the first section, or null when the section lacks it. */
    public Object getProperty(int id) {
        return sections.get(0).get(Integer.valueOf(id));
    }

    /** The property of the first section as a string, or null when it is absent or not a string. */
    protected String getStringProperty(int id) {
        Object value = getProperty(id);
        return value instanceof String ? (String) value : null;
    }
}
