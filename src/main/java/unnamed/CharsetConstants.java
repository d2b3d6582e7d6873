package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The character sets of HTTP content. */
public final class CharsetConstants {

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    /** The charset of a response whose Content-Type names none (HTTP's ISO-8859-1). */
    public static final Charset DEFAULT_CHARSET = StandardCharsets.ISO_8859_1;

    private CharsetConstants() {
    }
}
