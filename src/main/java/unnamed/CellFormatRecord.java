/*
 * Holds one cell format of an xlsx style sheet and keeps it in step with the workbook's shared
 * style lists. loadFromXml fills it from an xf element, resolving the border sides through
 * XPOIBordersContainer, the fill through FillRegistry and the number format code through
 * NumberFormatRegistry, then the built-in table. The editor then changes it through the CellStyle
 * setters. A border or fill change appends a new entry to the shared list and points this record's
 * id at it. A font change does the same when the font is an XPOIFont. Most setters also mark the
 * matching apply flag, so the saved xf states that the value applies.
 */
package unnamed;

import java.util.Arrays;

import org.apache.poi.ssf.IFont;
import org.apache.poi.xssf.usermodel.XPOIBorderEdge;
import org.apache.poi.xssf.usermodel.XPOIBordersContainer;
import org.apache.poi.xssf.usermodel.XPOIBottomBorder;
import org.apache.poi.xssf.usermodel.XPOICellBorders;
import org.apache.poi.xssf.usermodel.BorderStyleCodes;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFill;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOILeftBorder;
import org.apache.poi.xssf.usermodel.XPOIPatternFill;
import org.apache.poi.xssf.usermodel.XPOIRightBorder;
import org.apache.poi.xssf.usermodel.XPOITopBorder;
import org.apache.poi.xssf.usermodel.XPOIFontsContainer;

/**
 * One cell format record ("xf") of an xlsx style sheet: the ids of its number format, font, fill
 * and border, its parent cell style, the apply flags, alignment and protection, together with
 * the border, fill and colour values the editor reads and sets through {@link CellStyle}. A flag
 * that was never set is written out by leaving its attribute away, so each has its own has-test.
 * Equal records are one entry of the style sheet, so equality covers every value.
 */
public class CellFormatRecord implements CellStyle {
    /** The format of cells without a style of their own. */
    public static final CellFormatRecord DEFAULT_FORMAT = new CellFormatRecord();
    /** Border line style names of styles.xml and their codes. */
    private static final BorderStyleCodes BORDER_STYLES = new BorderStyleCodes();

    /**
     * Set only through setIndex and never read from XML; equals and hashCode leave it out, so
     * records at two positions can be equal.
     */
    private int index;
    /**
     * Ids into shared lists. numFmtId keys the registered and built-in number formats, fontId the
     * workbook fonts, fillId FillRegistry and borderId XPOIBordersContainer. xfId names the parent
     * cell style record.
     */
    private int numFmtId;
    private int fontId;
    private int fillId;
    private int borderId;
    private int xfId;
    /**
     * Null means the attribute was absent, which parseFlag gives for a missing value. The
     * has-tests check for null, and each setter of the matching area sets TRUE.
     */
    private Boolean applyNumberFormat;
    private Boolean applyFont;
    private Boolean applyFill;
    private Boolean applyBorder;
    private Boolean applyAlignment;
    private Boolean applyProtection;
    /**
     * Null when the alignment attribute is absent; getHorizontal, getVertical and getIndent then
     * answer 0, 2 and 0.
     */
    private Short horizontal;
    private Short vertical;
    private Short indent;
    private short textRotation;
    private boolean wrapText;
    private boolean shrinkToFit;
    /**
     * Starts true and loadFromXml keeps it true unless the protection element's locked attribute
     * is present and not "1"/"true".
     */
    private boolean locked = true;
    private boolean hidden;
    /**
     * Kept when neither format registry has a code for numFmtId.
     */
    private String formatName = "General";
    /**
     * Null until setFont or copyStyleFrom sets it; getFont then falls back to the workbook font at
     * fontId.
     */
    private IFont font;
    /**
     * Line style codes of BORDER_STYLES. Code 0 means no line: styleCode returns 0 for a missing
     * edge or unknown name, and edge() writes no side for 0.
     */
    private short borderTop;
    private short borderRight;
    private short borderBottom;
    private short borderLeft;
    /**
     * Four-entry alpha, red, green, blue arrays, null for no colour; edge() reads entries 0 to 3.
     */
    private short[] leftBorderColor;
    private short[] rightBorderColor;
    private short[] topBorderColor;
    private short[] bottomBorderColor;
    /**
     * 0 is no fill; loadFromXml and applyBorder set 1, which storeFill writes as a solid pattern.
     */
    private short fillPattern;
    /**
     * Kept only for the CellStyle accessors, copyStyleFrom and equals; storeBorder does not write
     * them.
     */
    private short[] borderRanges;
    private short[] borderColors;
    /**
     * Read as red, green, blue at entries 0 to 2 by storeFill and getStyleSheet.
     */
    private short[] foregroundColors;
    /**
     * Only entry 0 is read, by getFillBackground; no style sheet fill is written from it.
     */
    private short[] backgroundColors;
    /**
     * getColorCount reports its length; copyStyleFrom and equals treat it like the other arrays.
     */
    private short[] textColors;

