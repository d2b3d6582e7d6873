/*
 * Writes one object as JSON to an output stream through the codec.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import lombok.SneakyThrows;

public class SerializedObjectWriter extends OutputWriter {
    public final Codec codec;
    public final Object object;

    public SerializedObjectWriter(Codec codec, Object object) {
        super(JsonContentType.jsonMediaType);
        // Both arguments are checked for null at construction rather than at write time.
        this.codec = IoUtils.requireNonNull(codec);
        this.object = IoUtils.requireNonNull(object);
    }

    @Override
    @SneakyThrows(IOException.class)
    public void writeTo(OutputStream stream) {
        JsonGenerator json = this.codec.createWriter(stream, this.getCharset());
        try {
            json.serialize(false, this.object);
        } finally {
            // Closed in finally so the generator is released even when serialize throws;
            // SneakyThrows lets IOException escape without being declared.
            json.close();
        }
    }
}
