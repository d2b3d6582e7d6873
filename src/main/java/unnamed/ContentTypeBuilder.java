package unnamed;

import java.nio.charset.Charset;

/** Builds a Content-Type value from a media type and an optional charset parameter. */
final class ContentTypeBuilder {

    private final String mediaType;
    private Charset charset;

    ContentTypeBuilder(String mediaType) {
        this.mediaType = mediaType;
    }

    ContentTypeBuilder withCharset(Charset charset) {
        this.charset = charset;
        return this;
    }

    /** For example "application/json; charset=UTF-8". */
    String build() {
        return charset == null ? mediaType : mediaType + "; charset=" + charset.name();
    }
}
