/*
 * A shape with a settable shape type and left and right positions, which defers alignment and
 * rotation to an attached text shape when one is present.
 */
package unnamed;

/**
* Класс, характеризующий фигуру, позиция которой может иметь значение для определения "по вертикали" и "по горизонтали"
*/
public class PositionedShape extends Shape {
	/**
	 * Package-private, so TextShape sets it directly in its constructor.
	 */
	int shapeType = 1;
	/**
	 * Left and right both start at -1 until their setters are called; the setters accept any
	 * value.
	 */
	private long left = -1;
	private long right = -1;

    public PositionedShape(Shape parent, ShapeAnchor anchor) {
		super(parent, anchor);
	}
	
	@Override
	public short getVAlign() {
		// Uses the attached text's alignment when there is one, otherwise 1; getTextRotation works
		// the same way with a default of 2.
		return text != null ? text.getVAlign() : (short) 1;
	}
	  
	@Override
	public short getTextRotation() {
		return text != null ? text.getTextRotation() : (short) 2;
	}
	
    @Override
    public final int getShapeType() {
		return shapeType;
	}
	
	public final long getLeft() {
		return left;
	}

	public final void setLeft(long left) {
		this.left = left;
	}

	public final long getRight() {
		return right;
	}
             
    public final void setRight(long right) {
		this.right = right;
	}
	
	/**
	 * Stores the value that getShapeType returns, whatever the parameter is called.
	 */
	public final void setShapeType(int rotation) {
		this.shapeType = rotation;
	}
}
