/*
 * Adapts a Gson streaming JsonReader to the token-by-token JsonParser interface, keeping the
 * current token and its text. A container start is reported from peek alone, and the matching
 * beginObject or beginArray runs on the following nextToken call. That delay lets skipChildren
 * skip a whole object or array with one skipValue. A stack with one slot per open container
 * records the latest field name for getCurrentName. Numbers are kept as text and parsed on demand
 * by the typed getters, each guarded by checkNumeric.
 */
package unnamed;

import com.google.api.client.json.JsonToken;
import com.google.common.primitives.UnsignedInteger;
import com.google.common.primitives.UnsignedLong;

import java.io.EOFException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

final class GsonTokenParser extends JsonParser {
    private String currentText;
    private JsonToken currentToken;
    private final com.google.gson.stream.JsonReader reader;
    /**
     * One entry per open container: pushed as null on entry, overwritten by each field name,
     * popped at the container's end.
     */
    private List<String> nameStack = new ArrayList<>();
    private final GsonJsonFactory factory;

    GsonTokenParser(final GsonJsonFactory factory, final com.google.gson.stream.JsonReader jsonReader) {
        this.factory = factory;
        this.reader = jsonReader;
        // Lenient mode makes the reader accept input that strict JSON rules would reject.
        this.reader.setLenient(true);
    }

    private void checkNumeric() {
        IoUtils.checkState(this.currentToken == JsonToken.VALUE_NUMBER_INT || this.currentToken == JsonToken.VALUE_NUMBER_FLOAT);
    }

    @Override
    public final byte getByteValue() {
        // Text outside the byte range, such as "300", makes Byte.valueOf throw
        // NumberFormatException; the other narrow getters behave the same for their own types.
        this.checkNumeric();
        return Byte.valueOf(this.currentText);
    }

    @Override
    public final double getDoubleValue() {
        this.checkNumeric();
        return Double.valueOf(this.currentText);
    }

    @Override
    public final float getFloatValue() {
        this.checkNumeric();
        return Float.valueOf(this.currentText);
    }

    @Override
    public final int getIntValue() {
        this.checkNumeric();
        return Integer.valueOf(this.currentText);
    }

    @Override
    public final long getLongValue() {
        this.checkNumeric();
        return Long.valueOf(this.currentText);
    }

    @Override
    public final JsonToken nextToken() throws IOException {
        // Consumes the container opening held back from the previous call before peeking further;
        // after skipChildren the token is already an END token, so nothing is opened twice.
        if (this.currentToken != null) {
            switch (this.currentToken) {
                case START_OBJECT:
                    this.reader.beginObject();
                    this.nameStack.add(null);
                    break;
                case START_ARRAY:
                    this.reader.beginArray();
                    this.nameStack.add(null);
                    break;
                default:
                    break;
            }
        }
        com.google.gson.stream.JsonToken g;
        try {
            g = this.reader.peek();
        } catch (EOFException e) {
            g = com.google.gson.stream.JsonToken.END_DOCUMENT;
        }
        switch (g) {
            case BEGIN_OBJECT:
                this.currentText = "{";
                this.currentToken = JsonToken.START_OBJECT;
                break;
            case END_OBJECT:
                this.currentText = "}";
                this.currentToken = JsonToken.END_OBJECT;
                // End tokens pop the name slot and consume the closer at once, unlike start
                // tokens, whose consumption is held back.
                this.nameStack.remove(nameStack.size() - 1);
                this.reader.endObject();
                break;
            case BEGIN_ARRAY:
                this.currentText = "[";
                this.currentToken = JsonToken.START_ARRAY;
                break;
            case END_ARRAY:
                this.currentText = "]";
                this.currentToken = JsonToken.END_ARRAY;
                this.nameStack.remove(nameStack.size() - 1);
                this.reader.endArray();
                break;
            case NAME:
                this.currentText = this.reader.nextName();
                this.currentToken = JsonToken.FIELD_NAME;
                // Replaces only the innermost slot, so getCurrentName reports the field whose
                // value comes next.
                this.nameStack.set(this.nameStack.size() - 1, this.currentText);
                break;
            case NUMBER:
                this.currentText = this.reader.nextString();
                // Int versus float is decided only by a '.' in the text: "42" becomes
                // VALUE_NUMBER_INT, "4.2" VALUE_NUMBER_FLOAT.
                if (!this.currentText.contains(".")) {
                    this.currentToken = JsonToken.VALUE_NUMBER_INT;
                    break;
                }
                this.currentToken = JsonToken.VALUE_NUMBER_FLOAT;
                break;
            case STRING:
                this.currentText = this.reader.nextString();
                this.currentToken = JsonToken.VALUE_STRING;
                break;
            case NULL:
                this.currentText = "null";
                this.currentToken = JsonToken.VALUE_NULL;
                this.reader.nextNull();
                break;
            case BOOLEAN:
                if (this.reader.nextBoolean()) {
                    this.currentText = "true";
                    this.currentToken = JsonToken.VALUE_TRUE;
                    break;
                }
                this.currentText = "false";
                this.currentToken = JsonToken.VALUE_FALSE;
                break;
            default:
                // END_DOCUMENT lands here, so nextToken returns null at the end of input.
                this.currentText = null;
                this.currentToken = null;
                break;
        }
        return this.currentToken;
    }

    @Override
    public final UnsignedInteger getUnsignedIntValue() {
        this.checkNumeric();
        return UnsignedInteger.valueOf(this.currentText);
    }

    @Override
    public final UnsignedLong getUnsignedLongValue() {
        this.checkNumeric();
        return UnsignedLong.valueOf(this.currentText);
    }

    @Override
    public final Codec getParser() {
        return this.factory;
    }

    @Override
    public final JsonParser skipChildren() throws IOException {
        // Acts only on a start token. Because beginObject or beginArray has not run yet, skipValue
        // consumes the whole container. The token becomes the matching end, so the next nextToken
        // does not try to open it, and no name slot was pushed that would need popping.
        switch (this.currentToken) {
            case START_OBJECT:
                this.reader.skipValue();
                this.currentText = "}";
                this.currentToken = JsonToken.END_OBJECT;
                break;
            case START_ARRAY:
                this.reader.skipValue();
                this.currentText = "]";
                this.currentToken = JsonToken.END_ARRAY;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final String getCurrentName() {
        // Null before any container is entered; after an END token the popped level is gone, so
        // the enclosing container's last name is reported.
        if (this.nameStack.isEmpty()) {
            return null;
        }
        return this.nameStack.get(nameStack.size() - 1);
    }

    @Override
    public final BigDecimal getDecimalValue() {
        this.checkNumeric();
        return new BigDecimal(this.currentText);
    }

    @Override
    public final BigInteger getBigIntegerValue() {
        this.checkNumeric();
        return new BigInteger(this.currentText);
    }

    @Override
    public final short getShortValue() {
        this.checkNumeric();
        return Short.valueOf(this.currentText);
    }

    @Override
    public final void close() throws IOException {
        // JsonReader.close also closes the Reader it wraps.
        this.reader.close();
    }

    @Override
    public final JsonToken getCurrentToken() {
        return this.currentToken;
    }

    @Override
    public final String getText() {
        return this.currentText;
    }
}
