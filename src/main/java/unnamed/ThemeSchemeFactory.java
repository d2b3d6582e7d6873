package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.xssf.usermodel.XPOIColorScheme;

public final class ThemeSchemeFactory extends MemoryGuardedParser {

    /**
     * Resets XPOIColorScheme and empties the shared registry's schemes and styles before
     * registering handlers. This keeps entries from an earlier theme out of the new one.
     */
    public ThemeSchemeFactory() {
        XPOIColorScheme.getInstance();
        XPOIColorScheme.clear();
        // ThemeRegistry is a single shared instance, so this clearing affects every user of it,
        // not just this parser.
        ThemeRegistry registry = ThemeRegistry.getInstance();
        registry.schemes.clear();
        registry.styles.clear();
        this.addHandler(new ThemeFormatScheme());
        this.addHandler(new AbstractSystemColorHandler());
        this.addHandler(new HslColorParser());
        this.addHandler(new PresetColorParser());
        this.addHandler(new AbstractRgbHexColorHandler());
        this.addHandler(new AbstractRgbPercentColorHandler());
        this.addHandler(new AbstractSchemeColorHandler());
        this.addHandler(new ThemeObjectDefaults());
        // The twelve theme color slots each get a leaf handler in the DrawingML main namespace:
        // dark 1 and 2, light 1 and 2, accents 1 to 6, hyperlink and followed hyperlink.
        this.addHandler(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "dk1")));
        this.addHandler(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "dk2")));
        this.addHandler(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "lt1")));
        this.addHandler(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "lt2")));
        this.addHandler(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "accent1")));
        this.addHandler(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "accent2")));
        this.addHandler(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "accent3")));
        this.addHandler(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "accent4")));
        this.addHandler(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "accent5")));
        this.addHandler(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "accent6")));
        this.addHandler(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "hlink")));
        this.addHandler(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "folHlink")));
    }

    /**
     * Registers the theme style and font handlers. Unlike the no-argument constructor, it leaves
     * the registry and color scheme as they are.
     */
    public ThemeSchemeFactory(WorkbookDocument context, Config workbook) {
        this.addHandler(new ThemeColorSchemeLoader(context, workbook));
        this.addHandler(new ThemeFillTypes());
        this.addHandler(new SchemeParser());
        this.addHandler(new BoldParser());
        this.addHandler(new ThemeGradientFill());
        this.addHandler(new ThemePatternFill());
        this.addHandler(new ItalicParser());
        this.addHandler(new StrikeParser());
        this.addHandler(new FontSizeParser());
        this.addHandler(new UnderlineParser());
        this.addHandler(new ThemePathGradient());
        this.addHandler(new ThemeTextProperties());
        this.addHandler(new ThemeBackground());
        this.addHandler(new PhoneticRunParser());
        this.addHandler(new ThemeOutline());
    }

    /**
     * Registers only the single color source handler for the given document, string and number.
     */
    public ThemeSchemeFactory(WorkbookDocument context, String workbook, int data) {
        this.addHandler(new ThemeColorSourceA(context, workbook, data));
    }
}