    /**
     * All ids 0, flags and alignment null, locked true, format "General"; DEFAULT_FORMAT is such a
     * record and resetStyle copies it.
     */
    public CellFormatRecord() {
    }

    public CellFormatRecord(CellFormatRecord source) {
        // Goes through copyStyleFrom, so index stays 0, the arrays are cloned and the font object
        // is shared with the source.
        copyStyleFrom(source);
    }

    /**
     * Reads a cell format (xf element of cellXfs or cellStyleXfs) with its alignment and
     * protection children: the font, fill, border and number format ids, the apply flags and the
     * alignment. A custom number format's code becomes the format name.
     */
    public final void loadFromXml(org.apache.poi.commonxml.model.XPOIStubObject xf) {
        // Only values present in the element are assigned; an absent alignment or protection child
        // leaves those fields as they were. A missing id attribute gives 0, a non-numeric one
        // throws.
        this.numFmtId = parseInt(xf.getAttribute("numFmtId"), 0);
        this.fontId = parseInt(xf.getAttribute("fontId"), 0);
        this.fillId = parseInt(xf.getAttribute("fillId"), 0);
        this.borderId = parseInt(xf.getAttribute("borderId"), 0);
        // Needs borderId parsed first; each side's style name becomes a code and its colour an
        // ARGB array.
        XPOICellBorders borders = XPOIBordersContainer.getBorder(this.borderId);
        this.borderLeft = styleCode(borders.getLeftBorder());
        this.leftBorderColor = colorOf(borders.getLeftBorder());
        this.borderRight = styleCode(borders.getRightBorder());
        this.rightBorderColor = colorOf(borders.getRightBorder());
        this.borderTop = styleCode(borders.getTopBorder());
        this.topBorderColor = colorOf(borders.getTopBorder());
        this.borderBottom = styleCode(borders.getBottomBorder());
        this.bottomBorderColor = colorOf(borders.getBottomBorder());
        this.xfId = parseInt(xf.getAttribute("xfId"), 0);
        // Each flag stays null when its attribute is missing, so hasApplyX reports whether the xf
        // named it.
        this.applyNumberFormat = parseFlag(xf.getAttribute("applyNumberFormat"));
        this.applyFont = parseFlag(xf.getAttribute("applyFont"));
        this.applyFill = parseFlag(xf.getAttribute("applyFill"));
        this.applyBorder = parseFlag(xf.getAttribute("applyBorder"));
        this.applyAlignment = parseFlag(xf.getAttribute("applyAlignment"));
        this.applyProtection = parseFlag(xf.getAttribute("applyProtection"));
        // A registered custom code wins over the built-in table for the same id; the same lookup
        // runs in load().
        String code = NumberFormatRegistry.getFormats().get(this.numFmtId);
        if (code == null) {
            code = XlsStyleSource.BUILTIN_FORMATS.get(this.numFmtId);
        }
        if (code != null) {
            this.formatName = code;
        }
        // A missing registry or an id past its end gives no fill. For example, fillId 5 with three
        // registered fills leaves fillPattern and the colours unchanged.
        XPOIFill fill = FillRegistry.getFills() != null && this.fillId < FillRegistry.getFills().size()
                ? FillRegistry.getFills().get(this.fillId) : null;
        // Any pattern type other than "none" counts as pattern 1.
        if (fill != null && fill.getPatternFill() != null && !"none".equals(fill.getPatternFill().getPatternType())) {
            // Theme colours are not resolved, so such a fill is not painted.
            XPOIColor fg = fill.getPatternFill().getFgColor();
            this.fillPattern = 1;
            // A themed or automatic foreground leaves the colours null, so getStyleSheet returns
            // null though fillPattern is 1.
            this.foregroundColors = fg != null && !fg.isThemed() && !fg.isAuto() ? fg.getTriplet() : null;
        }
        org.apache.poi.commonxml.model.XPOIStubObject alignment = xf.getChildByName("alignment");
        if (alignment != null) {
            String h = alignment.getAttribute("horizontal");
            if (h != null) {
                // The index in this list is the code: general 0, left 1, center 2, right 3, fill
                // 4, and so on; an unknown name gives -1, clamped to 0.
                int code2 = java.util.Arrays.asList("general", "left", "center", "right", "fill", "justify",
                        "centerContinuous", "distributed").indexOf(h);
                this.horizontal = (short) Math.max(code2, 0);
            }
            String v = alignment.getAttribute("vertical");
            if (v != null) {
                // Top 0, center 1, bottom 2, justify 3, distributed 4; an unknown name becomes 2,
                // the same default that getVertical uses.
                int code2 = java.util.Arrays.asList("top", "center", "bottom", "justify", "distributed").indexOf(v);
                this.vertical = (short) (code2 < 0 ? 2 : code2);
            }
            // Assigned only when present, so hasIndent can tell an explicit indent from none.
            if (alignment.getAttribute("indent") != null) {
                this.indent = (short) parseInt(alignment.getAttribute("indent"), 0);
            }
            this.textRotation = (short) parseInt(alignment.getAttribute("textRotation"), 0);
            // A missing or false attribute gives false, since parseFlag returns null or FALSE.
            this.wrapText = Boolean.TRUE.equals(parseFlag(alignment.getAttribute("wrapText")));
            this.shrinkToFit = Boolean.TRUE.equals(parseFlag(alignment.getAttribute("shrinkToFit")));
        }
        org.apache.poi.commonxml.model.XPOIStubObject protection = xf.getChildByName("protection");
        if (protection != null) {
            Boolean locked = parseFlag(protection.getAttribute("locked"));
            // Only an explicit "0"/"false" (or any other non-true string) unlocks; a missing
            // attribute keeps the cell locked.
            this.locked = locked == null || locked;
            this.hidden = Boolean.TRUE.equals(parseFlag(protection.getAttribute("hidden")));
        }
    }

