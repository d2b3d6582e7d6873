package unnamed;

import org.apache.poi.xslf.usermodel.ShapeTree;

/**
 * The notes of a .ppt slide as the save sees them: the identifier of the notes the slide refers
 * to (0 when the slide has no notes in the file) and the shapes of the slide's notes page.
 */
public final class NotesContainer {

    /** The notes identifier the slide atom refers to; 0 for none. */
    public final int id;

    /** The shapes of the notes page. */
    public ShapeTree shapeTree;

    public NotesContainer(int id) {
        this.id = id;
    }
}
