package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes the 16-byte unique id (rgbUid) of a picture of a Word or drawing file: the MD5 digest
 * of the picture data, fed in parts with {@link #update} and taken with {@link #finish}.
 */
public final class BlipCompressor {

    private final MessageDigest digest;

    public BlipCompressor() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void update(byte[] data, int offset, int length) {
        digest.update(data, offset, length);
    }

    /** The id of the data fed so far; the digest starts over afterwards. */
    public byte[] finish() {
        return digest.digest();
    }
}
