/*
 * Writes the object as a JSON object with one field, data, through the codec's writer and the
 * configured charset. The generator is closed even when serialization fails, and @SneakyThrows
 * lets an IOException escape with no throws clause.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import lombok.SneakyThrows;

public final class DataExportWriter extends SerializedObjectWriter {
    public DataExportWriter(final Codec codec, final Object v) {
        super(codec, v);
    }

    @Override
    @SneakyThrows(IOException.class)
    public final void writeTo(final OutputStream stream) {
        final JsonGenerator g = codec.createWriter(stream, getCharset());
        try {
            g.writeStartObject();
            g.writeFieldName("data");
            g.serialize(false, object);
            g.writeEndObject();
        } finally {
            g.close();
        }
    }
}
