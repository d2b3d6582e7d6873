package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The current user atom of a .ppt document, the content of its "Current User" stream: the header
 * token (which tells an encrypted document), the offset of the current user edit atom in the
 * "PowerPoint Document" stream, the versions and the name of the user who last saved.
 */
public final class CurrentUserAtom {

    /** The record type of the atom. */
    public static final int TYPE = 0x0FF6;

    /** The header token of a document that is not encrypted. */
    public static final int TOKEN_PLAIN = 0xE391C05F;

    /** The header token of an encrypted document. */
    public static final int TOKEN_ENCRYPTED = 0xF3D1C4DF;

    private int headerToken = TOKEN_PLAIN;
    private long offset;
    private int docFileVersion = 0x03F4;
    private int majorVersion = 3;
    private int minorVersion = 0;
    private String userName = "";
    private int releaseVersion = 8;

    /** An atom with no user edit offset, for a document whose stream cannot be read. */
    public CurrentUserAtom() {
    }

    /** Reads the atom from the content of the "Current User" stream. */
    public CurrentUserAtom(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no Current User stream");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        ByteBuffer b = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        if (b.limit() < 28) {
            throw new IOException("Current User stream too short: " + b.limit() + " bytes");
        }
        headerToken = b.getInt(12);
        offset = b.getInt(16) & 0xFFFFFFFFL;
        int nameLength = b.getShort(20) & 0xFFFF;
        docFileVersion = b.getShort(22) & 0xFFFF;
        majorVersion = b.get(24);
        minorVersion = b.get(25);
        int pos = 28;
        if (pos + nameLength <= b.limit()) {
            byte[] name = new byte[nameLength];
            b.position(pos);
            b.get(name);
            userName = new String(name, "ISO-8859-1");
            pos += nameLength;
        }
        if (pos + 4 <= b.limit()) {
            releaseVersion = b.getInt(pos);
            pos += 4;
            if (pos + 2 * nameLength <= b.limit()) {
                byte[] name = new byte[2 * nameLength];
                b.position(pos);
                b.get(name);
                userName = new String(name, "UTF-16LE");
            }
        }
    }

    /** The offset of the current user edit atom in the "PowerPoint Document" stream. */
    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /** True when the header token marks the document as encrypted. */
    public boolean isEncrypted() {
        return headerToken == TOKEN_ENCRYPTED;
    }

    public String getUserName() {
        return userName;
    }

    /** The atom as the content of a "Current User" stream. */
    public byte[] toByteArray() throws IOException {
        byte[] ansi = userName.getBytes("ISO-8859-1");
        byte[] unicode = userName.getBytes("UTF-16LE");
        // The record covers the atom up to the release version; the unicode name follows it.
        int length = 20 + ansi.length + 4;
        ByteBuffer b = ByteBuffer.allocate(8 + length + unicode.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0);
        b.putShort((short) TYPE);
        b.putInt(length);
        b.putInt(0x14);
        b.putInt(headerToken);
        b.putInt((int) offset);
        b.putShort((short) ansi.length);
        b.putShort((short) docFileVersion);
        b.put((byte) majorVersion);
        b.put((byte) minorVersion);
        b.putShort((short) 0);
        b.put(ansi);
        b.putInt(releaseVersion);
        b.put(unicode);
        return b.array();
    }
}
