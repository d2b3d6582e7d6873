package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The text pieces of a Word binary document model: the model keeps its text in one piece, from
 * the start to the end of all its stories.
 */
public final class TextPieceTable {

    private final DocumentModel model;

    public TextPieceTable(DocumentModel model) {
        this.model = model;
    }

    public List<CharacterRunData> getPieces() {
        List<CharacterRunData> pieces = new ArrayList<CharacterRunData>();
        pieces.add(new CharacterRunData(0, model.getTextLength(), null));
        return pieces;
    }
}
