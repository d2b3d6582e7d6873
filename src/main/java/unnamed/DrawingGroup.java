package unnamed;

import java.util.Map;

/**
 * The background shape of a .ppt slide's drawing as it is written on save: a rectangle shape
 * container flagged as background, whose option properties are filled from the slide's
 * round-trip properties and its background fill; storing it puts it into the slide's drawing.
 */
public final class DrawingGroup extends PropertyLookup {

    /** Shape flags of a background shape: background (0x400) and has a shape type (0x800). */
    private static final int BACKGROUND_FLAGS = 0x400 | 0x800;

    private final SlideDrawing drawing;

    public DrawingGroup(SlideDrawing drawing) {
        super(BACKGROUND_FLAGS, false);
        this.drawing = drawing;
        setShapeType(1);
    }

    /** Copies the simple option properties the slide kept from reading (the shape's own ones). */
    public void applyProperties(ShapeProperties2 properties) {
        if (properties != null) {
            copy(properties.charProps);
        }
    }

    /** Copies the simple line properties the slide kept from reading. */
    public void applyStyle(ShapeProperties2 properties) {
        if (properties != null) {
            copy(properties.lineProps);
        }
    }

    private void copy(Map<Short, CharProperty> properties) {
        for (Map.Entry<Short, CharProperty> entry : properties.entrySet()) {
            if (entry.getValue() instanceof SimpleProperty) {
                setProperty(entry.getKey().shortValue(), ((SimpleProperty) entry.getValue()).getValue());
            }
        }
    }

    /** Puts the background shape into the slide's drawing in place of the one read. */
    public void store() {
        drawing.replaceBackground(spContainer);
    }
}
