package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the items of array-typed fields (or map keys) of a destination object while a query or
 * header list is read, and stores each as one array by {@link #flush()}.
 */
public final class ObjectWriter {

    private final Object destination;
    private final Map<Field, Items> fieldItems = new LinkedHashMap<Field, Items>();
    private final Map<String, Items> keyItems = new HashMap<String, Items>();

    public ObjectWriter(Object destination) {
        this.destination = destination;
    }

    /** Adds value to the array for field, whose items are of componentType. */
    public void put(Field field, Class<?> componentType, Object value) {
        Items items = fieldItems.get(field);
        if (items == null) {
            items = new Items(componentType);
            fieldItems.put(field, items);
        }
        items.values.add(value);
    }

    /** Adds value to the array for the map key, whose items are of componentType. */
    public void put(String key, Class<?> componentType, Object value) {
        Items items = keyItems.get(key);
        if (items == null) {
            items = new Items(componentType);
            keyItems.put(key, items);
        }
        items.values.add(value);
    }

    /** Stores every collected array into its field or map key of the destination. */
    @SuppressWarnings("unchecked")
    public void flush() {
        for (Map.Entry<String, Items> entry : keyItems.entrySet()) {
            ((Map<String, Object>) destination).put(entry.getKey(), entry.getValue().toArray());
        }
        for (Map.Entry<Field, Items> entry : fieldItems.entrySet()) {
            FieldAccessor.setFieldValue(entry.getKey(), destination, entry.getValue().toArray());
        }
    }

    private static final class Items {
        final Class<?> componentType;
        final List<Object> values = new ArrayList<Object>();

        Items(Class<?> componentType) {
            this.componentType = componentType;
        }

        Object toArray() {
            return IoUtils.toTypedArray(values, componentType);
        }
    }
}
