// Stand-in for com.google.api.client.util.GenericData of the Google HTTP client library. The code
// overrides members (shallowCopy(), a public clone()) that no served release has.
package com.google.api.client.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import unnamed.QueryParam;

/**
 * A map of named values: the fields a subclass marks with {@link QueryParam} (keyed by field name)
 * followed by any other keys put into it.
 */
public class GenericData extends AbstractMap<String, Object> implements Cloneable {

    private Map<String, Object> unknownKeys = new LinkedHashMap<String, Object>();

    public GenericData() {
    }

    private Field keyField(Object name) {
        for (Class<?> c = getClass(); c != null && c != GenericData.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name) && field.isAnnotationPresent(QueryParam.class)
                        && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    @Override
    public Object get(Object name) {
        Field field = keyField(name);
        if (field == null) {
            return unknownKeys.get(name);
        }
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object put(String name, Object value) {
        Field field = keyField(name);
        if (field == null) {
            return unknownKeys.put(name, value);
        }
        try {
            Object old = field.get(this);
            field.set(this, value);
            return old;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object remove(Object name) {
        Field field = keyField(name);
        if (field == null) {
            return unknownKeys.remove(name);
        }
        return put((String) name, null);
    }

    /** A snapshot of the marked fields that hold a value, then the other keys. */
    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        Map<String, Object> all = new LinkedHashMap<String, Object>();
        for (Class<?> c = getClass(); c != null && c != GenericData.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(QueryParam.class) && !Modifier.isStatic(field.getModifiers())) {
                    Object value = get(field.getName());
                    if (value != null && !all.containsKey(field.getName())) {
                        all.put(field.getName(), value);
                    }
                }
            }
        }
        all.putAll(unknownKeys);
        return all.entrySet();
    }

    /** Sets a key (a marked field when one has that name) and returns this. */
    public GenericData set(String name, Object value) {
        put(name, value);
        return this;
    }

    /** A copy: field values are shared, the other keys are copied into a map of their own. */
    public GenericData shallowCopy() {
        try {
            GenericData copy = (GenericData) super.clone();
            copy.unknownKeys = new LinkedHashMap<String, Object>(unknownKeys);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object clone() {
        return shallowCopy();
    }
}
