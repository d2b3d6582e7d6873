/*
 * Builds the workbook's SpreadsheetML styles part and writes it straight to an output stream as
 * XML text. writeStyleSheet is the single path in: it writes number formats, then calls the
 * private section writers in a fixed sequence, and closes the root element. The section writers
 * read shared static registries and containers (fonts, fills, borders, formats, cell styles), and
 * several load their registry just before reading it. writeCellXf serves both cellStyleXfs and
 * cellXfs, and writeColor serves fonts, fills and borders. Most sections catch their own
 * IOException and print it, so one failed section does not stop the sections after it.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.xssf.usermodel.XPOIBordersContainer;
import org.apache.poi.xssf.usermodel.XPOIBottomBorder;
import org.apache.poi.xssf.usermodel.XPOICellBorders;
import org.apache.poi.xssf.usermodel.XPOICellFormatsContainer;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFill;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIFontsContainer;
import org.apache.poi.xssf.usermodel.XPOIGradientFill;
import org.apache.poi.xssf.usermodel.XPOIIndexedColors;
import org.apache.poi.xssf.usermodel.XPOILeftBorder;
import org.apache.poi.xssf.usermodel.XPOIPatternFill;
import org.apache.poi.xssf.usermodel.XPOIRightBorder;
import org.apache.poi.xssf.usermodel.XPOITopBorder;
import org.apache.poi.xssf.usermodel.XPOIVertAlign;

/**
 * Holds no state of its own beyond the document passed to the base class; all style data comes
 * from static registries at write time.
 */
public final class CellStyleSheetWriter extends XmlStubWriter {

    public CellStyleSheetWriter(final WorkbookDocument document) {
        super(document);
    }

    @Override
    public final void write(final Object o, final OutputStream os) throws IOException {
        // The object argument is not used; the output depends only on the document and the static
        // registries.
        writeStyleSheet(os);
    }

