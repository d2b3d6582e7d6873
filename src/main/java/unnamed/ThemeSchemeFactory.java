/*
 * Builds a memory-guarded parser whose handler set depends on the constructor used. The
 * no-argument form registers color handlers plus one leaf handler for each of twelve named scheme
 * colors. The second form registers a larger set that starts with a handler taking the workbook
 * document and config. The third registers only one color-source handler. Only the no-argument
 * form first empties the shared XPOIColorScheme and the ThemeRegistry's schemes and styles, so it
 * starts from an empty state. The other two forms leave that shared state as it is.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.xssf.usermodel.XPOIColorScheme;

public final class ThemeSchemeFactory extends MemoryGuardedParser {

    public ThemeSchemeFactory() {
        // The result of getInstance is discarded; the call comes before clear.
        XPOIColorScheme.getInstance();
        XPOIColorScheme.clear();
        // Building this parser wipes the schemes and styles gathered so far, so construct it
        // before, not after, any parse whose registry results must be kept.
        ThemeRegistry registry = ThemeRegistry.getInstance();
        registry.schemes.clear();
        registry.styles.clear();
        this.register(new ThemeFormatScheme());
        this.register(new AbstractSystemColorHandler());
        this.register(new HslColorParser());
        this.register(new PresetColorParser());
        this.register(new AbstractRgbHexColorHandler());
        this.register(new AbstractRgbPercentColorHandler());
        this.register(new AbstractSchemeColorHandler());
        this.register(new ThemeObjectDefaults());
        // Each LeafProcessor is bound to one element name in the DrawingML main namespace; the
        // twelve cover the dark, light, accent and hyperlink slots of a color scheme.
        this.register(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "dk1")));
        this.register(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "dk2")));
        this.register(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "lt1")));
        this.register(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "lt2")));
        this.register(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "accent1")));
        this.register(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "accent2")));
        this.register(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "accent3")));
        this.register(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "accent4")));
        this.register(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "accent5")));
        this.register(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "accent6")));
        this.register(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "hlink")));
        this.register(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "folHlink")));
    }

    /**
     * Clears no shared state; only the first handler receives the workbook document and config.
     */
    public ThemeSchemeFactory(WorkbookDocument context, Config workbook) {
        this.register(new ThemeColorSchemeLoader(context, workbook));
        this.register(new ThemeFillTypes());
        this.register(new SchemeParser());
        this.register(new BoldParser());
        this.register(new ThemeGradientFill());
        this.register(new ThemePatternFill());
        this.register(new ItalicParser());
        this.register(new StrikeParser());
        this.register(new FontSizeParser());
        this.register(new UnderlineParser());
        this.register(new ThemePathGradient());
        this.register(new ThemeTextProperties());
        this.register(new ThemeBackground());
        this.register(new PhoneticRunParser());
        this.register(new ThemeOutline());
    }

    /**
     * Registers a single handler and passes it the workbook document, the string and the int
     * unchanged.
     */
    public ThemeSchemeFactory(WorkbookDocument context, String workbook, int data) {
        this.register(new ThemeColorSourceA(context, workbook, data));
    }
}
