package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/** A data key field of a class (a field marked {@link QueryParam}), read and written by reflection. */
public final class FieldAccessor {

    private final Field field;

    FieldAccessor(Field field) {
        this.field = field;
        field.setAccessible(true);
    }

    public Field getField() {
        return field;
    }

    public String getName() {
        return field.getName();
    }

    public Type getGenericType() {
        return field.getGenericType();
    }

    /** The field's value in obj. */
    public Object getValue(Object obj) {
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Stores value into the field of obj. */
    public void setValue(Object obj, Object value) {
        setFieldValue(field, obj, value);
    }

    /** Stores value into field of obj, making the field accessible first. */
    public static void setFieldValue(Field field, Object obj, Object value) {
        try {
            field.setAccessible(true);
            field.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
