package unnamed;

import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.xwpf.model.Numbering;

/**
 * Reads the lists of a Word binary document model back into document blocks: each numbering of
 * the model goes to the blocks under its numbering id, with the model's list template id. The
 * reverse of NumberingWriter.
 */
public final class ListConverter {
    private final DocumentBlocks blocks;
    private final DocumentModel model;

    public ListConverter(DocumentBlocks blocks, DocumentModel model) {
        this.blocks = blocks;
        this.model = model;
    }

    /** Puts a copy of each numbering into the blocks, so later edits do not change the model. */
    public void convert(TreeMap<Integer, Numbering> numberings) {
        for (Map.Entry<Integer, Numbering> entry : numberings.entrySet()) {
            blocks.putNumbering(entry.getKey(), entry.getValue().copy());
        }
        blocks.setListTemplateId(Integer.valueOf(model.getListTemplateId()));
    }
}
