package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A byte buffer that XML fragments are written into and whose array can be read directly, the
 * first size() bytes being the written ones.
 */
public final class XmlByteBuffer extends ByteArrayOutputStream {

    /** The internal array, valid up to size(). */
    public final byte[] getBuffer() {
        return buf;
    }
}
