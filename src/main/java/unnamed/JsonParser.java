/*
 * Builds Java values from a token stream for a reflective target Type. deserialize positions the
 * stream, then readValue dispatches on the current token to readObject, readArray or
 * convertScalar, recursing with the declared generic type of each field, map value or element. The
 * only shared state is the parser's position: every read leaves the current token on the value's
 * last token, so the caller's next nextToken moves past the whole value. Concrete classes are
 * built through their no-argument constructor; unresolved, interface or abstract object targets
 * become a LinkedHashMap.
 */
package unnamed;

import com.google.api.client.json.JsonToken;
import com.google.api.client.util.DateTime;
import com.google.common.primitives.UnsignedInteger;
import com.google.common.primitives.UnsignedLong;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON tokens; subclasses read them from a concrete stream. {@link #deserialize} reads a
 * whole value into a requested type: maps and objects with {@link QueryParam} fields, lists,
 * arrays, numbers, strings, booleans and dates.
 */
public abstract class JsonParser {

    public abstract Codec getParser();

    public abstract void close() throws IOException;

    public abstract JsonToken nextToken() throws IOException;

    public abstract JsonToken getCurrentToken();

    public abstract String getCurrentName();

    public abstract JsonParser skipChildren() throws IOException;

    public abstract String getText();

    public abstract byte getByteValue();

    public abstract short getShortValue();

    public abstract int getIntValue();

    public abstract float getFloatValue();

    public abstract long getLongValue();

    public abstract UnsignedInteger getUnsignedIntValue();

    public abstract UnsignedLong getUnsignedLongValue();

    public abstract BigInteger getBigIntegerValue();

    public abstract BigDecimal getDecimalValue();

    public abstract double getDoubleValue();

    /**
     * Reads the next value into an instance of the given type.
     *
     * @param close whether the parser is closed afterwards, also when reading fails
     */
    public final Object deserialize(Type type, boolean close) throws IOException {
        try {
            // A fresh parser has no current token, so it is advanced once onto the value's first
            // token; a parser that is already positioned is read from where it stands.
            if (getCurrentToken() == null) {
                nextToken();
            }
            return readValue(type);
        } finally {
            if (close) {
                close();
            }
        }
    }

    /** Reads the value at the current token; on return the current token is its last one. */
    private Object readValue(Type type) throws IOException {
        // rawClass returns null for a type variable; every later test guards against null, and
        // such values come back untyped.
        Class<?> rawType = rawClass(type);
        JsonToken token = getCurrentToken();
        if (token == null) {
            return null;
        }
        switch (token) {
            case START_OBJECT:
                return readObject(type, rawType);
            case START_ARRAY:
                return readArray(type, rawType);
            case VALUE_TRUE:
            case VALUE_FALSE:
                // Asking for a String turns true or false into its text "true" or "false"; any
                // other target gets a Boolean.
                return rawType == String.class ? getText() : Boolean.valueOf(token == JsonToken.VALUE_TRUE);
            case VALUE_NULL:
                return null;
            case VALUE_NUMBER_INT:
            case VALUE_NUMBER_FLOAT:
            case VALUE_STRING:
                // Numbers and strings are both converted from their text, so a quoted "42" read
                // into int gives 42, and a number read into String gives its digits.
                return convertScalar(rawType, token);
            default:
                throw new IllegalArgumentException("unexpected JSON token " + token);
        }
    }

    private Object convertScalar(Class<?> rawType, JsonToken token) {
        String text = getText();
        if (rawType == String.class || rawType == CharSequence.class) {
            return text;
        }
        if (rawType == DateTime.class) {
            OffsetDateTime time = OffsetDateTime.parse(text);
            // The offset goes to DateTime in minutes: "+05:30" is 19800 seconds, and 19800 / 60 =
            // 330.
            return new DateTime(time.toInstant().toEpochMilli(), time.getOffset().getTotalSeconds() / 60);
        }
        if (rawType == Boolean.class || rawType == boolean.class) {
            return Boolean.valueOf(text);
        }
        if (rawType == Character.class || rawType == char.class) {
            // Only the first character is kept; an empty string throws
            // StringIndexOutOfBoundsException.
            return text.charAt(0);
        }
        if (rawType != null && rawType.isEnum()) {
            for (Object constant : rawType.getEnumConstants()) {
                // Enum constants are matched by their exact, case-sensitive name.
                if (((Enum<?>) constant).name().equals(text)) {
                    return constant;
                }
            }
            throw new IllegalArgumentException("unknown enum value " + text);
        }
        if (rawType == Integer.class || rawType == int.class) {
            // Text that does not fit the type, such as "4.5" for int, throws
            // NumberFormatException.
            return Integer.valueOf(text);
        }
        if (rawType == Long.class || rawType == long.class) {
            return Long.valueOf(text);
        }
        if (rawType == Short.class || rawType == short.class) {
            return Short.valueOf(text);
        }
        if (rawType == Byte.class || rawType == byte.class) {
            return Byte.valueOf(text);
        }
        if (rawType == Double.class || rawType == double.class) {
            return Double.valueOf(text);
        }
        if (rawType == Float.class || rawType == float.class) {
            return Float.valueOf(text);
        }
        if (rawType == BigInteger.class) {
            return new BigInteger(text);
        }
        if (rawType == BigDecimal.class) {
            return new BigDecimal(text);
        }
        if (rawType == UnsignedInteger.class) {
            return UnsignedInteger.valueOf(text);
        }
        if (rawType == UnsignedLong.class) {
            return UnsignedLong.valueOf(text);
        }
        // Untyped values keep JSON's own kind: strings stay strings, numbers become BigDecimal.
        return token == JsonToken.VALUE_STRING ? text : new BigDecimal(text);
    }

    @SuppressWarnings("unchecked")
    private Object readObject(Type type, Class<?> rawType) throws IOException {
        Object result;
        // A LinkedHashMap keeps the keys in their input order.
        if (rawType == null || rawType == Object.class || rawType.isInterface() || Modifier.isAbstract(rawType.getModifiers())) {
            result = new LinkedHashMap<String, Object>();
        } else {
            result = newInstance(rawType);
        }
        // For a Map target the values take the second type argument, so Map<String, Integer>
        // yields Integer values; for a bean only matching fields are read.
        Type valueType = Map.class.isAssignableFrom(result.getClass()) ? typeArgument(type, 1) : Object.class;
        JsonToken token = nextToken();
        while (token == JsonToken.FIELD_NAME) {
            String name = getText();
            nextToken();
            // For a Map result, an annotated field of the same name only decides the value type,
            // and the value still goes into the map.
            Field field = keyField(result.getClass(), name);
            if (field != null) {
                Object value = readValue(field.getGenericType());
                if (result instanceof Map) {
                    ((Map<String, Object>) result).put(name, value);
                } else {
                    setField(field, result, value);
                }
            } else if (result instanceof Map) {
                ((Map<String, Object>) result).put(name, readValue(valueType));
            } else {
                // For an unknown key, skipChildren jumps over a nested object or array so that the
                // next nextToken lands on the following field name; a scalar is already its own
                // last token.
                skipChildren();
            }
            // The loop ends on END_OBJECT, or on null at the end of input, and that token stays
            // current for the caller.
            token = nextToken();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private Object readArray(Type type, Class<?> rawType) throws IOException {
        Type elementType;
        // The element type comes from a generic array's component, a class's component type, or
        // the first type argument such as T in List<T>; a raw List gives Object.
        if (type instanceof GenericArrayType) {
            elementType = ((GenericArrayType) type).getGenericComponentType();
        } else if (rawType != null && rawType.isArray()) {
            elementType = rawType.getComponentType();
        } else {
            elementType = typeArgument(type, 0);
        }
        List<Object> items = new ArrayList<Object>();
        JsonToken token = nextToken();
        // The null check stops the loop at the end of input when the array is cut off.
        while (token != JsonToken.END_ARRAY && token != null) {
            items.add(readValue(elementType));
            token = nextToken();
        }
        if (rawType != null && rawType.isArray()) {
            Class<?> componentType = rawClass(elementType);
            // Array.set unboxes into primitive arrays, for example Integer items into int[]; a
            // null item in a primitive array throws IllegalArgumentException.
            Object array = Array.newInstance(componentType == null ? Object.class : componentType, items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(array, i, items.get(i));
            }
            return array;
        }
        // Only concrete Collection classes are created and filled; any other target receives the
        // ArrayList itself.
        if (rawType != null && Collection.class.isAssignableFrom(rawType) && !rawType.isInterface()
                && !Modifier.isAbstract(rawType.getModifiers())) {
            Collection<Object> collection = (Collection<Object>) newInstance(rawType);
            collection.addAll(items);
            return collection;
        }
        return items;
    }

    /** The field marked with {@link QueryParam} that holds the key of that name, or null. */
    private static Field keyField(Class<?> cls, String name) {
        // The runtime class is searched first, so a subclass field hides a superclass field with
        // the same name; static fields never match.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name) && field.isAnnotationPresent(QueryParam.class)
                        && !Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            }
        }
        return null;
    }

    private static void setField(Field field, Object target, Object value) {
        try {
            // Field.set unboxes into primitive fields, and a null value for a primitive field
            // throws IllegalArgumentException.
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> cls) {
        try {
            // A no-argument constructor is required, though it may be private; a missing or
            // failing constructor is rethrown as IllegalArgumentException naming the class.
            java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
    }

    /** The index-th type argument of a parameterized type, or Object when there is none. */
    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            // An index past the declared arguments falls back to Object.
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        return Object.class;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Class<?> component = rawClass(((GenericArrayType) type).getGenericComponentType());
            // For List<String>[] this gives List[].class; an unresolved component gives
            // Object[].class.
            return component == null ? Object[].class : Array.newInstance(component, 0).getClass();
        }
        if (type instanceof WildcardType) {
            // A wildcard such as ? extends Number resolves to its first upper bound, Number.
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        // Type variables end up here as null.
        return null;
    }
}
