/*
 * A positioned shape of type 6 that owns its text body and alignment values. Text, vertical
 * alignment, rotation and first paragraph format are read from its own fields rather than from an
 * attached text shape, which is where PositionedShape and Shape look.
 */
package unnamed;

/**
* Класс, характеризующий фигуру с прикреплённым текстом
*/
public class TextShape extends PositionedShape {

    /**
     * Starts as an empty-string body, so getText and getFirstParagraphAlign have something to read
     * before setTextBody is called.
     */
    private FormulaResult textBody = new FormulaResult("");
	private short vertAlign;
	private short horzAlign;

    public TextShape(Shape parent, ShapeAnchor anchor) {
		super(parent, anchor);
		// Overwrites the default of 1 set in PositionedShape.
		super.shapeType = 6;
		vertAlign = 1;
		horzAlign = 1;
    }
	
	public static int defaultLeftInset() {
		return 0;
	}
	
	public static int defaultTopInset() {
		return 0;
	}
	
	public static int defaultRightInset() {
		return 0;
	}
	
	public static int defaultBottomInset() {
		return 0;
	}
	
	public final FormulaResult getTextBody() {
		return textBody;
	}
	
	public void setTextBody(FormulaResult textBody) {
		// An empty body is cleared before it is stored; a null argument throws here, so the body
		// never becomes null.
		if (textBody.getLength() == 0) {
			textBody.clear();
		}
		this.textBody = textBody;
	}
    
    @Override
    public final short getVAlign() {
		return vertAlign;
	}
    
    @Override
    public final String getText() {
        return textBody.getText();
    }

    @Override
    public final short getTextRotation() {
		// Rotation is answered from horzAlign, which setHorzAlign changes; both alignments start
		// at 1.
		return horzAlign;
	}
	
	public final void setVertAlign(short vertAlign) {
		this.vertAlign = vertAlign;
	}
    
    @Override
    public final short getFirstParagraphAlign() {
        // Reads the format at index 0 of the body directly.
        return textBody.getFormatAt(0);
    }
      
    public final void setHorzAlign(short horzAlign) {
		this.horzAlign = horzAlign;
	}
}
