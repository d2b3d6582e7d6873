package unnamed;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

/** Resolves declared field types against the class they are read through, and creates collections for them. */
public final class TypeResolver {

    private TypeResolver() {
    }

    /**
     * Replaces a wildcard by its bound and a type variable by what the context binds it to (else by
     * its first bound), until neither is left.
     */
    public static Type resolve(List<Type> context, Type type) {
        if (type instanceof WildcardType) {
            type = IoUtils.getWildcardBound((WildcardType) type);
        }
        while (type instanceof TypeVariable<?>) {
            Type resolved = IoUtils.resolveTypeVariable(context, (TypeVariable<?>) type);
            if (resolved != null) {
                type = resolved;
            }
            if (type instanceof TypeVariable<?>) {
                type = ((TypeVariable<?>) type).getBounds()[0];
            }
        }
        return type;
    }

    /**
     * A new empty collection for the type: an instance of its class when that is a concrete
     * collection class, else an ArrayList, HashSet or TreeSet by the interface it names.
     */
    public static Collection<Object> newCollection(Type type) {
        if (type instanceof WildcardType) {
            type = IoUtils.getWildcardBound((WildcardType) type);
        }
        Class<?> collectionClass = type instanceof Class<?> ? (Class<?>) type
                : type instanceof java.lang.reflect.ParameterizedType
                        ? IoUtils.getRawClass((java.lang.reflect.ParameterizedType) type) : null;
        if (collectionClass == null || collectionClass.isArray() || collectionClass.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<Object>();
        }
        if (collectionClass.isAssignableFrom(HashSet.class)) {
            return new HashSet<Object>();
        }
        if (collectionClass.isAssignableFrom(TreeSet.class)) {
            return new TreeSet<Object>();
        }
        if (collectionClass.isInterface() || Modifier.isAbstract(collectionClass.getModifiers())
                || !Collection.class.isAssignableFrom(collectionClass)) {
            throw new IllegalArgumentException("cannot create a collection of type " + type);
        }
        @SuppressWarnings("unchecked")
        Collection<Object> result = (Collection<Object>) IoUtils.newInstanceOf(collectionClass);
        return result;
    }
}
