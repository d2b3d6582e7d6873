/*
 * Reads an HTTP response body by making a Codec reader over the stream and charset and
 * deserializing it to the requested type. The Class overload forwards to the Type overload. Its
 * cast is unchecked, so a type mismatch shows up only where the caller uses the result.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

public class JsonStreamConverter implements HttpInitializer {
    public final Codec reader;

    public JsonStreamConverter(Codec reader) {
        // A null reader is refused here.
        this.reader = IoUtils.requireNonNull(reader);
    }

    @Override
    public final <T> T read(InputStream response, Charset charset, Class<T> t) throws IOException {
        return (T) read(response, charset, (Type) t);
    }

    public Object read(InputStream response, Charset charset, Type type) throws IOException {
        // The true flag is passed to deserialize unchanged on every read.
        return this.reader.createReader(response, charset).deserialize(type, true);
    }
}
