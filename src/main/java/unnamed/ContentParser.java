/*
 * Parses using the workbook's style book and one theme color handler; registerHandler does
 * nothing.
 */
package unnamed;

public final class ContentParser extends BaseParser {

    public ContentParser(WorkbookDocument data) {
        super(data.getStyleBook());
        this.addHandler(new ThemeColorSourceB(data));
    }

    @Override
    protected final void registerHandler(ElementHandler data) {
    }
}
