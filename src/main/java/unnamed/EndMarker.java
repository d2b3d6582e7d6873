package unnamed;

/**
 * The end mark of a story of a Word binary file (footnotes, headers and footers, text boxes): an
 * empty paragraph written after the story's last paragraph, which HeaderFooterRange.insert adds.
 */
public final class EndMarker {

    private final CharacterPropertiesData paragraphProperties = new CharacterPropertiesData();

    /** The paragraph properties of the end mark paragraph. */
    public CharacterPropertiesData getParagraphProperties() {
        return paragraphProperties;
    }
}