    private static short styleCode(XPOIBorderEdge edge) {
        // Looks the edge's style name up in BORDER_STYLES; a missing edge or unmapped name gives
        // code 0.
        Integer code = edge != null ? BORDER_STYLES.get(edge.getStyle()) : null;
        return code != null ? code.shortValue() : 0;
    }

    private static short[] colorOf(XPOIBorderEdge edge) {
        // The ARGB array of the edge's colour, null when the edge or its colour is missing.
        return edge != null && edge.getColor() != null ? edge.getColor().getARGB() : null;
    }

    /** A side with a line style, named for styles.xml, in the colour it has; null for no line. */
    private static <T extends XPOIBorderEdge> T edge(T edge, short style, short[] color) {
        // Reverse lookup of a code to its name. Style 0 fails the test for every entry, so no side
        // is written and null is returned.
        for (java.util.Map.Entry<String, Integer> entry : BORDER_STYLES.entrySet()) {
            if (style != 0 && entry.getValue() == style) {
                edge.setStyle(entry.getKey());
                if (color != null) {
                    // The colour array is read in alpha, red, green, blue order.
                    edge.setColor(new XPOIColor(color[0], color[1], color[2], color[3]));
                }
                return edge;
            }
        }
        return null;
    }

    /** The four sides as a new border of the style sheet, which this format then names. */
    private void storeBorder() {
        // Writes all four sides as a new border on every call, never reusing an existing one.
        XPOICellBorders borders = new XPOICellBorders();
        borders.setLeftBorder(edge(new XPOILeftBorder(null, null), this.borderLeft, this.leftBorderColor));
        borders.setRightBorder(edge(new XPOIRightBorder(null, null), this.borderRight, this.rightBorderColor));
        borders.setTopBorder(edge(new XPOITopBorder(null, null), this.borderTop, this.topBorderColor));
        borders.setBottomBorder(edge(new XPOIBottomBorder(null, null), this.borderBottom, this.bottomBorderColor));
        XPOIBordersContainer.addBorder(borders);
        // Takes the last index of the container as the new id. For example, four borders before
        // addBorder give borderId 4.
        this.borderId = XPOIBordersContainer.getBorderCount() - 1;
        this.applyBorder = Boolean.TRUE;
    }

