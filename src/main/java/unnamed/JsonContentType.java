/*
 * Holds the JSON media type with a UTF-8 charset, built once when the class loads.
 */
package unnamed;

public final class JsonContentType {
    public static final String jsonMediaType = new ContentTypeBuilder("application/json").withCharset(CharsetConstants.UTF_8).build();
}
