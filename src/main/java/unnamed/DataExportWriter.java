package unnamed;

import java.io.OutputStream;

public final class DataExportWriter extends SerializedObjectWriter {
    public DataExportWriter(final Codec codec, final Object v) {
        super(codec, v);
    }

    @Override
    public final void writeData(final OutputStream stream) {
        // Writes value as a JSON object with the single field "data", then closes the generator.
        final JsonGenerator g = encoder.createWriter(stream, getCharset());
        g.writeStartObject();
        g.writeFieldName("data");
        g.writeField(false, value);
        g.writeEndObject();
        g.close();
    }
}
