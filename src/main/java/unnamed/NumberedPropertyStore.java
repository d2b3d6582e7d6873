package unnamed;

/**
 * A paragraph of a Word binary (.doc) story that belongs to a list: the paragraph store with the
 * list (format override) id and level it is numbered with.
 */
public class NumberedPropertyStore extends PropertyStore {
    private final int listId;
    private final int listLevel;

    public NumberedPropertyStore(DocumentModel model, CharacterPropertiesData paragraphProperties, int listId,
            int listLevel, int styleIndex, int start) {
        super(model, paragraphProperties, styleIndex, start);
        this.listId = listId;
        this.listLevel = listLevel;
    }

    @Override
    public Integer getListId() {
        return Integer.valueOf(listId);
    }

    @Override
    public int getListLevel() {
        return listLevel;
    }
}
