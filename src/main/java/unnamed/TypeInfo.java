package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The data key fields (fields marked {@link QueryParam}) of a class and its superclasses, looked up
 * by key name, optionally ignoring case. Instances are cached per class.
 */
public final class TypeInfo {

    private static final Map<Class<?>, TypeInfo> CACHE = new HashMap<Class<?>, TypeInfo>();
    private static final Map<Class<?>, TypeInfo> CACHE_IGNORE_CASE = new HashMap<Class<?>, TypeInfo>();

    private final boolean ignoreCase;
    private final Map<String, FieldAccessor> fields = new HashMap<String, FieldAccessor>();

    private TypeInfo(Class<?> type, boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !field.isAnnotationPresent(QueryParam.class)) {
                    continue;
                }
                String key = keyOf(field.getName());
                // A subclass field hides a superclass field of the same key.
                if (!fields.containsKey(key)) {
                    fields.put(key, new FieldAccessor(field));
                }
            }
        }
    }

    public static TypeInfo of(Class<?> type) {
        return of(type, false);
    }

    public static TypeInfo of(Class<?> type, boolean ignoreCase) {
        if (type == null) {
            return null;
        }
        Map<Class<?>, TypeInfo> cache = ignoreCase ? CACHE_IGNORE_CASE : CACHE;
        synchronized (cache) {
            TypeInfo info = cache.get(type);
            if (info == null) {
                info = new TypeInfo(type, ignoreCase);
                cache.put(type, info);
            }
            return info;
        }
    }

    /** The key field of that name, or null when the class has none. */
    public FieldAccessor getFieldInfo(String name) {
        return name == null ? null : fields.get(keyOf(name));
    }

    private String keyOf(String name) {
        return ignoreCase ? name.toLowerCase(Locale.US) : name;
    }
}
