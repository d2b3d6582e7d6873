/*
 * Plain mutable record of a shape's raw bytes, offsets, flags, properties and anchor.
 */
package unnamed;

public final class ShapeData {
    public byte[] data;
    public int[] offsets;
    public int count;
    public boolean enabled;
	public int id;
	public boolean locked;
	public ShapeProperties2 properties;
	public ShapeAnchor anchor;
	public int flags;
}
