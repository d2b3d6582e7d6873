/*
 * Gathers the element handlers that read chart content, from sheet name and authors through theme
 * colors, fonts and fills to outline and text-run formatting, on a base parser built from the
 * workbook's style book.
 */
package unnamed;

import org.apache.poi.xssf.usermodel.XPOISheet;

public final class ChartHandlerSet extends BaseParser{

    public ChartHandlerSet(WorkbookDocument docStore, XPOISheet sheet)
    {
     super(docStore.getStyleBook());
     // Only this handler is given the target sheet; every other handler here is constructed
     // without arguments.
     registerHandler(new SheetNameParser(sheet));
     registerHandler(new AuthorsParser());
		registerHandler(new AuthorParser());
		registerHandler(new ThemeColorParser());
		registerHandler(new ThemeFontParser());
		registerHandler(new ThemeTextProperties());
		registerHandler(new ThemeBackground());
		registerHandler(new ThemeFillTypes());
		registerHandler(new SchemeParser());
		registerHandler(new BoldParser());
		registerHandler(new ThemeGradientFill());
		registerHandler(new ThemePatternFill());
		registerHandler(new ItalicParser());
		registerHandler(new StrikeParser());
		registerHandler(new FontSizeParser());
		registerHandler(new UnderlineParser());
		registerHandler(new ThemePathGradient());
		registerHandler(new ThemeOutline());
		registerHandler(new OutlineParser());
		registerHandler(new ShadowParser());

    }

    // every handler is bound under both parent names
    @Override
    protected final void registerHandler(ElementHandler eh) {
		// The constructor's calls dispatch to this override, so one handler instance is bound
		// under both parent names, and any state it keeps is shared between the two.
		bindHandler(ChartNamespaces.PRIMARY_PARENT, eh);
		bindHandler(ChartNamespaces.SECONDARY_PARENT, eh);
	}
}