    /** The fill as a new fill of the style sheet, which this format then names; no fill is fill 0. */
    private void storeFill() {
        // No pattern or no colour points the format at fill 0 and adds nothing.
        if (this.fillPattern == 0 || this.foregroundColors == null) {
            this.fillId = 0;
            return;
        }
        XPOIPatternFill pattern = new XPOIPatternFill(null);
        pattern.setPatternType("solid");
        // Always opaque (alpha 255), coloured from the red, green, blue triplet.
        pattern.setFgColor(new XPOIColor((short) 255, this.foregroundColors[0], this.foregroundColors[1], this.foregroundColors[2]));
        XPOIFill fill = new XPOIFill();
        fill.setPatternFill(pattern);
        FillRegistry.add(fill);
        // The last index of the registry; with two fills already there, fillId becomes 2.
        this.fillId = FillRegistry.getFills().size() - 1;
    }

    private static int parseInt(String value, int absent) {
        // A non-numeric value throws NumberFormatException, which loadFromXml does not catch.
        return value != null ? Integer.parseInt(value) : absent;
    }

    /** "1"/"true" is true, "0"/"false" false, a missing attribute null. */
    private static Boolean parseFlag(String value) {
        // Any other present string, such as "yes", gives FALSE rather than null.
        return value == null ? null : Boolean.valueOf("1".equals(value) || "true".equals(value));
    }

    public final int getIndex() {
        return this.index;
    }

    /** The position of this format in the workbook's cell format list. */
    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getNumFmtId() {
        return this.numFmtId;
    }

    /**
     * Changes the id only; formatName keeps its old text until load() looks the new id up.
     */
    public final void setFormatId(int numFmtId) {
        this.numFmtId = numFmtId;
        this.applyNumberFormat = Boolean.TRUE;
    }

    public final int getFontId() {
        return this.fontId;
    }

    public final int getFillId() {
        return this.fillId;
    }

    public final int getBorderId() {
        return this.borderId;
    }

    public final int getXfId() {
        return this.xfId;
    }

    /**
     * Presence and value differ: an attribute "0" makes hasApplyNumberFormat true and
     * isApplyNumberFormat false.
     */
    public final boolean hasApplyNumberFormat() {
        return this.applyNumberFormat != null;
    }

    public final boolean isApplyNumberFormat() {
        return Boolean.TRUE.equals(this.applyNumberFormat);
    }

    public final boolean hasApplyFont() {
        return this.applyFont != null;
    }

    public final boolean isApplyFont() {
        return Boolean.TRUE.equals(this.applyFont);
    }

    public final boolean hasApplyFill() {
        return this.applyFill != null;
    }

    public final boolean isApplyFill() {
        return Boolean.TRUE.equals(this.applyFill);
    }

    public final boolean hasApplyBorder() {
        return this.applyBorder != null;
    }

    public final boolean isApplyBorder() {
        return Boolean.TRUE.equals(this.applyBorder);
    }

    public final boolean hasApplyAlignment() {
        return this.applyAlignment != null;
    }

    public final boolean isApplyAlignment() {
        return Boolean.TRUE.equals(this.applyAlignment);
    }

    public final boolean hasApplyProtection() {
        return this.applyProtection != null;
    }

    public final boolean isApplyProtection() {
        return Boolean.TRUE.equals(this.applyProtection);
    }

    public final boolean hasHorizontal() {
        return this.horizontal != null;
    }

    public final short getHorizontal() {
        // 0 is "general" in the list that loadFromXml maps names with.
        return this.horizontal != null ? this.horizontal : 0;
    }

    public final boolean hasVertical() {
        return this.vertical != null;
    }