    /**
     * The XML declaration and root element with the SpreadsheetML main namespace are written
     * first, and the closing root tag last, so every section lands inside styleSheet.
     */
    public final void writeStyleSheet(final OutputStream os) throws IOException {
        os.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
        os.write("<styleSheet ".getBytes());
        os.write("xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"".getBytes());
        os.write(">".getBytes());

        try {
            // A numFmts element is written only when the registry reports at least one format;
            // with zero formats the section is left out.
            if (NumberFormatRegistry.getCount() > 0) {
                os.write(("<numFmts count=\"" + NumberFormatRegistry.getCount() + "\">")
                        .getBytes());

                HashMap<Integer, String> formats = NumberFormatRegistry.getFormats();
                // Formats are written in the HashMap's iteration order, each as a numFmt with its
                // id and format code.
                for (final Integer id : formats.keySet()) {
                    String formatId = id.toString();
                    String formatVal = formats.get(id);
                    // The format code is escaped for use in a double-quoted attribute and then
                    // encoded as UTF-8, so codes with quotes, ampersands or non-ASCII text stay
                    // well formed.
                    formatVal = IoUtils.escapeXmlAttribute(formatVal);
                    String str = "<numFmt numFmtId=\"" + formatId + "\" formatCode=\""
                            + formatVal + "\"/>";
                    os.write((str).getBytes("UTF-8"));
                }

                os.write("</numFmts>".getBytes());
            }
        } catch (IOException e) {
            // An IOException here is only printed, and writing carries on with the fonts section.
            e.printStackTrace();
        }

        // From numFmts through cellStyles the sections follow the order the styleSheet schema lays
        // down; moving a call would produce a part that does not match that sequence.
        writeFonts(os);
        writeFills(os);
        writeBorders(os);
        writeCellStyleXfs(os);
        writeCellXfs(os);
        // The cell style registry is loaded here, just before writeCellStyles reads its count and
        // entries.
        CellStyleRegistry.load();
        writeCellStyles(os);
        // Slicer, hidden-effect and local-dpi extension content is added only when the style book
        // reports it; the local-dpi part also receives the drawing stub.
        if (context.getStyleBook().hasSlicers()) {
            writeRelatedParts(os, ChartNamespaces.SLICER_PART);
        }
        if (context.getStyleBook().hasHiddenEffects()) {
            writeRelatedParts(os, ChartNamespaces.HIDDEN_EFFECTS_PART);
        }
        // Indexed colors are written only when the shared indexed color table reports custom
        // colors; otherwise no colors element appears.
        if (XPOIIndexedColors.getInstance().isCustom()) {
            writeIndexedColors(os);
        }

        WorkbookDocument doc = context;
        if (doc.getStyleBook().hasLocalDpi()) {
            writeRelatedParts(os, ChartNamespaces.LOCAL_DPI_PART, doc.getDrawingStub());
        }

        os.write("</styleSheet>".getBytes());

    }

    /**
     * Writes one xf element from a format record: the five ids always, each apply flag only when
     * the record marks it as present, then an optional alignment child.
     */
    private static void writeCellXf(final OutputStream os, CellFormatRecord f) throws IOException {
        os.write(("<xf numFmtId=\"" + f.getNumFmtId() + "\" ").getBytes());
        os.write(("fontId=\"" + f.getFontId() + "\" ").getBytes());
        os.write(("fillId=\"" + f.getFillId() + "\" ").getBytes());
        os.write(("borderId=\"" + f.getBorderId() + "\" ").getBytes());
        os.write(("xfId=\"" + f.getXfId() + "\" ").getBytes());
        // Each apply attribute is written as 1 or 0 only when its has-check passes; when absent,
        // the attribute is simply left out.
        if (f.hasApplyNumberFormat()) {
            os.write(("applyNumberFormat=\""
                    + (f.isApplyNumberFormat() ? "1" : "0") + "\" ").getBytes());
        }
        if (f.hasApplyFont()) {
            os.write(("applyFont=\""
                    + (f.isApplyFont() ? "1" : "0") + "\" ").getBytes());
        }
        if (f.hasApplyFill()) {
            os.write(("applyFill=\""
                    + (f.isApplyFill() ? "1" : "0") + "\" ").getBytes());
        }
        if (f.hasApplyBorder()) {
            os.write(("applyBorder=\""
                    + (f.isApplyBorder() ? "1" : "0") + "\" ").getBytes());
        }
        if (f.hasApplyAlignment()) {
            os.write(("applyAlignment=\""
                    + (f.isApplyAlignment() ? "1" : "0") + "\" ").getBytes());
        }
        if (f.hasApplyProtection()) {
            os.write(("applyProtection=\""
                    + (f.isApplyProtection() ? "1" : "0") + "\" ").getBytes());
        }

        // The opening xf tag is closed here so the alignment element can follow as its child.
        os.write(">".getBytes());

        short alignValue = f.getHorizontal();
        short vertAlign = f.getVertical();

        StringBuilder sb = new StringBuilder();
        // An alignment element is written when any of these checks holds; with only applyAlignment
        // set it comes out as a bare alignment element with no attributes.
        if (f.hasHorizontal() || f.hasVertical() || f.isWrapText() || f.hasIndent() || f.isApplyAlignment()) {
            try {
                sb.append("<");
                sb.append("alignment");

                if (f.hasHorizontal()) {
                    sb.append(" ");
                    sb.append("horizontal");
                    sb.append("=");
                    String al = "general";
                    // Horizontal codes map as 0 general, 1 left, 2 center, 3 right, 4 fill, 5
                    // justify, 6 centerContinuous and 7 distributed; for example 2 yields
                    // horizontal="center", and any other value falls back to general.
                    if (alignValue == 2) {
                        al = "center";
                    } else if (alignValue == 1) {
                        al = "left";
                    } else if (alignValue == 3) {
                        al = "right";
                    } else if (alignValue == 6) {
                        al = "centerContinuous";
                    } else if (alignValue == 7) {
                        al = "distributed";
                    } else if (alignValue == 4) {
                        al = "fill";
                    } else if (alignValue == 5) {
                        al = "justify";
                    } else if (alignValue == 0) {
                        al = "general";
                    }
                    sb.append("\"");
                    sb.append(al);
                    sb.append("\"");
                }

                if (f.hasVertical()) {
                    sb.append(" ");
                    sb.append("vertical");
                    sb.append("=");
                    // Vertical codes map as 0 top, 1 center, 2 bottom, 3 justify and 4
                    // distributed; any other value is written as center.
                    String va = "center";
                    if (vertAlign == 1) {
                        va = "center";
                    } else if (vertAlign == 2) {
                        va = "bottom";
                    } else if (vertAlign == 0) {
                        va = "top";
                    } else if (vertAlign == 4) {
                        va = "distributed";
                    } else if (vertAlign == 3) {
                        va = "justify";
                    }
                    sb.append("\"");
                    sb.append(va);
                    sb.append("\"");
                }

                if (f.isWrapText()) {
                    sb.append(" ");
                    sb.append("wrapText");
                    sb.append("=");
                    sb.append("\"1\"");
                }

                if (f.hasIndent()) {
                    sb.append(" ");
                    sb.append("indent");
                    sb.append("=");
                    sb.append("\"");
                    sb.append(f.getIndent());
                    sb.append("\"");
                }

                // Text rotation is added only when non-zero, and only when one of the checks that
                // open the alignment element also holds.
                if (f.getTextRotation() != 0) {
                    sb.append(" ");
                    sb.append("textRotation");
                    sb.append("=");
                    sb.append("\"");
                    sb.append(f.getTextRotation());
                    sb.append("\"");
                }

                // The alignment element is assembled in a builder and written in one call once all
                // its attributes are known.
                sb.append("/>");
                os.write(sb.toString().getBytes());

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        os.write("</xf>".getBytes());
    }

    /**
     * Writes a self-closing color element with the given tag name, using the first kind the color
     * reports in this order: auto, theme, indexed, then ARGB hex.
     */
    protected static void writeColor(final String name, final XPOIColor c, final OutputStream os) {
        try {
            os.write(("<" + name).getBytes());
            os.write(" ".getBytes());
            if (c.isAuto()) {
                os.write("auto=\"1\"".getBytes());
            } else if (c.isThemed()) {
                os.write(("theme=\"" + c.getTheme() + "\"").getBytes());
            } else if (c.isIndexed()) {
                // The indexed value is cast to int so it is written as a whole number.
                os.write(("indexed=\"" + (int) c.getIndexed() + "\"").getBytes());
            } else {
                os.write("rgb=\"".getBytes());
                os.write(c.getARGBHex().getBytes());
                os.write("\"".getBytes());
            }
            // Tint is appended only when non-zero, in Java's double text form, so -0.25 is written
            // as tint="-0.25".
            double tint = c.getTint();
            if (tint != 0.0) {
                os.write((" tint=\"" + tint + "\"").getBytes());
            }
            os.write("/>".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the fill registry and writes one fill element per entry, in list order, so each fill
     * keeps its list position as its id.
     */
    private static void writeFills(final OutputStream os) {
        try {

            FillRegistry.load();
            List fills = FillRegistry.getFills();
            os.write(("<fills count=\"" +
                    +fills.size() + "\" >").getBytes());

            for (int i = 0; i < fills.size(); i++) {
                os.write("<fill>".getBytes());
                XPOIFill fill = (XPOIFill) fills.get(i);
                XPOIPatternFill patternFill = fill.getPatternFill();
                XPOIGradientFill gradientFill = fill.getGradientFill();

                if (patternFill != null) {
                    // A pattern type of none is written as a self-closing patternFill with no
                    // colors; any other type gets fgColor and bgColor only when the fill reports
                    // them.
                    if ("none".equals(patternFill.getPatternType())) {
                        os.write("<patternFill patternType=\"none\" />".getBytes());
                    } else {
                        os.write(("<patternFill patternType=\"" +
                                patternFill.getPatternType() + "\" >").getBytes());

                        XPOIColor fg = patternFill.getFgColor();
                        if (patternFill.hasFgColor()) {
                            writeColor("fgColor", fg, os);
                        }
                        XPOIColor bg = patternFill.getBgColor();
                        if (patternFill.hasBgColor()) {
                            writeColor("bgColor", bg, os);
                        }
                        os.write("</patternFill>".getBytes());
                    }
                } else if (gradientFill != null) {

                    os.write("<gradientFill".getBytes());
                    // Each gradient attribute is written only when its value is non-null.
                    if (gradientFill.getDegree() != null) {
                        os.write((" degree=\"" + gradientFill.getDegree() + "\"").getBytes());
                    }
                    if (gradientFill.getType() != null) {
                        os.write((" type=\"" + gradientFill.getType() + "\"").getBytes());
                    }
                    if (gradientFill.getTop() != null) {
                        os.write((" top=\"" + gradientFill.getTop() + "\"").getBytes());
                    }
                    if (gradientFill.getBottom() != null) {
                        os.write((" bottom=\"" + gradientFill.getBottom() + "\"").getBytes());
                    }
                    if (gradientFill.getLeft() != null) {
                        os.write((" left=\"" + gradientFill.getLeft() + "\"").getBytes());
                    }
                    if (gradientFill.getRight() != null) {
                        os.write((" right=\"" + gradientFill.getRight() + "\"").getBytes());
                    }
                    os.write(">".getBytes());

                    // The start color becomes a stop at position 0 and the end color a stop at
                    // position 1; a missing color leaves its stop out.
                    if (gradientFill.getStartColor() != null) {
                        os.write("<stop position=\"0\">".getBytes());
                        writeColor("color", gradientFill.getStartColor(), os);
                        os.write("</stop>".getBytes());
                    }

                    if (gradientFill.getEndColor() != null) {
                        os.write("<stop position=\"1\">".getBytes());
                        writeColor("color", gradientFill.getEndColor(), os);
                        os.write("</stop>".getBytes());
                    }

                    os.write("</gradientFill>".getBytes());
                }

                os.write("</fill>".getBytes());
            }
            os.write("</fills>".getBytes());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one xf per entry of the cell formats container, from index 0 up to its count, through
     * the same writer used for the style xfs.
     */
    private static void writeCellXfs(final OutputStream os) {
        try {
            int xfCount = XPOICellFormatsContainer.getCount();
            os.write(("<cellXfs count=\"" + xfCount + "\">").getBytes());

            for (int i = 0; i < xfCount; i++) {
                CellFormatRecord f = XPOICellFormatsContainer.getFormat(i);
                writeCellXf(os, f);
            }
            os.write("</cellXfs>".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the named cell styles from the cell style registry, which writeStyleSheet loads just
     * before this call.
     */
    private static void writeCellStyles(final OutputStream os) {
        try {
            int count = CellStyleRegistry.getCount();
            // With no cell styles the whole cellStyles element is left out, not written empty.
            if (count == 0) {
                return;
            }
            os.write(("<cellStyles count=\"" + count + "\">").getBytes());

            for (int i = 0; i < count; i++) {
                CellStyleEntry cs = CellStyleRegistry.getCellStyle(i);
                // A null entry is skipped and produces no cellStyle element.
                if (cs != null) {
                    // The name is escaped for an attribute and encoded as UTF-8; each of the other
                    // attributes is written only when its field is non-null, and booleans become 1
                    // or 0.
                    os.write(("<cellStyle name=\"" + IoUtils.escapeXmlAttribute(cs.name) + "\" ").getBytes("UTF-8"));
                    Integer xfId = cs.xfId;
                    if (xfId != null) {
                        os.write(("xfId=\"" + xfId + "\" ").getBytes());
                    }

                    Integer builtinId = cs.builtinId;
                    if (builtinId != null) {
                        os.write(("builtinId=\"" + builtinId + "\" ").getBytes());
                    }

                    Boolean customBuiltin = cs.customBuiltin;
                    if (customBuiltin != null) {
                        os.write(("customBuiltin=\""
                                + (customBuiltin ? "1" : "0") + "\" ").getBytes());
                    }

                    Boolean hidden = cs.hidden;
                    if (hidden != null) {
                        os.write(("hidden=\""
                                + (hidden ? "1" : "0") + "\" ").getBytes());
                    }

                    Integer iLevel = cs.iLevel;
                    if (iLevel != null) {
                        os.write(("iLevel=\"" + iLevel + "\" ").getBytes());
                    }

                    os.write(">".getBytes());
                    os.write("</cellStyle>".getBytes());
                }
            }

            os.write("</cellStyles>".getBytes());

        } catch (IOException e) {
            // An IOException here goes to the application log instead of being printed.
            AppLog.logThrowable(e);
        }
    }

    /**
     * Loads the style xf registry and writes each entry as an xf inside cellStyleXfs, in index
     * order.
     */
    private static void writeCellStyleXfs(final OutputStream os) {

        CellStyleXfRegistry.load();

        int count = CellStyleXfRegistry.getCount();

        try {
            os.write(("<cellStyleXfs count=\"" + count + "\">").getBytes());
            for (int i = 0; i < count; i++) {
                writeCellXf(os, CellStyleXfRegistry.getStyleXf(i));
            }
            os.write("</cellStyleXfs>".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one border element per slot of the borders container, with sides in the order left,
     * right, top, bottom.
     */
    private static void writeBorders(final OutputStream os) {
        try {
            // The opening angle bracket is written on its own and joined by the borders count text
            // below.
            os.write("<".getBytes());

            XPOIBordersContainer.getInstance();
            int count = XPOIBordersContainer.getBorderCount();

            os.write(("borders count=\"" + count + "\">").getBytes());

            for (int i = 0; i < count; i++) {

                XPOICellBorders cb = XPOIBordersContainer.getBorder(i);
                // A null slot is written as an empty border, so later borders keep their indices.
                if (cb == null) {
                    cb = new XPOICellBorders();
                }
                os.write("<border>".getBytes());

                // A side is written only when the border has it, with its style as an attribute
                // and a color child only when the color is non-null.
                XPOILeftBorder lb = cb.getLeftBorder();
                if (lb != null) {
                    os.write(("<left style=\"" + lb.getStyle() + "\">").getBytes());
                    XPOIColor c = lb.getColor();
                    if (c != null) {
                        writeColor("color", c, os);
                    }
                    os.write("</left>".getBytes());
                }

                XPOIRightBorder rb = cb.getRightBorder();
                if (rb != null) {
                    os.write(("<right style=\"" + rb.getStyle() + "\">").getBytes());
                    XPOIColor c = rb.getColor();
                    if (c != null) {
                        writeColor("color", c, os);
                    }
                    os.write("</right>".getBytes());
                }

                XPOITopBorder tb = cb.getTopBorder();
                if (tb != null) {
                    os.write(("<top style=\"" + tb.getStyle() + "\">").getBytes());
                    XPOIColor c = tb.getColor();
                    if (c != null) {
                        writeColor("color", c, os);
                    }
                    os.write("</top>".getBytes());
                }

                XPOIBottomBorder btb = cb.getBottomBorder();
                if (btb != null) {
                    os.write(("<bottom style=\"" + btb.getStyle() + "\">").getBytes());
                    XPOIColor c = btb.getColor();
                    if (c != null) {
                        writeColor("color", c, os);
                    }
                    os.write("</bottom>".getBytes());
                }

                os.write("</border>".getBytes());
            }

            os.write("</borders>".getBytes());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one font element per entry of the fonts container, adding each child only when the
     * font reports that property.
     */
    private static void writeFonts(final OutputStream os) {
        try {
            XPOIFontsContainer.getInstance();
            int count = XPOIFontsContainer.getFontCount();
            os.write(("<fonts count=\"" + count + "\">").getBytes());

            for (int i = 0; i < count; i++) {
                XPOIFontsContainer.getInstance();
                XPOIFont font = XPOIFontsContainer.getFont(i);
                os.write("<font>".getBytes());

                // A vertical alignment that is neither subscript nor superscript writes nothing.
                XPOIVertAlign va = font.getVertAlign();
                if (va != null) {
                    if (va.isSubscript()) {
                        os.write("<vertAlign val=\"subscript\"/>".getBytes());
                    } else if (va.isSuperscript()) {
                        os.write("<vertAlign val=\"superscript\"/>".getBytes());
                    }
                }
                if (font.isBold()) {
                    os.write("<b/>".getBytes());
                }
                if (font.isItalic()) {
                    os.write("<i/>".getBytes());
                }
                if (font.isStrikeout()) {
                    os.write("<strike/>".getBytes());
                }
                // The value 1 writes the plain u element with no val; 2, 0x21 and 0x22 write the val
                // the reader takes them from.
                if (font.getUnderline() == 1) {
                    os.write("<u/>".getBytes());
                } else if (font.getUnderline() == 2) {
                    os.write("<u val=\"double\"/>".getBytes());
                } else if (font.getUnderline() == 0x21) {
                    os.write("<u val=\"singleAccounting\"/>".getBytes());
                } else if (font.getUnderline() == 0x22) {
                    os.write("<u val=\"doubleAccounting\"/>".getBytes());
                }
                if (font.hasFontSize()) {
                    // Whole sizes are written without a fraction and 10.5 is written as 10.5.
                    os.write(("<sz val=\"" + java.math.BigDecimal.valueOf(font.getFontSize())
                            .stripTrailingZeros().toPlainString() + "\"/>").getBytes());
                }
                if (font.hasColor()) {
                    writeColor("color", font.getColor(), os);
                }
                // The font name is escaped for an attribute and encoded as UTF-8; family is
                // written as its plain value.
                if (font.hasName()) {
                    os.write(("<name val=\"" + IoUtils.escapeXmlAttribute(font.getName()) + "\"/>").getBytes("UTF-8"));
                }
                if (font.hasFamily()) {
                    os.write(("<family val=\"" + font.getFamily() + "\"/>").getBytes());
                }

                int charset = font.getCharset();
                // A charset of zero writes no charset element.
                if (charset != 0) {
                    // map negative values into the unsigned byte range
                    if (charset < 0) {
                        // For example a charset of -2 becomes 254 and -128 becomes 128.
                        charset = charset + 256;
                    }
                    os.write(("<charset val=\"" + charset + "\"/>").getBytes());
                }

                // A null or empty scheme writes no scheme element.
                String scheme = font.getScheme();
                if (scheme != null && !scheme.equals("")) {
                    os.write(("<scheme val=\"" + scheme + "\"/>").getBytes());
                }

                os.write("</font>".getBytes());
            }
            os.write("</fonts>".getBytes());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the custom indexed color table as rgbColor entries inside colors and indexedColors.
     */
    private static void writeIndexedColors(final OutputStream os) {
        try {
            os.write("<colors>".getBytes());
            os.write("<indexedColors>".getBytes());
            XPOIIndexedColors.getInstance();
            HashMap colors = XPOIIndexedColors.getColors();

            // Entries are looked up by position from 0 to the map size minus one, so the map is
            // expected to hold keys 0 up to n-1 with no gaps, each mapped to a color.
            for (int i = 0; i < colors.keySet().size(); i++) {
                os.write(("<rgbColor rgb=\"" + ((XPOIColor) colors.get(i)).
                        getARGBHex() + "\"/>").getBytes());
            }
            os.write("</indexedColors>".getBytes());
            os.write("</colors>".getBytes());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
