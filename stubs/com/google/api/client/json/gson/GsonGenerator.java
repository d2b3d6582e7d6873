// Stand-in for com.google.api.client.json.gson.GsonGenerator of the Google HTTP client library:
// the code constructs it publicly and uses it as the project's own unnamed.JsonGenerator.
package com.google.api.client.json.gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

import com.google.gson.stream.JsonWriter;

import unnamed.GsonJsonFactory;
import unnamed.JsonGenerator;

/** Writes JSON tokens through a Gson stream writer. */
public final class GsonGenerator extends JsonGenerator {

    private final GsonJsonFactory factory;
    private final JsonWriter writer;

    public GsonGenerator(GsonJsonFactory factory, JsonWriter writer) {
        this.factory = factory;
        this.writer = writer;
        // Lenient, so top-level values other than objects and arrays can be written too.
        writer.setLenient(true);
    }

    public GsonJsonFactory getFactory() {
        return factory;
    }

    public void flush() throws IOException {
        writer.flush();
    }

    public void close() throws IOException {
        writer.close();
    }

    public void writeStartArray() throws IOException {
        writer.beginArray();
    }

    public void writeEndArray() throws IOException {
        writer.endArray();
    }

    public void writeStartObject() throws IOException {
        writer.beginObject();
    }

    public void writeEndObject() throws IOException {
        writer.endObject();
    }

    public void writeFieldName(String name) throws IOException {
        writer.name(name);
    }

    public void writeNull() throws IOException {
        writer.nullValue();
    }

    public void writeBoolean(boolean state) throws IOException {
        writer.value(state);
    }

    public void writeNumber(int v) throws IOException {
        writer.value(v);
    }

    public void writeNumber(long v) throws IOException {
        writer.value(v);
    }

    public void writeNumber(BigInteger v) throws IOException {
        writer.value(v);
    }

    public void writeNumber(double v) throws IOException {
        writer.value(v);
    }

    public void writeNumber(float v) throws IOException {
        writer.value(v);
    }

    public void writeNumber(BigDecimal v) throws IOException {
        writer.value(v);
    }

    /** Writes an already formatted number as it is. */
    public void writeNumber(String encodedValue) throws IOException {
        writer.jsonValue(encodedValue);
    }

    public void writeString(String value) throws IOException {
        writer.value(value);
    }

    public void enablePrettyPrint() throws IOException {
        writer.setIndent("  ");
    }
}
