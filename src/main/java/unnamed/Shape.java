/*
 * Base for drawing shapes: stores a parent, an anchor, optional attached text, and lock, mask,
 * line width, rank and z-order values. The ChartSeriesPoint accessors map onto the anchor: from/to
 * X and Y onto its left, top, right and bottom, and from/to col and row onto ShapeOptions fields,
 * which requires the anchor to be a ShapeOptions. The head and tail arrow ends report rank and
 * z-order.
 */
package unnamed;

public abstract class Shape implements ChartSeriesPoint {

    protected TextShape text;
    /**
     * Read by getLocks; clearLocks sets it to 0, and no method in this class restores the starting
     * value.
     */
    private int locks = 134217792;
    /**
     * Package-private; resetMask replaces the starting value with 16777215.
     */
    int mask = 134217737;

    /**
     * Private with only a getter, so only this class can change it.
     */
    private int lineWidth = 9525;
    private int extraFlags = 0;
    private boolean hidden = false;
    private int rank = 0;
    private int zOrder = 0;
    private Shape parent;
    public ShapeAnchor anchor;
        
    Shape(Shape parent, ShapeAnchor anchor) {
        this.parent = parent;
        // Because the caller's anchor is shared, the position setters below change that same
        // object for every holder of it.
        this.anchor = anchor;                                                   // N.b. NOT clone!
    }
    
    public static int defaultRank() {
        return 0;
    }

	/**
	*Тип возвращаемого значения - bool
	*@return всегда false
	*/
    public static boolean isSelectable() {
        return false;
    }
    
    // Implementation of ChartSeriesPoint interface
    @Override
    public final long getFromX() {
        return anchor.left;
    }
        
    public final ShapeAnchor getAnchor() {
        return anchor;
    }

    public final Shape getParent() {
        return parent;
    }
    
    public final void clearLocks() {
        locks = 0;
    }
    
    @Override
    public final void setFromX(long left) {
        // The long is cast to int, so a value beyond int range wraps; setFromY, setToX and setToY
        // do the same.
        anchor.left = (int) left;
    }
    
    public final void setAnchor(ShapeAnchor anchor) {
        // A shape with no parent may not take a ChildAnchor; any other anchor, or any shape with a
        // parent, passes. The constructor makes no such check.
        if (parent == null && anchor instanceof ChildAnchor) {
            throw new IllegalArgumentException("Must use client anchors for shapes directly attached to sheet.");
        }
        this.anchor = anchor;
    }
    
    public final void setText(TextShape text) {
        this.text = text;
    }
  
    @Override
    public final long getFromY() {
        return anchor.top;
    }
    
	/**
	*Метод возвращает текст фигуры
	*Тип возвращаемого значения - String
	*@return текст или null, если текста нет
	*/
    @Override
    public String getText() {
        // Null when no text shape is attached or it has no text body.
        return text != null && text.getTextBody() != null ? text.getTextBody().getText() : null;
    }

    public final void resetMask() {
        mask = 16777215;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }
    
    @Override
    public final void setFromY(long top) {
        anchor.top = (int) top;
    }
    
    @Override
    public final long getToX() {
        return anchor.right;
    }
            
    @Override
    public final void setToX(long right) {
        anchor.right = (int) right;
    }   

    @Override
    public final long getToY() {
        return anchor.bottom;
    }
        
    @Override
    public final void setToY(long bottom) {
        anchor.bottom = (int) bottom;
    }
        
    @Override
    public short getFirstParagraphAlign() {                                             // Overridden by TextShape
        // Reads the format at index 0 of the attached text body, or 0 when there is no text or
        // body.
        return text != null && text.getTextBody() != null ?
            text.getTextBody().getFormatAt(0): 0;
    }
    
    /**
     * Throws ClassCastException when the anchor is not ShapeOptions; the value is cut to short, so
     * 70000 is stored as 4464.
     */
    @Override
    public void setFromCol(int rotation) {
        ((ShapeOptions) anchor).setRotation((short) rotation);
    }
/**
* Тип возвращаемого значения - boolean
* @return всегда false
*/ 
    @Override
    public final boolean isRemoved() {
        return false;
    }       
        
    @Override
    public int getFromCol() {
        // Column, row and size getters read ShapeOptions fields and throw on any other anchor
        // type.
        return ((ShapeOptions) anchor).rotation;
    }
    
    @Override
    public final void markRemoved() {
	}

    /**
     * The short cast keeps only the low 16 bits, sign-extended, so 40000 becomes -25536.
     */
    @Override
    public void setFromRow(int row) {
	      ((ShapeOptions) anchor).setFlags((int) (short) row);
    }
/**
* Тип возвращаемого значения - boolean
* @return всегда false
*/ 
    @Override
    public final boolean isGroup() {
        return false;
    }            
    
    @Override
    public int getToCol() {
        return ((ShapeOptions) anchor).sizeX;
    }
    
    @Override
    public final void unmarkRemoved() {
	}
    
    /**
     * The short cast wraps values beyond short range, as in setFromCol.
     */
    @Override
    public void setToCol(int sizeX) {
        ((ShapeOptions) anchor).setSizeX((short)sizeX);
    }
    
    @Override
    public int getToRow() {
        return ((ShapeOptions) anchor).sizeY;
    }
    
    /**
     * Same short truncation as setFromRow before the value is stored.
     */
    @Override
    public void setToRow(int sizeY) {
        ((ShapeOptions) anchor).setSizeY((int) (short)sizeY);
    }
    
    @Override
    public boolean isFlipH() {
        // Defers to the anchor; GroupShape2 overrides this and isFlipV to return false.
        return anchor.isFlipX();
    }
    
    @Override
    public boolean isFlipV() {
        return anchor.isFlipY();
    }

    @Override
    public int getFromRow() {
        return ((ShapeOptions) anchor).flags;
    }
            
    public final void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }
    
    @Override
    public final int getGroupId() {
        return 0;
    }
    
    public final int getLocks() {
        return locks;
    }

    public final int getMask() {
        return mask;
    }
 
    public final int getLineWidth() {
        return lineWidth;
    }
    
    /**
     * Returns the value given to setRank, which starts at 0.
     */
    @Override
    public final int getHeadArrowEnd() {
        return rank;
    }
    
    /**
     * Returns the value given to setZOrder, which starts at 0.
     */
    @Override
    public final int getTailArrowEnd() {
        return zOrder;
    }
}
