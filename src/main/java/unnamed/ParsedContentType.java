package unnamed;

import java.nio.charset.Charset;
import java.util.Locale;

/** A Content-Type value split into its media type and its charset parameter. */
final class ParsedContentType {

    private final String text;
    private final String mediaType;
    private final Charset charset;

    /** Parses "type/subtype; charset=UTF-8"; an unknown or missing charset gives null. */
    ParsedContentType(String contentType) {
        this.text = contentType;
        String[] parts = contentType.split(";");
        this.mediaType = parts[0].trim().toLowerCase(Locale.US);
        Charset found = null;
        for (int i = 1; i < parts.length; i++) {
            String parameter = parts[i].trim();
            int eq = parameter.indexOf('=');
            if (eq > 0 && "charset".equalsIgnoreCase(parameter.substring(0, eq).trim())) {
                String name = parameter.substring(eq + 1).trim().replace("\"", "");
                try {
                    found = Charset.forName(name);
                } catch (IllegalArgumentException e) {
                    found = null;
                }
            }
        }
        this.charset = found;
    }

    /** The Content-Type value as it was given. */
    String getText() {
        return text;
    }

    String getMediaType() {
        return mediaType;
    }

    Charset getCharset() {
        return charset;
    }
}
