/*
 * Process-wide id-to-object store reached through getInstance: nextId draws from a static counter,
 * and get and put synchronize on the instance. Keys stored by put, or read through an Integer
 * entry, are also kept in an insertion-ordered set.
 */
package unnamed;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class MemoryObjectCache
  implements ObjectIdStore
{
  private static ObjectIdStore INSTANCE = new MemoryObjectCache();
  private static AtomicInteger idCounter = new AtomicInteger();
  private Hashtable<Integer, Object> objects = new Hashtable();
  private LinkedHashSet<Integer> accessedKeys = new LinkedHashSet();

  protected MemoryObjectCache()
  {
  }

  public static ObjectIdStore getInstance()
  {
    return INSTANCE;
  }

  @Override
  public final int nextId()
  {
    // The counter starts at zero, so the first id handed out is 1.
    return idCounter.incrementAndGet();
  }

  // An Integer entry is a storage id; the object is loaded from storage and cached.
  @Override
  public final synchronized Object get(Integer key)
  {
    Object value;
    // Hashtable rejects null keys, so a null key returns null here without a lookup.
    if (key == null)
      value = null;
    else {
      value = this.objects.get(key);
      if ((value instanceof Integer)) {
        this.accessedKeys.add(key);
        Serializable loaded = TempStorage.loadObject((Integer)value);
        // If loading yields null, the entry keeps its Integer and that Integer is returned.
        if (loaded != null) {
          this.objects.put(key, loaded);
          value = loaded;
        }
        Runtime.getRuntime().freeMemory();
      }
    }

    return value;
  }

  @Override
  public final synchronized void put(Integer key, Serializable object)
  {
    this.objects.put(key, object);
    if (!this.accessedKeys.contains(key))
      this.accessedKeys.add(key);
    Runtime.getRuntime().freeMemory();
  }
}