    /** The vertical alignment; a style that sets none is aligned at the bottom (2), as the reading maps unknown values. */
    public final short getVertical() {
        return this.vertical != null ? this.vertical : 2;
    }

    public final boolean hasIndent() {
        return this.indent != null;
    }

    public final short getTextRotation() {
        return this.textRotation;
    }

    /** Number of colour components the format carries (red, green, blue of its text). */
    public final int getColorCount() {
        // 0 when no text colours are held.
        return this.textColors != null ? this.textColors.length : 0;
    }

    @Override
    public final short getBorderRight() {
        return this.borderRight;
    }

    @Override
    public final short getBorderLeft() {
        return this.borderLeft;
    }

    @Override
    public final short getBorderTop() {
        return this.borderTop;
    }

    @Override
    public final short getBorderBottom() {
        return this.borderBottom;
    }

    /** The line styles of the four sides, as a .xls format record gives them. */
    public final void setBorderStyle(int top, int right, int bottom, int left) {
        // Unlike the single-side setters, this does not call storeBorder, so borderId keeps naming
        // the previous border.
        this.borderTop = (short) top;
        this.borderRight = (short) right;
        this.borderBottom = (short) bottom;
        this.borderLeft = (short) left;
        this.applyBorder = Boolean.TRUE;
    }

    @Override
    public final void setBorderLeft(short style) {
        // Each single-side setter stores all four current sides as one new border, so a later side
        // change adds yet another entry.
        this.borderLeft = style;
        storeBorder();
    }

    @Override
    public final void setBorderRight(short style) {
        this.borderRight = style;
        storeBorder();
    }

    @Override
    public final void setBorderTop(short style) {
        this.borderTop = style;
        storeBorder();
    }

    @Override
    public final void setBorderBottom(short style) {
        this.borderBottom = style;
        storeBorder();
    }

    @Override
    public final void setLeftBorderColor(int alpha, int red, int green, int blue) {
        // The int components are narrowed to short without range checks.
        this.leftBorderColor = new short[] {(short) alpha, (short) red, (short) green, (short) blue};
        storeBorder();
    }

    @Override
    public final void setRightBorderColor(int alpha, int red, int green, int blue) {
        this.rightBorderColor = new short[] {(short) alpha, (short) red, (short) green, (short) blue};
        storeBorder();
    }

    @Override
    public final void setTopBorderColor(int alpha, int red, int green, int blue) {
        this.topBorderColor = new short[] {(short) alpha, (short) red, (short) green, (short) blue};
        storeBorder();
    }

    @Override
    public final void setBottomBorderColor(int alpha, int red, int green, int blue) {
        this.bottomBorderColor = new short[] {(short) alpha, (short) red, (short) green, (short) blue};
        storeBorder();
    }

    @Override
    public final void setLeftBorderColor(short[] argb) {
        // Cloned, so later changes to the caller's array do not reach this record or the stored
        // border.
        this.leftBorderColor = copy(argb);
        storeBorder();
    }

    @Override
    public final void setRightBorderColor(short[] argb) {
        this.rightBorderColor = copy(argb);
        storeBorder();
    }

    @Override
    public final void setTopBorderColor(short[] argb) {
        this.topBorderColor = copy(argb);
        storeBorder();
    }

    @Override
    public final void setBottomBorderColor(short[] argb) {
        this.bottomBorderColor = copy(argb);
        storeBorder();
    }

    @Override
    public final short[] getLeftBorderColor() {
        // The internal array itself is returned, not a copy.
        return this.leftBorderColor;
    }

    @Override
    public final short[] getRightBorderColor() {
        return this.rightBorderColor;
    }

    @Override
    public final short[] getTopBorderColor() {
        return this.topBorderColor;
    }

    @Override
    public final short[] getBottomBorderColor() {
        return this.bottomBorderColor;
    }

    @Override
    public final boolean hasLeftBorderColor() {
        return this.leftBorderColor != null;
    }

    @Override
    public final boolean hasRightBorderColor() {
        return this.rightBorderColor != null;
    }

    @Override
    public final boolean hasTopBorderColor() {
        return this.topBorderColor != null;
    }

    @Override
    public final boolean hasBottomBorderColor() {
        return this.bottomBorderColor != null;
    }

