package unnamed;

import android.util.Base64;

import java.io.IOException;

/**
 * Encodes bytes as text (Base64 without line breaks) for keeping them in preferences, and back.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** @throws IOException when the text is not Base64 */
    public static byte[] decode(String text) throws IOException {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }
}
