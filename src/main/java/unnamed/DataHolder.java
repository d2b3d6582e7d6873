/*
 * Plain mutable holder pairing an object with an index and a ready flag.
 */
package unnamed;

public final class DataHolder {
    public Object data;
    public int index;
    public boolean ready;
}
