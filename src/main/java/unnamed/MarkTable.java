package unnamed;

import java.util.ArrayList;

/**
 * The marks a Word binary document model holds: the field characters of the main text, the
 * header and footer stories, the footnotes and the endnotes, each at its position in the whole text.
 */
public final class MarkTable {
    private final ArrayList<CharacterRunData> marks = new ArrayList<CharacterRunData>();

    public MarkTable(DocumentModel model) {
        addMarks(model.getMainFields(), 0);
        addMarks(model.getHeaderFields(), model.getSubdocumentOffset());
        addMarks(model.getFootnoteFields(), model.getFootnoteOffset());
        addMarks(model.getEndnoteFields(), model.getEndnoteOffset());
    }

    /** Adds the ranges of a story, whose positions are relative to the offset. */
    private void addMarks(TextRange range, int offset) {
        if (range == null) {
            return;
        }
        for (CharacterRunData entry : range.getEntries()) {
            marks.add(new CharacterRunData(offset + entry.getStart(), offset + entry.getEnd(), entry.getData()));
        }
    }

    /** The marks in the order of the stories, each story's marks in the order they were added. */
    public ArrayList<CharacterRunData> getMarks() {
        return marks;
    }
}
