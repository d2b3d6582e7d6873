/*
 * Serializes a Java value as a sequence of abstract token writes that subclasses turn into output.
 * serialize checks the runtime type of the value and recurses into map values, iterable and array
 * elements, and the annotated fields of plain objects, passing the isJsonString flag down
 * unchanged. Each container is wrapped in a matching start and end call, so a subclass receives
 * balanced pairs unless an exception stops the walk. The flush, close and pretty-print methods are
 * left entirely to the subclass.
 */
package unnamed;

import com.google.api.client.util.DateTime;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

/**
 * Writes JSON tokens; subclasses write them to a concrete stream. {@link #serialize} writes a whole
 * value (maps, lists, arrays, numbers, strings, dates and objects with {@link QueryParam} fields).
 */
public abstract class JsonGenerator {

    public abstract void flush() throws IOException;

    public abstract void close() throws IOException;

    public abstract void writeStartArray() throws IOException;

    public abstract void writeEndArray() throws IOException;

    public abstract void writeStartObject() throws IOException;

    public abstract void writeEndObject() throws IOException;

    public abstract void writeFieldName(String name) throws IOException;

    public abstract void writeNull() throws IOException;

    public abstract void writeBoolean(boolean state) throws IOException;

    public abstract void writeNumber(int v) throws IOException;

    public abstract void writeNumber(long v) throws IOException;

    public abstract void writeNumber(BigInteger v) throws IOException;

    public abstract void writeNumber(double v) throws IOException;

    public abstract void writeNumber(float v) throws IOException;

    public abstract void writeNumber(BigDecimal v) throws IOException;

    public abstract void writeNumber(String encodedValue) throws IOException;

    public abstract void writeString(String value) throws IOException;

    public abstract void enablePrettyPrint() throws IOException;

    /**
     * Writes a value as JSON. Map entries with a null value are left out.
     *
     * @param isJsonString whether numbers are written as JSON strings
     */
    public final void serialize(boolean isJsonString, Object value) throws IOException {
        // A null at the top level or inside a list or array is written as JSON null; only null map
        // entries and null annotated fields are dropped.
        if (value == null) {
            writeNull();
        } else if (value instanceof String) {
            writeString((String) value);
        } else if (value instanceof Number) {
            // With the flag set, every Number is written as its toString text, so Long 12345678901
            // becomes the string "12345678901", and nested numbers follow the same rule.
            if (isJsonString) {
                writeString(value.toString());
            } else if (value instanceof BigDecimal) {
                writeNumber((BigDecimal) value);
            } else if (value instanceof BigInteger) {
                writeNumber((BigInteger) value);
            } else if (value instanceof Long) {
                writeNumber(((Long) value).longValue());
            } else if (value instanceof Float) {
                writeNumber(((Float) value).floatValue());
            } else if (value instanceof Double) {
                writeNumber(((Double) value).doubleValue());
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                writeNumber(((Number) value).intValue());
            } else {
                writeNumber(value.toString());
            }
        } else if (value instanceof Boolean) {
            writeBoolean((Boolean) value);
        } else if (value instanceof DateTime || value instanceof Character) {
            writeString(value.toString());
        } else if (value instanceof Enum) {
            // Enums are written by name(), so an overridden toString does not change the output.
            writeString(((Enum<?>) value).name());
        } else if (value instanceof Map) {
            writeStartObject();
            // Entries follow the map's own iteration order, and String.valueOf turns a null key
            // into the field name "null".
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() != null) {
                    writeFieldName(String.valueOf(entry.getKey()));
                    serialize(isJsonString, entry.getValue());
                }
            }
            writeEndObject();
        } else if (value instanceof Iterable) {
            writeStartArray();
            for (Object item : (Iterable<?>) value) {
                serialize(isJsonString, item);
            }
            writeEndArray();
        } else if (value.getClass().isArray()) {
            writeStartArray();
            // Array.getLength and Array.get also work on primitive arrays, boxing each element, so
            // int[]{1, 2} goes through the int branch twice.
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                serialize(isJsonString, Array.get(value, i));
            }
            writeEndArray();
        } else {
            writeStartObject();
            // Fields of the runtime class come before those of its superclasses, and Object itself
            // is not searched; an object with no annotated fields becomes {}.
            for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!field.isAnnotationPresent(QueryParam.class) || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    // setAccessible allows private fields to be read; an access failure is
                    // rethrown unchecked as IllegalStateException.
                    field.setAccessible(true);
                    Object fieldValue;
                    try {
                        fieldValue = field.get(value);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    if (fieldValue != null) {
                        writeFieldName(field.getName());
                        serialize(isJsonString, fieldValue);
                    }
                }
            }
            writeEndObject();
        }
    }
}