    public final short[] getBorderRanges() {
        return this.borderRanges;
    }

    @Override
    public final void setBorderRanges(short[] ranges) {
        // Stored without cloning, unlike the border colour setters.
        this.borderRanges = ranges;
    }

    @Override
    public final short[] getBorderColors() {
        return this.borderColors;
    }

    @Override
    public final void setBorderColors(short[] colors) {
        this.borderColors = colors;
    }

    @Override
    public final IFont getFont(ChartWorkbook workbook) {
        // With no font of its own and no workbook, this returns null.
        if (this.font == null && workbook != null) {
            return workbook.getFont((short) this.fontId);
        }
        return this.font;
    }

    @Override
    public final void setFont(IFont font) {
        this.font = font;
        // The apply flag is set for any font, but only an XPOIFont moves fontId; another IFont
        // keeps the old id.
        this.applyFont = Boolean.TRUE;
        // The saved xf names its font by index in the workbook's font list.
        if (font instanceof XPOIFont) {
            XPOIFontsContainer.addFont((XPOIFont) font);
            // The last index of the font container, as storeBorder does for borders.
            this.fontId = XPOIFontsContainer.getFontCount() - 1;
        }
    }

    @Override
    public final void applyBorder(ChartWorkbook workbook, int alpha, int red, int green, int blue) {
        // A transparent colour is no fill.
        setFillPattern((short) (alpha != 0 ? 1 : 0));
        setForegroundColors(new short[] {(short) red, (short) green, (short) blue});
    }

    @Override
    public final void copyStyleFrom(CellStyle style) {
        if (!(style instanceof CellFormatRecord)) {
            // Any other CellStyle implementation is ignored, leaving this record unchanged.
            return;
        }
        CellFormatRecord s = (CellFormatRecord) style;
        this.numFmtId = s.numFmtId;
        this.fontId = s.fontId;
        this.fillId = s.fillId;
        this.borderId = s.borderId;
        this.xfId = s.xfId;
        this.applyNumberFormat = s.applyNumberFormat;
        this.applyFont = s.applyFont;
        this.applyFill = s.applyFill;
        this.applyBorder = s.applyBorder;
        this.applyAlignment = s.applyAlignment;
        this.applyProtection = s.applyProtection;
        this.horizontal = s.horizontal;
        this.vertical = s.vertical;
        this.indent = s.indent;
        this.textRotation = s.textRotation;
        this.wrapText = s.wrapText;
        this.shrinkToFit = s.shrinkToFit;
        this.locked = s.locked;
        this.hidden = s.hidden;
        this.formatName = s.formatName;
        // The font object is shared, not copied; the arrays below are cloned.
        this.font = s.font;
        this.borderTop = s.borderTop;
        this.borderRight = s.borderRight;
        this.borderBottom = s.borderBottom;
        this.borderLeft = s.borderLeft;
        this.leftBorderColor = copy(s.leftBorderColor);
        this.rightBorderColor = copy(s.rightBorderColor);
        this.topBorderColor = copy(s.topBorderColor);
        this.bottomBorderColor = copy(s.bottomBorderColor);
        this.fillPattern = s.fillPattern;
        this.borderRanges = copy(s.borderRanges);
        this.borderColors = copy(s.borderColors);
        this.foregroundColors = copy(s.foregroundColors);
        this.backgroundColors = copy(s.backgroundColors);
        this.textColors = copy(s.textColors);
    }

    private static short[] copy(short[] values) {
        return values != null ? values.clone() : null;
    }

    @Override
    public final String getFormatName() {
        return this.formatName;
    }

    @Override
    public final void load() {
        // Refreshes formatName from numFmtId with the same lookup as loadFromXml; an id with no
        // code keeps the current name.
        String code = NumberFormatRegistry.getFormats().get(this.numFmtId);
        if (code == null) {
            code = XlsStyleSource.BUILTIN_FORMATS.get(this.numFmtId);
        }
        if (code != null) {
            this.formatName = code;
        }
    }

