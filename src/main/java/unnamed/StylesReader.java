package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIBordersContainer;
import org.apache.poi.xssf.usermodel.XPOIBottomBorder;
import org.apache.poi.xssf.usermodel.XPOICellBorders;
import org.apache.poi.xssf.usermodel.XPOICellFormatsContainer;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFill;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIFontsContainer;
import org.apache.poi.xssf.usermodel.XPOIPatternFill;
import org.apache.poi.xssf.usermodel.XPOIRightBorder;
import org.apache.poi.xssf.usermodel.XPOITopBorder;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the style sheet part (styles.xml) of a workbook into the style registries: number
 * formats, fonts, fills, borders, cell formats (cellXfs), cell style formats (cellStyleXfs),
 * named cell styles and custom indexed colours. Differential formats and table styles are kept
 * whole for writing back.
 */
public final class StylesReader extends BaseParser {

    private static final String MAIN = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";

    public StylesReader(WorkbookDocument workbook) {
        super(workbook.getStyleBook());
        // The registries are shared; the fonts, fills, borders, formats, number formats and named styles of an earlier workbook go.
        XPOIFontsContainer.clearFonts();
        XPOIBordersContainer.clearBorders();
        XPOICellFormatsContainer.clearFormats();
        NumberFormatRegistry.getFormats().clear();
        FillRegistry.clear();
        CellStyleXfRegistry.clear();
        CellStyleRegistry.clear();
        addHandler(new PassThroughHandler("colors"));
        addHandler(new NumFmtParser());
        addHandler(new FontParser());
        // A font's size, colour and flags; bound to font so border and other colours keep their own reading.
        XPOIFullName font = XPOIFullName.valueOf(MAIN, "font");
        bindHandler(font, new FontSizeParser());
        bindHandler(font, new FontColorParser());
        bindHandler(font, new BoldParser());
        bindHandler(font, new ItalicParser());
        bindHandler(font, new StrikeParser());
        bindHandler(font, new UnderlineParser());
        addHandler(new NameParser());
        addHandler(new FillParser());
        addHandler(new PatternFillParser());
        addHandler(new GradientFillParser());
        addHandler(new FgColorParser());
        addHandler(new BgColorParser());
        addHandler(new BorderParser());
        addHandler(new LeftBorderParser());
        addHandler(new EdgeParser("right"));
        addHandler(new EdgeParser("top"));
        addHandler(new EdgeParser("bottom"));
        addHandler(new CellXfsParser());
        addHandler(new XfParser());
        addHandler(new CellStylesParser());
        addHandler(new CellStyleParser());
        addHandler(new IndexedColorsParser());
        addHandler(new RgbColorParser());
    }

    /** A fill: added to the fill list in style sheet order. */
    private static final class FillParser extends ElementHandler {
        private final XPOIFullName name = XPOIFullName.valueOf(MAIN, "fill");

        @Override
        public XPOIFullName getElementName() {
            return name;
        }

        @Override
        public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
            XPOIFill fill = new XPOIFill(parser);
            FillRegistry.add(fill);
            return fill;
        }
    }

    /** The foreground colour of a pattern fill. */
    private static final class FgColorParser extends ElementHandler {
        private final XPOIFullName name = XPOIFullName.valueOf(MAIN, "fgColor");

        @Override
        public XPOIFullName getElementName() {
            return name;
        }

        @Override
        public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
            XPOIStubObject self = super.createObject(parser, parent);
            ((XPOIPatternFill) parent).setFgColor(new XPOIColor(self));
            return null;
        }
    }

    /** The colour of a font. */
    private static final class FontColorParser extends ElementHandler {
        private final XPOIFullName name = XPOIFullName.valueOf(MAIN, "color");

        @Override
        public XPOIFullName getElementName() {
            return name;
        }

        @Override
        public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
            XPOIStubObject self = super.createObject(parser, parent);
            ((XPOIFont) parent).setColor(new XPOIColor(self));
            return null;
        }
    }

    /** A border: added to the border list; its left edge is attached by LeftBorderParser. */
    private static final class BorderParser extends ElementHandler {
        private final XPOIFullName name = XPOIFullName.valueOf(MAIN, "border");

        @Override
        public XPOIFullName getElementName() {
            return name;
        }

        @Override
        public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
            XPOICellBorders borders = new XPOICellBorders(parser);
            XPOIBordersContainer.addBorder(borders);
            LeftBorderParser.setBorders(borders);
            return borders;
        }
    }

    /** The right, top or bottom edge of a border. */
    private static final class EdgeParser extends ElementHandler {
        private final XPOIFullName name;

        EdgeParser(String localName) {
            name = XPOIFullName.valueOf(MAIN, localName);
        }

        @Override
        public XPOIFullName getElementName() {
            return name;
        }

        @Override
        public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
            XPOICellBorders borders = parent instanceof XPOICellBorders ? (XPOICellBorders) parent : null;
            String edge = name.getLocalName();
            if ("right".equals(edge)) {
                return new XPOIRightBorder(parser, borders);
            } else if ("top".equals(edge)) {
                return new XPOITopBorder(parser, borders);
            }
            return new XPOIBottomBorder(parser, borders);
        }
    }

    /** The cell format list: a new container numbers its formats from 0. */
    private static final class CellXfsParser extends ElementHandler {
        private final XPOIFullName name = XPOIFullName.valueOf(MAIN, "cellXfs");

        @Override
        public XPOIFullName getElementName() {
            return name;
        }

        @Override
        public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
            return new XPOICellFormatsContainer(parser);
        }
    }

    /**
     * A cell format with its alignment and protection: under cellXfs it joins the cell formats,
     * under cellStyleXfs the cell style formats.
     */
    private static final class XfParser extends ElementHandler {
        private final XPOIFullName name = XPOIFullName.valueOf(MAIN, "xf");

        @Override
        public XPOIFullName getElementName() {
            return name;
        }

        @Override
        public void endElement(XmlPullParser parser, XPOIStubObject parent, XPOIStubObject child) {
            CellFormatRecord format = new CellFormatRecord();
            format.loadFromXml(child);
            if (parent instanceof XPOICellFormatsContainer) {
                ((XPOICellFormatsContainer) parent).addFormat(format);
            } else if (parent != null && "cellStyleXfs".equals(parent.getLocalName())) {
                CellStyleXfRegistry.add(format);
            }
            parent.removeChild(child.getFullName());
        }
    }
}
