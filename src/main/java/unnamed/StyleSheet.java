package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A two-way table of the auto-number schemes: the binary (.ppt) scheme number and the scheme name
 * of the XML format (such as "arabicPeriod"). Looked up by number or by name.
 */
public final class StyleSheet {

    private final Map<Object, Object> byKey = new HashMap<Object, Object>();
    private final Map<Object, Object> byValue = new HashMap<Object, Object>();

    public StyleSheet(Map<?, ?> entries) {
        for (Map.Entry<?, ?> entry : entries.entrySet()) {
            byKey.put(entry.getKey(), entry.getValue());
            byValue.put(entry.getValue(), entry.getKey());
        }
    }

    public boolean containsKey(Object key) {
        return byKey.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return byValue.containsKey(value);
    }

    /** The value stored under the key, or null. */
    public Object get(Object key) {
        return byKey.get(key);
    }

    /** The key the value is stored under, or null. */
    public Object getKey(Object value) {
        return byValue.get(value);
    }
}
