package unnamed;

import java.io.IOException;

/**
 * Parses a response body of one content type; HttpRequestBuilder's deprecated parameters map
 * holds one per content type, and AbstractClientRequest asks it for the parsed response.
 */
public interface ContentTypeParser {
    Object call() throws IOException;
}
