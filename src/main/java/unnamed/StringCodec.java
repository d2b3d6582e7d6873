package unnamed;

import android.util.Base64;

/**
 * Encodes bytes as text (Base64 without line breaks) for keeping them in preferences, and back.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
