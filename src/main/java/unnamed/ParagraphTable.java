package unnamed;

import java.util.List;

import org.apache.poi.hwpf.sprm.SprmBuffer;

/** The paragraphs of a Word binary document model, in text order, as its paragraph table. */
public final class ParagraphTable {

    private final DocumentModel model;

    public ParagraphTable(DocumentModel model) {
        this.model = model;
    }

    /** The paragraphs, each with its start and end position. */
    public List<PropertyStore> getNodes() {
        return model.getParagraphs();
    }

    /** Adds a paragraph from start to end at the index, with the properties the sprms give. */
    public void insert(int index, int start, int end, SprmBuffer properties) {
        CharacterPropertiesData data = IoUtils.parseParagraphProperties(properties.toByteArray(), 0, null);
        model.getParagraphs().add(index, new ConvertedParagraph(model, data, 0, start, end, 0));
    }
}
