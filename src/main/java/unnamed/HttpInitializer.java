package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Parses an HTTP response body into an object of the requested type (the object parser that a
 * request's responseHandler and a service client's initializer hold).
 */
public interface HttpInitializer {

    /** Reads the whole stream, decoded with charset, into a new object of dataType. */
    <T> T read(InputStream in, Charset charset, Class<T> dataType) throws IOException;
}
