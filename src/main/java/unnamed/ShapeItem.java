/*
 * An item carrying a font name and a set of layout shape specs; its values are those specs, and it
 * has no label.
 */
package unnamed;

public final class ShapeItem extends StyledPaintItem {

    private String fontName;
    private LayoutShapeSpec[] shapes;
    private final PresentationDocument style;

    public ShapeItem( PresentationDocument style, String fontName, LayoutShapeSpec... shapes ) {

        super( style );
        this.style = style;
        this.fontName = fontName;
        this.shapes = shapes;
    }

    @Override
    public final Object[] getValues() {
        // Returns the stored array itself, so changes made by callers affect this item.
        return shapes;
    }

    @Override
    public final String getLabel() {
        return null;
    }

}
