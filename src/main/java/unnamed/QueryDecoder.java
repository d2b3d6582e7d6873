package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Decodes the application/x-www-form-urlencoded (UTF-8) text of a query name or value. */
public final class QueryDecoder {

    private QueryDecoder() {
    }

    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
