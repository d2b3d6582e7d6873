package unnamed;

import java.io.Serializable;

/**
 * Keeps serializable objects under integer keys and hands out new keys.
 */
public interface ObjectIdStore {

    int nextId();

    void put(Integer key, Serializable object);

    Object get(Integer key);
}
