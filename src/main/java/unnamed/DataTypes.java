/*
 * Resolves a java.lang.reflect.Type to its raw class, then tests that class against a fixed chain
 * of supported types in order. The first match parses the text. A type with no resolvable class,
 * or a class outside the chain, ends in the exception at the bottom.
 */
package unnamed;

import com.google.api.client.util.DateTime;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.OffsetDateTime;

/** Parses the text of a query parameter or header into a value of a field's declared type. */
public final class DataTypes {

    private DataTypes() {
    }

    /**
     * The value of text for the type: the text itself for String, Object or no type; a number,
     * boolean, character, date-time or enum constant for those types. A null text gives null.
     *
     * @throws IllegalArgumentException for any other type
     */
    public static Object parseValue(Type type, String text) {
        // A parameterized type such as List<String> is reduced to its raw class; wildcards and
        // type variables leave rawType null.
        Class<?> rawType = type instanceof Class<?> ? (Class<?>) type
                : type instanceof ParameterizedType ? IoUtils.getRawClass((ParameterizedType) type) : null;
        // A type that is neither null nor resolvable skips straight to the final exception.
        if (type == null || rawType != null) {
            if (rawType == null || rawType == Void.class) {
                return text;
            }
            // A null text returns before any parsing, so even a primitive type such as int yields
            // null instead of failing.
            if (text == null || rawType == String.class || rawType == Object.class || rawType == CharSequence.class) {
                return text;
            }
            if (rawType == Character.class || rawType == char.class) {
                // Both empty text and text of two or more characters are rejected.
                if (text.length() != 1) {
                    throw new IllegalArgumentException("expected type Character/char but got " + rawType);
                }
                return Character.valueOf(text.charAt(0));
            }
            if (rawType == Boolean.class || rawType == boolean.class) {
                // Boolean.valueOf never throws; any text other than "true" (in any case) gives
                // false.
                return Boolean.valueOf(text);
            }
            if (rawType == Byte.class || rawType == byte.class) {
                // Malformed or out-of-range numbers throw NumberFormatException, an
                // IllegalArgumentException.
                return Byte.valueOf(text);
            }
            if (rawType == Short.class || rawType == short.class) {
                return Short.valueOf(text);
            }
            if (rawType == Integer.class || rawType == int.class) {
                return Integer.valueOf(text);
            }
            if (rawType == Long.class || rawType == long.class) {
                return Long.valueOf(text);
            }
            if (rawType == Float.class || rawType == float.class) {
                return Float.valueOf(text);
            }
            if (rawType == Double.class || rawType == double.class) {
                return Double.valueOf(text);
            }
            if (rawType == DateTime.class) {
                OffsetDateTime time = OffsetDateTime.parse(text);
                // The offset is stored in minutes: an offset of +05:30 is 19800 seconds, and 19800
                // / 60 gives 330.
                return new DateTime(time.toInstant().toEpochMilli(), time.getOffset().getTotalSeconds() / 60);
            }
            if (rawType == BigInteger.class) {
                return new BigInteger(text);
            }
            if (rawType == BigDecimal.class) {
                return new BigDecimal(text);
            }
            if (rawType.isEnum()) {
                for (Object constant : rawType.getEnumConstants()) {
                    // Matching uses the exact, case-sensitive constant name, not toString().
                    if (((Enum<?>) constant).name().equals(text)) {
                        return constant;
                    }
                }
                throw new IllegalArgumentException("unknown enum value " + text + " of " + rawType);
            }
        }
        throw new IllegalArgumentException("expected primitive class, but got: " + type);
    }
}
