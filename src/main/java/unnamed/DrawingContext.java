package unnamed;

/**
 * What the .ppt writer needs to know about the slide a shape is written to: the sheet, its colour
 * scheme and the position the next placeholder takes.
 */
public class DrawingContext {

    private final Sheet sheet;
    private final ShapeRectangle colorScheme;
    private final int position;

    public DrawingContext(Sheet sheet, ShapeRectangle colorScheme, int position) {
        this.sheet = sheet;
        this.colorScheme = colorScheme;
        this.position = position;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public ShapeRectangle getColorScheme() {
        return colorScheme;
    }

    public int getPosition() {
        return position;
    }
}
