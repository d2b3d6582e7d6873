package unnamed;

import com.google.api.client.json.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Response reader for services that wrap every body in a JSON object with a "data" field (the
 * counterpart of DataExportWriter, which GoogleJsonRequest picks when the client reads with this
 * class): reads only the value of "data" into the requested type.
 */
public class DataExportRecord extends JsonStreamConverter {

    public DataExportRecord(Codec reader) {
        super(reader);
    }

    @Override
    public Object read(InputStream response, Charset charset, Type type) throws IOException {
        JsonParser parser = this.reader.createReader(response, charset);
        try {
            if (parser.nextToken() != JsonToken.START_OBJECT) {
                throw new IllegalArgumentException("response is not a JSON object");
            }
            while (parser.nextToken() == JsonToken.FIELD_NAME) {
                String name = parser.getCurrentName();
                parser.nextToken();
                if ("data".equals(name)) {
                    return parser.deserialize(type, false);
                }
                parser.skipChildren();
            }
            throw new IllegalArgumentException("no \"data\" field in response");
        } finally {
            parser.close();
        }
    }
}
