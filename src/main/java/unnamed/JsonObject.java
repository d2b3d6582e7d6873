/*
 * A GenericData map whose text form comes from an optional Codec. When a codec is set, toString
 * and toJsonString serialize through it, passing false and true respectively; without one, both
 * fall back to GenericData's own toString.
 */
package unnamed;

import com.google.api.client.util.GenericData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class JsonObject extends GenericData implements Cloneable {
    private Codec serializer;

    public final String toJsonString() throws UnsupportedEncodingException {
        return this.serializer != null ? this.serializer.serialize(this, true) : super.toString();
    }

    public final void setSerializer(Codec codec) {
        this.serializer = codec;
    }

    @Override
    public JsonObject clone() {
        return (JsonObject) super.clone();
    }

    @Override
    public String toString() {
        String json;
        if (this.serializer != null) {
            try {
                json = this.serializer.serialize(this, false);
            } catch (IOException e) {
                // The codec's IOException is rethrown unchecked through IoUtils.propagate, because
                // toString cannot declare it.
                throw IoUtils.propagate(e);
            }
        } else {
            json = super.toString();
        }

        return json;
    }

}
