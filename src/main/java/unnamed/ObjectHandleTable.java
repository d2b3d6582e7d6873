/*
 * Maps integer handles to Serializable objects in one list that every instance shares for the
 * whole process. A handle is the object's index in that list. allocateHandle appends a null slot
 * and returns its index, setObject fills that slot and getObject reads it, each under one shared
 * lock. The class provides no way to remove entries, so the list only grows.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class ObjectHandleTable {

    public ObjectHandleTable() {
        serializer = new SerializerHelper();
    }

    public static int allocateHandle() {
        int allocated = 0;
        synchronized (handlesLock) {
            handles.add(null);
            // Worked example: the first call on an empty list appends a slot and returns 0, and
            // the next call returns 1.
            allocated = handles.size() - 1;
        }
        return allocated;
    }

    public static Object getObject(Integer handle) {
        if (handle == null) {
            return null;
        } else {
            Object returnedObj = null;
            synchronized (handlesLock) {
                returnedObj = handles.get(handle);
            }
            return returnedObj;
        }
    }

    public static void setObject(Integer handle, Serializable serializable) {

        synchronized (handlesLock) {
            // The handle must come from allocateHandle. A null Integer fails when it is unboxed,
            // and an index that was never allocated throws IndexOutOfBoundsException.
            handles.set(handle, serializable);
        }

    }

    private static final Object handlesLock = new Object();

    /**
     * The initial capacity is 16384 slots; this reserves space only, and the list still starts
     * empty.
     */
    private static final ArrayList<Serializable> handles = new ArrayList<Serializable>(1024 << 4);

    private SerializerHelper serializer;

}
