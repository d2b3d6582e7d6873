package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractShapeGroup;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.ShapeTree;

/**
 * Writes the shapes of a .ppt slide or notes page as they are now into the drawing record of its
 * container: the top-level shapes of the drawing are made anew from the shape tree, each shape's
 * Escher records (with its text, fill, line and picture) by {@link IoUtils#createShapeProperties}.
 */
public final class PptShapeWriter {

    private PptShapeWriter() {
    }

    /**
     * Replaces the shapes of the drawing record of sheetRecord by those of the tree; a container
     * without a drawing record, or no tree, is left as it is.
     *
     * @param colorScheme the colour scheme the shapes' colours are written against
     */
    public static void writeShapes(DocumentRecord2 sheetRecord, ShapeTree tree, ShapeRectangle colorScheme) {
        DocumentRecord2 drawing = sheetRecord != null ? sheetRecord.findChild(SlideDrawing.TYPE) : null;
        if (!(drawing instanceof SlideDrawing) || tree == null) {
            return;
        }
        List<EscherRecord> shapes = new ArrayList<EscherRecord>();
        int[] placeholderPosition = {0};
        for (Frame frame : tree.getFrames()) {
            if (frame instanceof AbstractShape) {
                EscherPropertyTable table = writeShape(null, (AbstractShape) frame, colorScheme, placeholderPosition);
                shapes.add(table instanceof EscherGroupProperties
                        ? ((EscherGroupProperties) table).getGroupContainer() : table.getContainer());
            }
        }
        ((SlideDrawing) drawing).replaceShapes(shapes);
    }

    /**
     * Makes the records of a shape and, for a group, of the shapes in it (which place themselves
     * in the group's container). Placeholders take their positions in drawing order.
     */
    private static EscherPropertyTable writeShape(EscherGroupProperties parent, AbstractShape shape,
            ShapeRectangle colorScheme, int[] placeholderPosition) {
        int position = placeholderPosition[0];
        if (shape.getProperties2() != null && shape.getProperties2().placeholderId != -1) {
            placeholderPosition[0]++;
        }
        EscherPropertyTable table = IoUtils.createShapeProperties(parent, shape,
                new DrawingContext(null, colorScheme, position));
        // the shape keeps its id, which its text and animations are found by
        table.getContainer().getShapeRecord().setShapeId(shape.getShapeId());
        if (shape instanceof AbstractShapeGroup && table instanceof EscherGroupProperties) {
            for (Frame child : ((AbstractShapeGroup) shape).getFrames()) {
                if (child instanceof AbstractShape) {
                    writeShape((EscherGroupProperties) table, (AbstractShape) child, colorScheme, placeholderPosition);
                }
            }
        }
        return table;
    }
}
