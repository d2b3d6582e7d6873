package unnamed;

/**
 * Holds the object handle table the documents opened next hand their objects out through; a
 * presentation controller installs its table here before it loads a document.
 */
public final class ObjectHandleTableHolder {

    private static ObjectHandleTable objectHandleTable;

    private ObjectHandleTableHolder() {
    }

    public static synchronized void setObjectHandleTable(ObjectHandleTable table) {
        objectHandleTable = table;
    }
}
