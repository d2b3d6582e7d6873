/*
 * Builds JSON readers and writers for the codec layer, backed by Gson's streaming classes. Writers
 * encode with the given charset. Readers use the given charset, or UTF-8 when it is null or not
 * passed, and both reader paths go through createParser.
 */
package unnamed;

import com.google.api.client.json.gson.GsonGenerator;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.Charset;

public final class GsonJsonFactory extends Codec {
    private JsonParser createParser(Reader reader) {
        return new GsonTokenParser(this, new com.google.gson.stream.JsonReader(reader));
    }

    @Override
    public final JsonGenerator createWriter(OutputStream out, Charset enc) {
        return new GsonGenerator(this, new com.google.gson.stream.JsonWriter(new OutputStreamWriter(out, enc)));
    }

    @Override
    public final JsonParser createReader(InputStream in) {
        return createParser(new InputStreamReader(in, CharsetConstants.UTF_8));
    }

    @Override
    public final JsonParser createReader(InputStream in, Charset charset) {
        return charset == null ? createReader(in) : createParser(new InputStreamReader(in, charset));
    }
}
