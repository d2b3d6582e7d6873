package unnamed;

/**
 * The serializer an {@link ObjectHandleTable} instance owns for the objects it hands out by
 * handle. The table only creates it; it offers nothing further to its callers yet.
 */
public final class SerializerHelper {
}