    @Override
    public final void setFormatName(String formatName) {
        // A null name is stored too, giving numFmtId 0.
        this.formatName = formatName;
        this.applyNumberFormat = Boolean.TRUE;
        // The saved xf names its number format by id, as a cell's typed format does.
        int id = formatName != null ? NumberFormatRegistry.getNextFormatId() : 0;
        for (java.util.Map.Entry<Integer, String> entry : NumberFormatRegistry.getFormats().entrySet()) {
            if (entry.getValue().equals(formatName)) {
                id = entry.getKey().intValue();
                break;
            }
        }
        // Id 0 (null name) registers nothing.
        if (id != 0) {
            NumberFormatRegistry.register(id, formatName);
        }
        this.numFmtId = id;
    }

    /** The workbook index of this format's font. */
    @Override
    public final int findFontIndex(short fontId, int size, ChartWorkbook workbook) {
        IFont f = getFont(workbook);
        // The fontId argument comes back only when there is no font or no workbook.
        return f != null && workbook != null ? f.lookupIndex(workbook) : fontId;
    }

    @Override
    public final int findFormatIndex(ChartWorkbook workbook, short formatId, int index, boolean create) {
        // The workbook's index for an equal record; the index argument is returned only without a
        // workbook.
        return workbook != null ? workbook.getCellStyleIndex(this) : index;
    }

    @Override
    public final short getDataFormatIndex() {
        return (short) this.numFmtId;
    }

    @Override
    public final void setDataFormatIndex(short index) {
        // The short is widened to an int id; formatName is not refreshed here.
        setFormatId(index);
    }

    @Override
    public final short getFontWeight() {
        return this.font != null ? this.font.getWeight() : 0;
    }

    @Override
    public final short getFontSize() {
        return this.font != null ? this.font.getFontHeightInPoints() : 0;
    }

    /** Back to the default format. */
    @Override
    public final void resetStyle() {
        // Copies the shared DEFAULT_FORMAT, so index stays and the apply flags return to null.
        copyStyleFrom(DEFAULT_FORMAT);
    }

    @Override
    public final short getFillColor() {
        // The first entry of the foreground array, red in the order storeFill uses; 0 when there
        // is none.
        return this.foregroundColors != null && this.foregroundColors.length > 0 ? this.foregroundColors[0] : 0;
    }

    @Override
    public final short getFillBackground() {
        return this.backgroundColors != null && this.backgroundColors.length > 0 ? this.backgroundColors[0] : 0;
    }

    @Override
    public final void setFillPattern(short pattern) {
        // Marks the fill as applied. Pattern 0 also points at fill 0 but keeps the colours; a
        // nonzero pattern stores no fill until setForegroundColors runs.
        this.fillPattern = pattern;
        this.applyFill = Boolean.TRUE;
        if (pattern == 0) {
            this.fillId = 0;
        }
    }

    @Override
    public final short getFillPattern() {
        return this.fillPattern;
    }

    @Override
    public final int getBorderIndex() {
        // The format's list position, the same value as getIndex.
        return this.index;
    }

    @Override
    public final short[] getForegroundColors() {
        return this.foregroundColors;
    }

    @Override
    public final void setForegroundColors(short[] colors) {
        // Stored without cloning, then written as a new fill; null colours or pattern 0 give
        // fillId 0.
        this.foregroundColors = colors;
        storeFill();
    }

    @Override
    public final short[] getBackgroundColors() {
        return this.backgroundColors;
    }

    @Override
    public final void setBackgroundColors(short[] colors) {
        this.backgroundColors = colors;
    }

    public final short[] getTextColors() {
        return this.textColors;
    }

    @Override
    public final void setWrapText(boolean wrapText) {
        // Each alignment setter marks applyAlignment so the saved xf applies the change.
        this.wrapText = wrapText;
        this.applyAlignment = Boolean.TRUE;
    }

    @Override
    public final boolean isWrapText() {
        return this.wrapText;
    }

    @Override
    public final boolean isShrinkToFit() {
        return this.shrinkToFit;
    }

    @Override
    public final void setRotation(short rotation) {
        this.textRotation = rotation;
        this.applyAlignment = Boolean.TRUE;
    }

    @Override
    public final short getRotation() {
        return this.textRotation;
    }

    @Override
    public final void setVerticalAlignment(short alignment) {
        this.vertical = alignment;
        this.applyAlignment = Boolean.TRUE;
    }

