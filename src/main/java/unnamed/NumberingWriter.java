package unnamed;

import java.util.TreeMap;

import org.apache.poi.xwpf.model.Numbering;

/**
 * Puts the list definitions (numberings) of the document blocks into the Word binary document
 * model, keyed by their numbering id, for the list tables written with the document.
 */
public final class NumberingWriter {
    private final DocumentModel model;

    /** The blocks are the document the numberings come from; they are passed to write. */
    public NumberingWriter(DocumentBlocks blocks, DocumentModel model) {
        this.model = model;
    }

    /** Copies the numberings into the model; a null or empty map leaves the model without lists. */
    public void write(TreeMap<Integer, Numbering> numberings) {
        if (numberings == null || numberings.isEmpty()) {
            model.setNumberings(null);
            return;
        }
        model.setNumberings(new TreeMap<Integer, Numbering>(numberings));
    }
}