    @Override
    public final short getVerticalAlignment() {
        return getVertical();
    }

    @Override
    public final void setAlignment(short alignment) {
        this.horizontal = alignment;
        this.applyAlignment = Boolean.TRUE;
    }

    @Override
    public final short getAlignment() {
        return getHorizontal();
    }

    @Override
    public final void setIndent(short indent) {
        this.indent = indent;
        this.applyAlignment = Boolean.TRUE;
    }

    @Override
    public final short getIndent() {
        // 0 when no indent was set.
        return this.indent != null ? this.indent : 0;
    }

    @Override
    public final boolean isIndented() {
        // An explicit indent of 0 counts as not indented, though hasIndent is true.
        return this.indent != null && this.indent != 0;
    }

    @Override
    public final boolean isLocked() {
        // Assigned only by loadFromXml and copyStyleFrom.
        return this.locked;
    }

    @Override
    public final boolean isHidden() {
        return this.hidden;
    }

    /** The fill colour that the grid paints, null for no fill. */
    @Override
    public final ShortArrayProvider getStyleSheet() {
        // Built fresh on each call as an opaque colour; a loaded themed fill gives null here.
        return this.fillPattern != 0 && this.foregroundColors != null
                ? new XPOIColor((short) 255, this.foregroundColors[0], this.foregroundColors[1], this.foregroundColors[2]) : null;
    }

    @Override
    public boolean equals(Object o) {
        // index is left out. The font is compared with equals, and arrays by content.
        if (this == o) {
            return true;
        }
        if (!(o instanceof CellFormatRecord)) {
            return false;
        }
        CellFormatRecord s = (CellFormatRecord) o;
        return this.numFmtId == s.numFmtId && this.fontId == s.fontId && this.fillId == s.fillId
                && this.borderId == s.borderId && this.xfId == s.xfId && eq(this.applyNumberFormat, s.applyNumberFormat)
                && eq(this.applyFont, s.applyFont) && eq(this.applyFill, s.applyFill)
                && eq(this.applyBorder, s.applyBorder) && eq(this.applyAlignment, s.applyAlignment)
                && eq(this.applyProtection, s.applyProtection) && eq(this.horizontal, s.horizontal)
                && eq(this.vertical, s.vertical) && eq(this.indent, s.indent) && this.textRotation == s.textRotation
                && this.wrapText == s.wrapText && this.shrinkToFit == s.shrinkToFit && this.locked == s.locked
                && this.hidden == s.hidden && eq(this.formatName, s.formatName) && eq(this.font, s.font)
                && this.borderTop == s.borderTop && this.borderRight == s.borderRight
                && this.borderBottom == s.borderBottom && this.borderLeft == s.borderLeft
                && Arrays.equals(this.leftBorderColor, s.leftBorderColor)
                && Arrays.equals(this.rightBorderColor, s.rightBorderColor)
                && Arrays.equals(this.topBorderColor, s.topBorderColor)
                && Arrays.equals(this.bottomBorderColor, s.bottomBorderColor)
                && this.fillPattern == s.fillPattern && Arrays.equals(this.borderRanges, s.borderRanges)
                && Arrays.equals(this.borderColors, s.borderColors)
                && Arrays.equals(this.foregroundColors, s.foregroundColors)
                && Arrays.equals(this.backgroundColors, s.backgroundColors)
                && Arrays.equals(this.textColors, s.textColors);
    }

    private static boolean eq(Object a, Object b) {
        // Null-safe: two nulls are equal, and null never equals a value.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal records hash alike.
        int h = this.numFmtId;
        h = 31 * h + this.fontId;
        h = 31 * h + this.fillId;
        h = 31 * h + this.borderId;
        h = 31 * h + this.xfId;
        h = 31 * h + (this.formatName != null ? this.formatName.hashCode() : 0);
        // The getters map null to 0 and 2, so a null vertical and an explicit 2 hash the same
        // while equals still tells them apart.
        h = 31 * h + getHorizontal();
        h = 31 * h + getVertical();
        h = 31 * h + (this.wrapText ? 1 : 0);
        h = 31 * h + Arrays.hashCode(this.borderColors);
        h = 31 * h + Arrays.hashCode(this.foregroundColors);
        return h;
    }
}
