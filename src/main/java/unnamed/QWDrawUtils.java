/*
 * Turns document model blocks into layout items for drawing, and edits list numbering, indentation
 * and line spacing on paragraphs. createAllDrawItems walks blocks in order and links each one to
 * the paragraph before it; paragraphs go to createParagraphItem and tables to createTableItem.
 * createParagraphItem caches a LayoutParams from createParagraphFormat in the paragraph
 * properties' extra field, which createLayout and setDrawOffset read later, and it attaches image
 * spans to picture runs through transientObject1. createTableItem layers a table style's
 * conditional regions onto each cell and stores the results on the cells. Shared state is the
 * template table style registry, loaded once, and the template numbering cache kept on the current
 * Quickword document; writeNumbering and writeTableStyles copy into the package's XML parts any
 * lists and table styles those parts lack.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.QWImageSpan;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;
import com.qo.android.spans.QOAlignmentSpan;
import com.qo.android.text.LinkSpec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.model.TableStyleProperties;
import org.apache.poi.xwpf.model.XBlockCollection;
import org.apache.poi.xwpf.model.XListLevel;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.XTextBox;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraph$QWFieldObject;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XPicture;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.apache.poi.xwpf.usermodel.XTableRow;

public final class QWDrawUtils {
    /**
     * Class-scoped logger. In this class only ensureTableStyle writes to it, reporting how long a
     * template table style took to load.
     */
    private static final AbstractLogger logger = AbstractLogger.getInstanceForClass(QWDrawUtils.class);

    private static String indentSpaces = null;
    static {
        indentSpaces = "          ";
    }

    /**
     * Template table styles parsed from the raw table_styles_xml resource. ensureTableStyle
     * creates the registry the first time a document lacks a requested style. If parsing then
     * fails with an IOException, the registry stays non-null but may be empty, so the resource is
     * not read again.
     */
    private static StyleRegistry tableStyles;
    /**
     * Line height in 240ths of a line that getLineSpacing uses whenever the spacing rule is not
     * "auto". 276 / 240 gives a factor of 1.15. Because the field is public and not final, a
     * change here changes every later result of getLineSpacing.
     */
    public static int fallbackSpacing = 276;
    /**
     * Single line spacing in 240ths of a line. getLineSpacing and createParagraphFormat use it
     * when the resolved getSpacingLine() is negative, including the -1 they substitute when no
     * properties resolve.
     */
    private static int defaultLineSpacing = 240;

    private static Bitmap placeholderBitmap = null;

    /**
     * Alignment values as stored in paragraph properties; createAlignmentSpan matches the center,
     * right and "both" (justified) strings against them, and anything else maps to the left code
     * 0.
     */
    private static String alignCenter = "center";
    private static String alignRight = "right";
    private static String alignLeft = "left";
    private static String alignJustify = "both";

    /**
     * createLayout hands LineLayout this provider for ordinary text and wrappedCharStyles when its
     * inlineImage flag is set.
     */
    public static final RunAttributes normalCharStyles = new RunAttributesProvider((byte) 0);
    public static final RunAttributes wrappedCharStyles = new InlineImageSpanProvider();

    private QWDrawUtils() {
    }

    /**
     * Returns the line height as a multiple of single spacing. Properties are resolved against the
     * current document with no override layer. Under the "auto" rule the stored value is divided
     * by 240, so 360 gives 1.5. Under any other rule the stored value is ignored and
     * fallbackSpacing gives 1.15.
     */
    public static float getLineSpacing(final XParagraph paragraph) {
        XParagraphProperties paraProps = resolveParagraphProperties(paragraph, Quickword.getInstance().getDocument(), null);
        String spacingrule = null;
        if (paraProps != null) {
            spacingrule = paraProps.getSpacingValueText();
        }
        // A missing or empty rule counts as "auto", matching isAutoLineSpacing and
        // createParagraphFormat.
        if (spacingrule == null || spacingrule.length() == 0) {
            spacingrule = "auto";
        }
        // -1 marks the missing-properties case, so the default of 240 applies below.
        int spacing = paraProps != null ? paraProps.getSpacingLine() : -1;
        if (spacing < 0) {
            spacing = defaultLineSpacing;
        }
        float lineHeight = -1;
        if ("auto".equals(spacingrule)) { 
            lineHeight = spacing;
        } else {
            lineHeight = fallbackSpacing;
        }
        // The 240ths-of-a-line unit becomes a factor here; setLineSpacing performs the inverse
        // conversion.
        lineHeight /= 240;
        return lineHeight;
    }

    
    /**
     * Keeps the red, green and blue channels and forces alpha to 255. Example: 0x80FF0000 becomes
     * 0xFFFF0000. Both branches of the final expression return c.
     */
    public static int opaqueColor(final int color) {
        final int c = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
        return c != 0xffffffff ? c : 0xffffffff;
    }

    
    /**
     * Moves an indent to the next 709 grid line in the chosen direction, then limits it to the
     * range from -tabWd to pageWidth - tabWd. Example: 1000 increased becomes 1418 and decreased
     * becomes 709. An exact multiple such as 709 simply moves one step.
     */
    private static int clampIndent(int leftIndent, final boolean isIncrease, final int tabWd, final int pageWidth) {
        // indents move in steps of 709 twips
        final int clamp = 709;

        
        // mul is the signed step. The plain sum is used only when leftIndent already lies on the
        // grid.
        final int mul = clamp * (isIncrease ? 1 : -1);
        int newIndent = leftIndent + mul;
        // Off the grid, integer division truncates toward zero, so the value first snaps to the
        // grid line nearer zero. One extra step is added only when that snap moved against the
        // requested direction. Example: -300 decreased snaps to 0 and then becomes -709, while
        // -300 increased stays at 0.
        if (leftIndent % clamp != 0) {
            newIndent = leftIndent / clamp * clamp;
            if (leftIndent >= 0 && isIncrease) {
                newIndent += mul;
            }
            if (leftIndent <= 0 && !isIncrease) {
                newIndent += mul;
            }
        }

        // Lower limit: the indent may go left of the margin by at most tabWd. With tabWd 360, -709
        // becomes -360.
        if (newIndent < -tabWd) {
            newIndent = -tabWd;
        }

        // Past the upper limit the value lands 100 below it rather than on it. Example: pageWidth
        // 9000, tabWd 0 and a result of 9218 give 8900.
        if (newIndent > pageWidth - tabWd) {
            newIndent = (pageWidth - tabWd) - 100;
        }
        return newIndent;
    }

    /**
     * Color priority: the list level's font colour string, then the color from the paragraph mark
     * properties, then black. A parse failure of either string also gives black, and a result of
     * opaque white is replaced by black.
     */
    private static int getBulletColor2(final IListProperties listProps, final XParagraphProperties paraProps) {
        int color;
        try {
            // getRunProperties() is dereferenced without a check. Any exception here, including
            // one from ColorUtils.parseColor, falls to the catch below and yields black.
            if (listProps.getRunProperties().getStringFontColor() != null && listProps.getRunProperties().getStringFontColor().trim().length() > 0) {
                color = ColorUtils.parseColor(listProps.getRunProperties().getStringFontColor());
            } else if (paraProps.getCharacterProperties() != null
                    && paraProps.getCharacterProperties().getStringFontColor() != null
                    && paraProps.getCharacterProperties().getStringFontColor().trim().length() > 0) {
                color = ColorUtils.parseColor(paraProps.getCharacterProperties().getStringFontColor());
            } else {
                color = 0xff000000;
            }
        } catch (final Throwable e) {
            AppLog.logException("getBulletColor() ", e);
            color = 0xff000000;
        }
        return color != 0xffffffff ? color : 0xff000000;
    }

    
    /**
     * Classifies the paragraph's list level against the template numbering cache. A bullet level
     * whose level text equals level 0 of template 1 to 9 gets that index, and any other bullet
     * gets 10. Other formats get 101 to 109 when the format and the level-adjusted text match, and
     * 110 otherwise. No list gives 0.
     */
    public static int getNumberingFormat(final XParagraph paragraph) {
        int numbering = 0;
        if (paragraph.getListProps() == null) {
            numbering = 0;
        } else {
            final int numId = paragraph.getListProps().getNumberingId();
            final int level = paragraph.getListProps().getLevelOffset();
            final DocumentBlocks doc = Quickword.getInstance().getDocument();
            // The paragraph's numId is resolved to a Numbering and then to its abstract numbering
            // in the current document, and the paragraph's own level is read from that.
            final Numbering num = doc.getNumbering(Integer.valueOf(numId));
            final AbstractNumbering absNum = doc.getAbstractNumbering(Integer.valueOf(num.getAbstractNumId()));
            final XListLevel thisLevel = absNum.getListLevel(level);
            if (thisLevel != null && "bullet".equals(thisLevel.getNumberFormat())) {
                final String levelText = thisLevel.getLevelText();
                // The template cache lives on the document. When it is missing or empty,
                // loadDefaultNumbering parses the bundled resource and stores the result there.
                TreeMap<Integer, AbstractNumbering> numberings = Quickword.getInstance().getDocument().getAbstractNumberingCache();
                if (numberings == null || numberings.size() == 0) {
                    numberings = loadDefaultNumbering();
                }
                // Templates 1 to 9 are compared in ascending order, and the first one whose level
                // 0 text equals this level's text wins. Each of those keys is read from the map
                // without a null check.
                for (int i = 1; i <= 9; i++) {
                    final AbstractNumbering styleNum = numberings.get(i);
                    final XListLevel styleLevel = styleNum.getListLevel(0);
                    if (styleLevel.getLevelText() != null && styleLevel.getLevelText().equals(levelText)) {
                        numbering = i;
                        break;
                    } else {
                        numbering = 0;
                        continue;
                    }
                }
                if (numbering == 0)
                    numbering = 10;

            } else if (thisLevel != null && !"bullet".equals(thisLevel.getNumberFormat())) {
                final String format = thisLevel.getNumberFormat();
                final String text = thisLevel.getLevelText();
                final int level1 = paragraph.getListProps().getLevelOffset();
                TreeMap<Integer, AbstractNumbering> numberings = Quickword.getInstance().getDocument().getAbstractNumberingCache();
                if (numberings == null || numberings.size() == 0)
                    numberings = loadDefaultNumbering();
                int i = 101;
                for (i = 101; i <= 109; i++) {
                    final AbstractNumbering styleNum = numberings.get(i);
                    final XListLevel styleLevel = styleNum.getListLevel(0);
                    if (styleLevel.getNumberFormat().equals(format) &&
                            styleLevel.getLevelText().replaceAll("%1", "%" + (level1 + 1)).equals(text)) {
                        numbering = i;
                        break;
                    } else {
                        numbering = 0;
                        continue;
                    }
                }
                if (numbering == 0)
                    numbering = 110;

            } else {
                numbering = thisLevel == null ? 0 : 110;
            }
        }
        return numbering;
    }

    
    /**
     * Returns the table indent in points, taken from getSpacingAfter() of the resolved properties of the block
     * reached through getPreviousBlock(), and 0 when that block is not an XParagraph. Twentieths become
     * points: 720 gives 36.
     */
    public static int getTableIndent(final XTable tbl, final DocumentContext paragraphContext) {
        final int indent = tbl.getPreviousBlock() != null && tbl.getPreviousBlock() instanceof XParagraph && tbl.getPreviousBlock() != null ? Style.getEffectiveParagraphProperties((XParagraph) tbl.getPreviousBlock(), paragraphContext).getSpacingAfter() : 0;
        return (int) (indent / 20.0F);
    }

    
    /**
     * Maps alignment text to QOAlignmentSpan codes: center 2, right 1 and "both" 3. Null, "left"
     * and any other value give 0.
     */
    private static QOAlignmentSpan createAlignmentSpan(final String align) {
        int justify = 0;
        if (align != null) {
            if (align.equals(alignCenter)) {
                justify = 2;
            } else if (align.equals(alignRight)) {
                justify = 1;
            } else if (align.equals(alignJustify)) {
                justify = 3;
            }
        }
        return new QOAlignmentSpan(justify);
    }

    /**
     * Dispatch compares exact classes, so a subclass of XParagraph or XTable, or any other block,
     * reaches the IllegalArgumentException.
     */
    public static ItemLayout createDrawItem(final XPOIBlock block, final PageStateSource ps, final DocumentContext paragraphContext, final boolean resolveList, final XParagraphProperties paragraphProperties, final XCharacterProperties charProps, final BasePageView pv) {
        final Class<? extends XPOIBlock> class1 = block.getClass();
        ItemLayout item;
        if (class1 == XParagraph.class) {
            item = createParagraphItem((XParagraph) block, ps, paragraphContext, resolveList, paragraphProperties, charProps, pv);
        } else if (class1 == XTable.class) {
            item = createTableItem((XTable) block, ps, paragraphContext, pv);
        } else {
            throw new IllegalArgumentException("QWDrawUtils.createDrawItem() wrong instance of block");
        }
        return item;
    }

    /**
     * Wraps the items of a nested block collection in one LayoutGlyph. stripNumbering is false and
     * there are no property overrides. Null input gives null rather than an empty glyph.
     */
    public static LayoutGlyph createDrawItems(final PageStateSource ps, final DocumentContext blocks, final DocumentContext paragraphContext, final BasePageView pv) {
        LayoutGlyph items = null;
        if (blocks != null) {
            items = new LayoutGlyph(createAllDrawItems(ps, blocks.iterator(), paragraphContext, false, null, null, pv));
        }
        return items;
    }

    /**
     * Builds the layout item for one paragraph. Image spans are attached to picture runs first.
     * The paragraph format is then computed and cached on the paragraph before the ParagraphLayout
     * is constructed, and the item is invalidated so its lines are laid out afresh.
     */
    public static ParagraphLayout createParagraphItem(final XParagraph paragraph, final PageStateSource ps, final DocumentContext paragraphContext, final boolean stripNumbering, final XParagraphProperties paragraphProperties, final XCharacterProperties charProps, final BasePageView pv) {
        for (int i = 0; i < paragraph.getRuns().size(); i++) {
            final XCharacterRun r = paragraph.getRuns().get(i);
            if (r.getPicture() != null) {
                final Object rtmp = r.getProperties().transientObject1;
                // A span already cached in transientObject1 is kept, so the zoom and load scale
                // are fixed when the span is first created. Spans made by cloneRunForDraw also
                // arrive here already set.
                if (rtmp == null) {
                    final XPicture p = (XPicture) r.getPicture();
                    final QWImageSpan s = new QWImageSpan(p, ps.getZoomScale(), new PageControlWrapper(ps.getPageControl()));
                    // Only in a PageLayoutView is the image loaded at the page control's current
                    // zoom.
                    if (pv instanceof PageLayoutView) {
                        s.setLoadScale(ps.getPageControl().getZoom()); 
                    }
                    r.getProperties().transientObject1 = s;
                }
            }
        }
        // The third argument of createParagraphFormat is its stripNumbering flag. It is true only
        // when the view is not a PageLayoutView and the caller did not ask for stripping, so the
        // two settings produce opposite formats.
        final boolean isPrint = !(pv instanceof PageLayoutView) && !stripNumbering;
        final boolean roundBullets = !(pv instanceof PageLayoutView);
        // The LayoutParams cached in extra is what createLayout, setDrawOffset and the item itself
        // read later. createLayout only rebuilds it when extra is null.
        paragraph.getProps().extra = createParagraphFormat(paragraph, paragraphContext, isPrint, paragraphProperties, roundBullets);
        final ParagraphLayout item = new ParagraphLayout(paragraph, stripNumbering, paragraphProperties, charProps);
        // The paragraph's shading fill becomes the item's background decoration.
        item.setDecoration(paragraph.getProps().getShadingFill());

        item.blockId = paragraph.getId();
        XParagraph.isEmptyMarker();
        item.invalidate();
        return item;
    }

    /**
     * Builds the table layout cell by cell and resolves each cell's look from the table style.
     * Fit-to-width layouts use the default zoom rather than the page control's zoom.
     */
    public static TableLayout2 createTableItem(final XTable tbl, final PageStateSource ps, final DocumentContext paragraphContext, final BasePageView pv) {
        TableLayout2 tableItem;
        tableItem = new TableLayout2(tbl, ps.getPageControl().isFitToWidth() ? ZoomController.getDefaultZoom() : ps.getPageControl().getZoom());

        // Each base property set is looked up by the table's style id. A table without a style id
        // passes null to these lookups.
        final StyleRegistry styles = paragraphContext.getStyleRegistry();
        // table style properties:
        final String tblStyleId = tbl.getTablePropertiesCopy().getStyleId();
        final XParagraphProperties tableParagraphBaseStyle = styles.getParagraphProperties(tblStyleId);
        final XCharacterProperties tableCharacterBaseStyle = styles.getCharacterProperties(tblStyleId);
        final XTableProperties tableBaseStyle = styles.getTableProperties(tblStyleId);
        final TableRowProperties tableRowBaseStyle = styles.getTableRowProperties(tblStyleId);
        final TableCellProperties tableCellBaseStyle = styles.getTableCellProperties(tblStyleId);


        // Holds the style's conditional regions that getTableLook() enables. A region the style
        // does not define is stored as a null value, and every later get(...) != null check treats
        // null as absent.
        final HashMap<String, TableStyleProperties> exceptions = new HashMap<String, TableStyleProperties>();
        // Bits of getTableLook(): 0x20 first row, 0x40 last row, 0x80 first column, 0x100 last column. Bits
        // 0x200 and 0x400 turn horizontal and vertical banding off, so bands are on while those
        // bits are clear.
        final int flags = tbl.getTablePropertiesCopy().getTableLook();
        // The whole-table region is looked up regardless of the look flags.
        exceptions.put("wholeTable",
                styles.getTableStyleProperties(tblStyleId, "wholeTable"));
        if ((flags & 0x0020) > 0) {
            exceptions.put("firstRow", 
                    styles.getTableStyleProperties(tblStyleId, "firstRow"));
        }
        if ((flags & 0x0080) > 0) {
            exceptions.put("firstCol", 
                    styles.getTableStyleProperties(tblStyleId, "firstCol"));
        }
        if ((flags & 0x0040) > 0) {
            exceptions.put("lastRow", 
                    styles.getTableStyleProperties(tblStyleId, "lastRow"));
        }
        if ((flags & 0x0100) > 0) {
            exceptions.put("lastCol", 
                    styles.getTableStyleProperties(tblStyleId, "lastCol"));
        }
        if ((flags & 0x0200) == 0) {
            exceptions.put("band1Horz", 
                    styles.getTableStyleProperties(tblStyleId, "band1Horz"));
            exceptions.put("band2Horz",
                    styles.getTableStyleProperties(tblStyleId, "band2Horz"));
        }
        if ((flags & 0x0400) == 0) {
            exceptions.put("band1Vert",
                    styles.getTableStyleProperties(tblStyleId, "band1Vert"));
            exceptions.put("band2Vert",
                    styles.getTableStyleProperties(tblStyleId, "band2Vert"));
        }
        // Corner regions need both of their edge flags. Example: neCell needs the first-row bit
        // 0x20 and the last-column bit 0x100.
        if ((flags & 0x0020) > 0 && (flags & 0x0100) > 0) {
            exceptions.put("neCell", 
                    styles.getTableStyleProperties(tblStyleId, "neCell"));
        }
        if ((flags & 0x0020) > 0 && (flags & 0x0080) > 0) {
            exceptions.put("nwCell",
                    styles.getTableStyleProperties(tblStyleId, "nwCell"));
        }
        if ((flags & 0x0040) > 0 && (flags & 0x0100) > 0) {
            exceptions.put("seCell",
                    styles.getTableStyleProperties(tblStyleId, "seCell"));
        }
        if ((flags & 0x0040) > 0 && (flags & 0x0080) > 0) {
            exceptions.put("swCell",
                    styles.getTableStyleProperties(tblStyleId, "swCell"));
        }

        final ArrayList<XTableRow> rowItems = tbl.getRows();
        for (int row_i = 0; row_i < rowItems.size(); row_i++) {
            final XTableRow r = rowItems.get(row_i);
            final TableRowLayout row = new TableRowLayout();
            // getColBandSize() feeds the row's base height, converted from twentieths of a point
            // to points: 360 becomes 18.
            if (r.getColBandSize() != -1) {
                
                row.baseHeight = r.getColBandSize() / 20.0F * 1.0F;
            }
            if (r.getProps().getGridBefore() > 0) {
                row.gridBefore = r.getProps().getGridBefore();
            }

            int col_i = 0;
            // Grid columns are counted from gridBefore, and each cell covers getGridSpan()
            // columns. Example: gridBefore 1 with spans 2 and 1 gives the first cell columns 1 to
            // 2 and the second column 3. col_i and nextCol are the first and last columns of the
            // cell.
            int cellOffset = r.getProps().getGridBefore();
            final ArrayList<XTableCell> cellItems = r.getCells();
            for (int cell_i = 0; cell_i < cellItems.size(); cell_i++) {
                final XTableCell cell = cellItems.get(cell_i);
                col_i = cellOffset;
                cellOffset = col_i + cell.getGridSpan();
                final int nextCol = cellOffset - 1;
                final CellMergeUtils cellItem = new CellMergeUtils();
                // The table's own band size wins unless it is -1. Otherwise the style's size is
                // used, or 1 when there is no style.
                final int rowBandSize = tbl.getTableProperties().getTblStyleRowBandSize() == -1 ? (tableBaseStyle == null ? 1 : tableBaseStyle.getTblStyleRowBandSize()) : tbl.getTableProperties().getTblStyleRowBandSize();
                final int colBandSize = tbl.getTableProperties().getTblStyleColBandSize() == -1 ? (tableBaseStyle == null ? 1 : tableBaseStyle.getTblStyleColBandSize()) : tbl.getTableProperties().getTblStyleColBandSize();
                // Band counting starts after the first row when a firstRow region exists. Example:
                // with band size 1 and a firstRow region, row 1 is band 0, which uses band1Horz,
                // and row 2 uses band2Horz.
                final int inRowBand = (row_i - (exceptions.get("firstRow") == null ? 0 : 1)) / rowBandSize;
                final int inColBand = (cell_i - (exceptions.get("firstCol") == null ? 0 : 1)) / colBandSize;
                // An even band index means the first, third and later bands, which take the band1
                // regions.
                boolean rowBandOdd = inRowBand % 2 == 0;
                boolean colBandOdd = inColBand % 2 == 0;

                
                boolean isFirstRow = row_i == 0;
                // The last-row and last-column tests exclude the first one, so a single-row table
                // has no last row and a single-cell row has no last column. For the same reason
                // the NE and SE tests exclude NW and SW.
                boolean isLastRow = !isFirstRow && row_i == tbl.getRows().size() - 1;
                boolean isFirstCol = cell_i == 0;
                boolean isLastCol = !isFirstCol && cell_i == tbl.getRows().get(row_i).getCells().size() - 1;
                boolean isNWCell = isFirstRow && isFirstCol;
                boolean isNECell = !isNWCell && isFirstRow && isLastCol;
                boolean isSWCell = isLastRow && isFirstCol;
                boolean isSECell = !isSWCell && isLastRow && isLastCol;

                // set exception apply flags based on which cells are defined in the style
                boolean NW_exc = exceptions.get("nwCell") != null;
                boolean NE_exc = exceptions.get("neCell") != null;
                boolean SW_exc = exceptions.get("swCell") != null;
                boolean SE_exc = exceptions.get("seCell") != null;

                // Banding is switched off for the whole first row when an NW or NE corner region
                // exists, and for the last row when SW or SE exists. The same applies to first and
                // last columns.
                boolean firstRowBands = rowBandSize != -1;
                boolean firstColBands = colBandSize != -1;

                if (isFirstRow) {
                    if (NW_exc || NE_exc) {
                        firstRowBands = false;
                    }
                } else if (isLastRow) {
                    if (SW_exc || SE_exc) {
                        firstRowBands = false;
                    }
                }

                if (isFirstCol) {
                    if (NW_exc || SW_exc) {
                        firstColBands = false;
                    }
                } else if (isLastCol) {
                    if (NE_exc || SE_exc) {
                        firstColBands = false;
                    }
                }

                // per cell border extracting (for later reference)
                final BorderProperties[] cellBorders = new BorderProperties[4];
                // The style's cell borders apply first, with outer edges only where the cell
                // touches the table edge.
                applyCellBorders(cellBorders, tableCellBaseStyle, isFirstRow, row_i == tbl.getRows().size() - 1, isFirstCol,
                        cell_i == tbl.getRows().get(row_i).getCells().size() - 1);

                // apply properties
                XTableProperties tableStyleProperties = tableBaseStyle;
                TableRowProperties rowStyleProperties = tableRowBaseStyle;
                TableCellProperties cellStyleProperties = tableCellBaseStyle;
                XParagraphProperties rowParagraphProperties = tableParagraphBaseStyle;
                XCharacterProperties rowCharacterProperties = tableCharacterBaseStyle;

                // WholeTable:
                if (exceptions.get("wholeTable") != null) {
                    // Regions are layered in a fixed order: wholeTable, horizontal band, vertical
                    // band, first and last column, first and last row, corners, and then the
                    // table's, row's and cell's own properties.
                    tableStyleProperties = Style.merge(tableBaseStyle, exceptions.get("wholeTable").getTableProperties());
                    rowStyleProperties = Style.merge(tableRowBaseStyle, exceptions.get("wholeTable").getTableRowProperties());
                    cellStyleProperties = Style.merge(tableCellBaseStyle, exceptions.get("wholeTable").getTableCellProperties());
                    // For paragraph and character properties the region is passed as the first
                    // argument. resolveParagraphProperties uses the same argument order when it
                    // layers a more specific set over a general one.
                    rowParagraphProperties = Style.merge(exceptions.get("wholeTable").getParagraphProperties(), tableParagraphBaseStyle);
                    rowCharacterProperties = Style.merge(exceptions.get("wholeTable").getCharacterProperties(), tableCharacterBaseStyle);
                    applyCellBorders(cellBorders, exceptions.get("wholeTable").getTableCellProperties(),
                            isFirstRow, row_i == tbl.getRows().size() - 1, isFirstCol,
                            cell_i == tbl.getRows().get(row_i).getCells().size() - 1);
                }
                // Bands:
                if (rowBandOdd) {
                    // odd bands
                    if (firstRowBands && exceptions.get("band1Horz") != null) {
                        tableStyleProperties = Style.merge(tableStyleProperties, exceptions.get("band1Horz").getTableProperties());
                        cellStyleProperties = Style.merge(cellStyleProperties, exceptions.get("band1Horz").getTableCellProperties());
                        rowParagraphProperties = Style.merge(exceptions.get("band1Horz").getParagraphProperties(), rowParagraphProperties);
                        rowCharacterProperties = Style.merge(exceptions.get("band1Horz").getCharacterProperties(), rowCharacterProperties);

                        // A band's outer top and bottom borders are used where the neighbouring
                        // row falls in a band of the other parity, and the inside border is used
                        // elsewhere. Example: band size 2 and no firstRow: row 2 follows row 1
                        // (band 0), so its top is an outer edge; row 3 follows row 2 in the same
                        // band, so its top takes the inside border.
                        final boolean isPrevBandOdd = (row_i - 1 - (exceptions.get("firstRow") == null ? 0 : 1)) >= 0 &&
                                (row_i - 1 - (exceptions.get("firstRow") == null ? 0 : 1)) / rowBandSize % 2 == 0;
                        final boolean isNextBandOdd = (row_i + 1 - (exceptions.get("firstRow") == null ? 0 : 1)) / rowBandSize % 2 == 0;
                        // bands border extracting:
                        applyCellBorders(cellBorders, exceptions.get("band1Horz").getTableCellProperties(),
                                rowBandOdd != isPrevBandOdd, rowBandOdd != isNextBandOdd,
                                isFirstCol, cell_i == tbl.getRows().get(row_i).getCells().size() - 1);
                    }
                } else {
                    // even bands
                    if (firstRowBands && exceptions.get("band2Horz") != null) {
                        tableStyleProperties = Style.merge(tableStyleProperties, exceptions.get("band2Horz").getTableProperties());
                        cellStyleProperties = Style.merge(cellStyleProperties, exceptions.get("band2Horz").getTableCellProperties());
                        rowParagraphProperties = Style.merge(exceptions.get("band2Horz").getParagraphProperties(), rowParagraphProperties);
                        rowCharacterProperties = Style.merge(exceptions.get("band2Horz").getCharacterProperties(), rowCharacterProperties);

                        final boolean isPrevBandOdd = (row_i - 1 - (exceptions.get("firstRow") == null ? 0 : 1)) >= 0 &&
                                (row_i - 1 - (exceptions.get("firstRow") == null ? 0 : 1)) / rowBandSize % 2 == 0;
                        final boolean isNextBandOdd = (row_i + 1 - (exceptions.get("firstRow") == null ? 0 : 1)) / rowBandSize % 2 == 0;
                        // bands border extracting:
                        applyCellBorders(cellBorders, exceptions.get("band2Horz").getTableCellProperties(),
                                rowBandOdd != isPrevBandOdd, rowBandOdd != isNextBandOdd,
                                isFirstCol, cell_i == tbl.getRows().get(row_i).getCells().size() - 1);
                    }
                }
                if (colBandOdd) {
                    // odd bands
                    if (firstColBands && exceptions.get("band1Vert") != null) {
                        tableStyleProperties = Style.merge(tableStyleProperties, exceptions.get("band1Vert").getTableProperties());
                        cellStyleProperties = Style.merge(cellStyleProperties, exceptions.get("band1Vert").getTableCellProperties());
                        rowParagraphProperties = Style.merge(exceptions.get("band1Vert").getParagraphProperties(), rowParagraphProperties);
                        rowCharacterProperties = Style.merge(exceptions.get("band1Vert").getCharacterProperties(), rowCharacterProperties);

                        // Columns use the same parity test as rows: a cell's left or right edge is
                        // outer where the neighbouring column sits in a band of the other parity.
                        final boolean isPrevBandOdd = (cell_i - 1 - (exceptions.get("firstCol") == null ? 0 : 1)) >= 0 &&
                                (cell_i - 1 - (exceptions.get("firstCol") == null ? 0 : 1)) / colBandSize % 2 == 0;
                        final boolean isNextBandOdd = (cell_i + 1 - (exceptions.get("firstCol") == null ? 0 : 1)) / colBandSize % 2 == 0;
                        // bands border extracting:
                        applyCellBorders(cellBorders, exceptions.get("band1Vert").getTableCellProperties(),
                                isFirstRow, row_i == tbl.getRows().size() - 1, colBandOdd != isPrevBandOdd, colBandOdd != isNextBandOdd);
                    }
                } else {
                    // even bands
                    if (firstColBands && exceptions.get("band2Vert") != null) {
                        tableStyleProperties = Style.merge(tableStyleProperties, exceptions.get("band2Vert").getTableProperties());
                        cellStyleProperties = Style.merge(cellStyleProperties, exceptions.get("band2Vert").getTableCellProperties());
                        rowParagraphProperties = Style.merge(exceptions.get("band2Vert").getParagraphProperties(), rowParagraphProperties);
                        rowCharacterProperties = Style.merge(exceptions.get("band2Vert").getCharacterProperties(), rowCharacterProperties);

                        final boolean isPrevBandOdd = (cell_i - 1 - (exceptions.get("firstCol") == null ? 0 : 1)) >= 0 &&
                                (cell_i - 1 - (exceptions.get("firstCol") == null ? 0 : 1)) / colBandSize % 2 == 0;
                        final boolean isNextBandOdd = (cell_i + 1 - (exceptions.get("firstCol") == null ? 0 : 1)) / colBandSize % 2 == 0;
                        // bands border extracting:
                        applyCellBorders(cellBorders, exceptions.get("band2Vert").getTableCellProperties(),
                                isFirstRow, row_i == tbl.getRows().size() - 1, colBandOdd != isPrevBandOdd, colBandOdd != isNextBandOdd);
                    }
                }

                // FirstCol:
                if (isFirstCol && exceptions.get("firstCol") != null) {
                    tableStyleProperties = Style.merge(tableStyleProperties, exceptions.get("firstCol").getTableProperties());
                    cellStyleProperties = Style.merge(cellStyleProperties, exceptions.get("firstCol").getTableCellProperties());
                    rowParagraphProperties = Style.merge(exceptions.get("firstCol").getParagraphProperties(), rowParagraphProperties);
                    rowCharacterProperties = Style.merge(exceptions.get("firstCol").getCharacterProperties(), rowCharacterProperties);
                    // firstCol border extracting:
                    applyCellBorders(cellBorders, exceptions.get("firstCol").getTableCellProperties(),
                            isFirstRow, row_i == tbl.getRows().size() - 1);
                }
                // LastCol:
                if (isLastCol && exceptions.get("lastCol") != null) {
                    tableStyleProperties = Style.merge(tableStyleProperties, exceptions.get("lastCol").getTableProperties());
                    cellStyleProperties = Style.merge(cellStyleProperties, exceptions.get("lastCol").getTableCellProperties());
                    rowParagraphProperties = Style.merge(exceptions.get("lastCol").getParagraphProperties(), rowParagraphProperties);
                    rowCharacterProperties = Style.merge(exceptions.get("lastCol").getCharacterProperties(), rowCharacterProperties);
                    // lastCol border extracting:
                    applyCellBorders(cellBorders, exceptions.get("lastCol").getTableCellProperties(),
                            isFirstRow, row_i == tbl.getRows().size() - 1);
                }
                // FirstRow:
                if (isFirstRow && exceptions.get("firstRow") != null) {
                    tableStyleProperties = Style.merge(tableStyleProperties, exceptions.get("firstRow").getTableProperties());
                    cellStyleProperties = Style.merge(cellStyleProperties, exceptions.get("firstRow").getTableCellProperties());
                    rowParagraphProperties = Style.merge(exceptions.get("firstRow").getParagraphProperties(), rowParagraphProperties);
                    rowCharacterProperties = Style.merge(exceptions.get("firstRow").getCharacterProperties(), rowCharacterProperties);
                    // firstRow border extracting:
                    applyCellBorders(cellBorders, exceptions.get("firstRow").getTableCellProperties(),
                            true, true, isFirstCol, cell_i == tbl.getRows().get(row_i).getCells().size() - 1);
                }
                // LastRow:
                if (isLastRow && exceptions.get("lastRow") != null) {
                    tableStyleProperties = Style.merge(tableStyleProperties, exceptions.get("lastRow").getTableProperties());
                    cellStyleProperties = Style.merge(cellStyleProperties, exceptions.get("lastRow").getTableCellProperties());
                    rowParagraphProperties = Style.merge(exceptions.get("lastRow").getParagraphProperties(), rowParagraphProperties);
                    rowCharacterProperties = Style.merge(exceptions.get("lastRow").getCharacterProperties(), rowCharacterProperties);
                    // lastRow border extracting:
                    applyCellBorders(cellBorders, exceptions.get("lastRow").getTableCellProperties(),
                            true, true, isFirstCol, cell_i == tbl.getRows().get(row_i).getCells().size() - 1);
                }
                // NW_Cell:
                if (isNWCell && exceptions.get("nwCell") != null) {
                    tableStyleProperties = Style.merge(tableStyleProperties, exceptions.get("nwCell").getTableProperties());
                    cellStyleProperties = Style.merge(cellStyleProperties, exceptions.get("nwCell").getTableCellProperties());
                    rowParagraphProperties = Style.merge(exceptions.get("nwCell").getParagraphProperties(), rowParagraphProperties);
                    rowCharacterProperties = Style.merge(exceptions.get("nwCell").getCharacterProperties(), rowCharacterProperties);
                    // nwCell border extracting:
                    applyCellBorders(cellBorders, exceptions.get("nwCell").getTableCellProperties(),
                            true, true, true, true);
                }
                // NE_Cell:
                if (isNECell && exceptions.get("neCell") != null) {
                    tableStyleProperties = Style.merge(tableStyleProperties, exceptions.get("neCell").getTableProperties());
                    cellStyleProperties = Style.merge(cellStyleProperties, exceptions.get("neCell").getTableCellProperties());
                    rowParagraphProperties = Style.merge(exceptions.get("neCell").getParagraphProperties(), rowParagraphProperties);
                    rowCharacterProperties = Style.merge(exceptions.get("neCell").getCharacterProperties(), rowCharacterProperties);
                    // neCell border extracting:
                    applyCellBorders(cellBorders, exceptions.get("neCell").getTableCellProperties(),
                            true, true, true, true);
                }
                // SW_Cell:
                if (isSWCell && exceptions.get("swCell") != null) {
                    tableStyleProperties = Style.merge(tableStyleProperties, exceptions.get("swCell").getTableProperties());
                    cellStyleProperties = Style.merge(cellStyleProperties, exceptions.get("swCell").getTableCellProperties());
                    rowParagraphProperties = Style.merge(exceptions.get("swCell").getParagraphProperties(), rowParagraphProperties);
                    rowCharacterProperties = Style.merge(exceptions.get("swCell").getCharacterProperties(), rowCharacterProperties);
                    // swCell border extracting:
                    applyCellBorders(cellBorders, exceptions.get("swCell").getTableCellProperties(),
                            true, true, true, true);
                }
                // SE_Cell:
                if (isSECell && exceptions.get("seCell") != null) {
                    tableStyleProperties = Style.merge(tableStyleProperties, exceptions.get("seCell").getTableProperties());
                    cellStyleProperties = Style.merge(cellStyleProperties, exceptions.get("seCell").getTableCellProperties());
                    rowParagraphProperties = Style.merge(exceptions.get("seCell").getParagraphProperties(), rowParagraphProperties);
                    rowCharacterProperties = Style.merge(exceptions.get("seCell").getCharacterProperties(), rowCharacterProperties);
                    // seCell border extracting:
                    applyCellBorders(cellBorders, exceptions.get("seCell").getTableCellProperties(),
                            true, true, true, true);
                }

                // override with direct properties:
                tableStyleProperties = Style.merge(tableStyleProperties, tbl.getTablePropertiesCopy());
                rowStyleProperties = Style.merge(rowStyleProperties, r.getProps());
                cellStyleProperties = Style.merge(cellStyleProperties, cell.getProperties());

                // The cell gets its merged table and cell properties, its border array and the
                // grid columns it spans.
                cellItem.setCell(tbl, row_i, cell_i, tableStyleProperties, cellStyleProperties, cellBorders, col_i, nextCol);
                cellItem.setCharacterProperties(rowCharacterProperties);
                cellItem.setParagraphProperties(rowParagraphProperties);

                // The resolved shading, borders, margins and character properties are stored on
                // the model cell only when the table names a style. Otherwise they are cleared, so
                // an earlier styled result does not linger.
                if (tbl.getTablePropertiesCopy().getStyleId() != null) {
                    tbl.getCell(row_i, cell_i).extractedCellShading = cellStyleProperties.getShading();
                    tbl.getCell(row_i, cell_i).extractedBorderProperties = cellBorders;
                    tbl.getCell(row_i, cell_i).extractedMargins = cellStyleProperties.getCellMargins();
                    tbl.getCell(row_i, cell_i).extractedCharacterProperties = rowCharacterProperties;
                } else {
                    tbl.getCell(row_i, cell_i).extractedCellShading = null;
                    tbl.getCell(row_i, cell_i).extractedBorderProperties = null;
                    tbl.getCell(row_i, cell_i).extractedMargins = null;
                    tbl.getCell(row_i, cell_i).extractedCharacterProperties = null;
                }

                // One CellLayout is made per cell and added to the row in cell order. The row
                // joins the table after all its cells.
                CellLayout cli = new CellLayout(cellItem, cell, pv);
                row.cells.add(cli);
            }
            tableItem.addRow(row);
        }
        return tableItem;
    }

    /**
     * Builds the line layout for a paragraph. It makes sure a format is cached, applies hyperlink
     * formatting, resolves run styles, scales images and supplies a run for an empty paragraph.
     * singleLine is passed as the format's stripNumbering flag and inlineImage as its roundBullets
     * flag.
     */
    public static LineLayout createLayout(final XParagraph paragraph, final int startingAt, final float textZoom, final boolean clipImage, final boolean singleLine, final boolean inlineImage, final XParagraphProperties paragraphProperties, final XCharacterProperties characterProperties) {
        final Object[] paraData = paragraph.getTextAndRuns();
        final char[] text = (char[]) paraData[0];
        final RunAttributes runStyles = inlineImage ? wrappedCharStyles : normalCharStyles;
        if (paragraph.getProps().extra == null) {
            final LayoutParams layoutParams = createParagraphFormat(paragraph, Quickword.getInstance().getDocument(), singleLine, paragraphProperties, inlineImage);
            paragraph.getProps().extra = layoutParams;
        }

        // add hyperlinks
        Object[] links = addHyperlinks(paraData, paragraph);
        // addHyperlinks may return a new data array whose element 1 holds replaced runs.
        XCharacterRun[] runs = (XCharacterRun[]) links[1];
        // When the hyperlink pass replaced the run array, the original runs are styled too, so
        // both arrays carry resolved fonts and colours.
        if (runs != paraData[1]) {
            applyRunStyles(paragraph, (XCharacterRun[]) paraData[1], characterProperties);
        }
        applyRunStyles(paragraph, runs, characterProperties);

        float maxImageWidth = -1;
        // With clipping, an image may not be wider than startingAt minus the left indent, where
        // that indent counts for at most half of startingAt. Example: startingAt 400 and a left
        // indent of 50 allow 350.
        if (clipImage) {
            final LayoutParams indentsInfo = (LayoutParams) paragraph.getProps().extra;
            // startingAt / 2 is integer division before it becomes a float, so 401 gives 200.
            final float halfWidth = startingAt / 2;
            final float indent = Math.min(indentsInfo.getLeftIndent(textZoom), halfWidth);
            final float indentFromRight = Math.min(indentsInfo.getRightIndent(textZoom), halfWidth);
            maxImageWidth = startingAt - indent;
        }

        // Every run holding an image span gets its scale. The zoom is used unless the zoomed
        // rotated height would exceed the allowed width; then the scale is that width divided by
        // the rotated height. Example: width 350, height 500 and zoom 1 give 0.7.
        for (int charPos = 0; charPos < runs.length; charPos++) {
            if (runs[charPos].getProperties().transientObject1 != null) {
                final QWImageSpan span = (QWImageSpan) runs[charPos].getProperties().transientObject1; 
                final float textScale = maxImageWidth >= 0 &&
                        maxImageWidth < span.getRotatedHeight() * textZoom ? 1.0f * maxImageWidth / span.getRotatedHeight() : textZoom;
                span.setScale(textScale);
            }
        }
        // A paragraph without runs gets one synthetic run starting at 0. It carries the paragraph
        // mark's character properties, or fresh ones, so the empty line still has a font and
        // height.
        if (runs.length == 0) {
            XCharacterProperties emptyCharProp = null;
            if (paragraph.getProps().getCharacterProperties() != null) {
                emptyCharProp = paragraph.getProps().getCharacterProperties();
            } else {
                emptyCharProp = new XCharacterProperties();
            }
            final XCharacterRun emptyRun = new XCharacterRun(emptyCharProp);
            emptyRun.setStartAt(0);
            runs = new XCharacterRun[] {
                emptyRun
            };
            applyRunStyles(paragraph, runs, characterProperties);
        }
        
        // Without clipping, the width passed is about Integer.MAX_VALUE as a float, which gives
        // effectively unbounded lines.
        final float availableTextWidth = clipImage
                ? startingAt / 2.0f
                : 2.1474836E9F;
        final Object options = LineLayout.DIRS_ALL_LEFT_TO_RIGHT;
        final LayoutParams lf = (LayoutParams) paragraph.getProps().extra;
        final DefaultColorStyle style = DefaultColorStyle.DEFAULT;
        return new LineLayout(text, runs, lf, startingAt, textZoom, availableTextWidth, runStyles);
    }

    /**
     * Builds the LayoutParams for a paragraph: indents, bullet and alignment for list or plain
     * text, then spacing before and the line spacing rule, tabs and flags. Properties come from
     * resolveParagraphProperties.
     */
    private static LayoutParams createParagraphFormat(final XParagraph paragraph, final DocumentContext paragraphContext, final boolean stripNumbering, final XParagraphProperties paragraphProperties, final boolean roundBullets) {
        final LayoutParams lp = new LayoutParams();
        int spacingSource = 0;
        int spacingTarget = 0;
        final Object[] paraData = paragraph.getTextAndRuns();
        final XCharacterRun[] charRuns = (XCharacterRun[]) paraData[1];
        for (int i = 0; i < charRuns.length; i++) {
            int fontSize = (int) charRuns[i].getProperties().getFloatFontSize() / 2; 
            if (fontSize == 0) {
                fontSize = 11;
            }
            spacingSource = Math.max(spacingSource, Math.min(fontSize, 72));
        }

        final XParagraphProperties paraProps = resolveParagraphProperties(paragraph, paragraphContext, paragraphProperties);
        final IListProperties listProps = paragraph.getListProps();
        if (listProps != null) {
            final IndentationProperties pi = paraProps != null ? paraProps.getIndProperties() : null;
            int[] indents = null;
            // When numbering is stripped, indents come from the level alone: left is (level + 1) *
            // 709 and the second entry is -709. Example: level 1 gives 1418 and 709 - 1418 = -709.
            if (stripNumbering) {
                final int level = listProps.getLevelOffset();
                final int indent_0 = (int) ((level + 1) * 709.0F);
                indents = new int[] {
                        indent_0,
                        (int) (level * 709.0F) - indent_0,
                        0,
                        0
                };
            } else {
                indents = toIndentArray(pi);
            }
            // The level text is tried three ways: as stored, after refreshListText on the context,
            // and after walking the block path with a ListFormatApplier. An empty string is used
            // when all three fail.
            String numbering = listProps.getLevelText();
            
            if (numbering == null) {
                ((XListProperties) listProps).refreshListText(paragraphContext);
                numbering = listProps.getLevelText();
                if (numbering == null) {
                    final int[] start = new int[10];
                    start[0] = 0;
                    final ListFormatApplier applier = new ListFormatApplier(paragraphContext);
                    TextPositionNode.walkBlockPath(paragraph, applier, start, 1);
                    numbering = listProps.getLevelText();
                }
                if (numbering == null)
                    numbering = "";
            }
            // The bullet font falls back in turn to the list level's run font, the paragraph
            // mark's font, and finally the paragraph style merged with document defaults.
            String fontFamily = listProps.getRunProperties().getStringFontName();
            if (fontFamily.trim().length() == 0) {
                fontFamily = "";
                if (getParagraphCharProperties(paragraph) != null) {
                    fontFamily = getParagraphCharProperties(paragraph).getStringFontName();
                }
            }

            if (fontFamily.trim().length() == 0) {
                
                final XCharacterProperties defaultCharProps = Style.getDefaultCharacterProperties(paragraphContext);
                XCharacterProperties p = Style.getStyleCharacterProperties(paragraph, paragraphContext);
                p = Style.merge(p, defaultCharProps);
                fontFamily = p != null ? p.getStringFontName() : fontFamily;
            }
            // symbol font bullets are stored in the private use area (0xF000 + code)
            if (numbering.length() > 0 && (numbering.codePointAt(0) & 0xf000) == 61440) {
                // Only the low 12 bits are kept. Example: 0xF0A7 becomes 0x0A7.
                numbering = (char) (numbering.codePointAt(0) & 0xfff) + "";
            }
            final int bulletColor = getBulletColor2(listProps, paragraph.getProps());
            final boolean bulletFlag = listProps.isLegal();
            lp.indents = indents;
            // The bullet size falls back in turn to the list level's size, the paragraph mark's
            // size, the style merged with defaults, and finally 24.
            final float bulletSize_0 = listProps.getRunProperties().getFloatFontSize();
            float bulletSize = bulletSize_0;
            // The nested if has no braces: the paragraph mark is consulted only when the list size
            // is not positive, and a non-positive mark size restores the list size so the style
            // fallback below runs.
            if (bulletSize <= 0)
                if (getParagraphCharProperties(paragraph) != null) {
                    bulletSize = getParagraphCharProperties(paragraph).getFloatFontSize();
                    if (bulletSize <= 0) {
                        bulletSize = bulletSize_0;
                    }
                }
            if (bulletSize <= 0) {
                
                final XCharacterProperties defaultCharProps = Style.getDefaultCharacterProperties(paragraphContext);
                XCharacterProperties p = Style.getStyleCharacterProperties(paragraph, paragraphContext);
                p = Style.merge(p, defaultCharProps);
                bulletSize = p != null ? p.getFloatFontSize() : bulletSize;
            }
            if (bulletSize <= 0)
                bulletSize = 24;
            lp.bullet = new BulletSpan(bulletColor, bulletSize, numbering, fontFamily, bulletFlag, roundBullets);
            // When stripping, no alignment is read, so createAlignmentSpan gives the left code 0.
            final String align = stripNumbering
                    ? null
                    : paraProps.getStringAlignment();
            lp.alignment = createAlignmentSpan(align);

        } else {
            final IndentationProperties pi = paraProps != null ? paraProps.getIndProperties() : null;
            // Without a list, stripping gives all-zero indents; otherwise they come from the
            // resolved indentation.
            lp.indents = stripNumbering ? (new int[] {
                    0,
                    0,
                    0,
                    0
            }) : toIndentArray(pi);
            final String align = paraProps.getStringAlignment();
            lp.alignment = createAlignmentSpan(align);
        }

        // The paragraph's own spacing is dropped when the last run of the paragraph reached
        // through getPreviousBlock().asParagraph() passes isLineBreak() and has an empty getText().
        boolean suppressText = false;
        if (paragraph.getPreviousBlock() != null) {
            final XPOIBlock sibling = paragraph.getPreviousBlock();
            if (sibling != null) {
                final XParagraph preceedingPara = sibling.asParagraph();
                if ((preceedingPara != null) && (preceedingPara.getRuns() != null)) {
                    final int listSize = preceedingPara.getRuns().size();
                    if (listSize > 0)
                        suppressText = preceedingPara.getRuns().get(listSize - 1).isLineBreak() &&
                                (preceedingPara.getRuns().get(listSize - 1).getText() == null ||
                                preceedingPara.getRuns().get(listSize - 1).getText().length() == 0);
                }
            }
        }
        // This assignment replaces the earlier per-run value in spacingSource. Spacing before is
        // taken in full unless the previous paragraph ended with an empty line-break run.
        if (!suppressText) {
            spacingSource = paraProps.getSpacingBefore();
        } else if (suppressText) {
            spacingSource = 0;
        }
        // Against an XParagraph neighbour, the larger of this paragraph's getSpacingBefore() and the neighbour's
        // getSpacingAfter() is used, not their sum. When the neighbour's isContextualSpacing() holds and both paragraphs share a
        // style (two null styles count as the same), the neighbour's part is subtracted from this
        // one. When this paragraph's isContextualSpacing() holds under the same style, this paragraph's part is
        // dropped. Example: 200 and 120 give 200; with the neighbour's flag they give 80.
        if (paragraph.getPreviousBlock() != null && paragraph.getPreviousBlock() instanceof XParagraph) {
            final XParagraph sibling = (XParagraph) paragraph.getPreviousBlock();
            final XParagraphProperties siblingParaProps = Style.getEffectiveParagraphProperties(sibling, paragraphContext);
            final int siblingSpacing = siblingParaProps.getSpacingAfter();
            spacingTarget = siblingSpacing;
            if (siblingParaProps.isContextualSpacing()) {
                final String currentStyle = paraProps.getStyleId();
                final String siblingStyle = siblingParaProps.getStyleId();
                if (currentStyle != null && currentStyle.equals(siblingStyle) ||
                        currentStyle == null && siblingStyle == null) {
                    spacingSource = spacingSource - spacingTarget;
                    spacingTarget = 0;
                }
            }

            if (paraProps.isContextualSpacing()) {
                final String currentStyle = paraProps.getStyleId();
                final String siblingStyle = siblingParaProps.getStyleId();
                if (currentStyle != null && currentStyle.equals(siblingStyle) ||
                        currentStyle == null && siblingStyle == null) {
                    spacingSource = 0;
                }
            }
        }

        // The gap between paragraphs is the larger of the two contributions, not their sum.
        final int spaceWidth = Math.max(spacingSource, spacingTarget);

        String spacingRule = paraProps != null ? paraProps.getSpacingValueText() : null;
        if (spacingRule == null || spacingRule.length() == 0) {
            spacingRule = "auto";
        }
        int lineSpacing = paraProps != null ? paraProps.getSpacingLine() : -1;
        if (lineSpacing < 0) {
            lineSpacing = defaultLineSpacing;
        }
        // A negative result from the contextual subtraction is clamped to 0.
        final LineHeightSpan lhs = new LineHeightSpan(
                spaceWidth < 0 ? 0 : spaceWidth, spacingRule, lineSpacing);
        lp.lineSpacing = lhs;
        // Tabs are dropped when numbering is stripped. flag repeats roundBullets, and enabled is
        // always set here.
        lp.tabs = stripNumbering ? null : paraProps.getTabs();
        lp.flag = roundBullets;
        lp.enabled = true;

        return lp;
    }

    /**
     * Builds layout items in document order. Each block is linked through setPreviousBlock() to the last
     * paragraph before it. A table or nested collection resets that link, so the paragraph after
     * it sees none. Blocks for which hasContent returns true produce no item, but a skipped
     * paragraph still becomes the previous one. Other block classes are ignored.
     */
    public static ArrayList<ItemLayout> createAllDrawItems(final PageStateSource ps, final Iterator itemIterator, final DocumentContext paragraphContext, final boolean stripNumbering, final XParagraphProperties paragraphProperties, final XCharacterProperties charProps, final BasePageView pv) {
        final ArrayList<ItemLayout> drawItems = new ArrayList<ItemLayout>();
        XParagraph previous = null;
        while (itemIterator.hasNext()) {
            final Object block = itemIterator.next();
            if (block.getClass() == XParagraph.class) {
                final XParagraph next = (XParagraph) block;
                next.setPreviousBlock(previous);
                // A paragraph that hasContent skips still becomes the previous paragraph for the
                // next block.
                if (!hasContent((XPOIBlock) next)) {
                    drawItems.add(createParagraphItem(next, ps, paragraphContext, stripNumbering, paragraphProperties, charProps, pv));
                }
                previous = next;
            } else if (block.getClass() == XTable.class) {
                final XTable next = (XTable) block;
                next.setPreviousBlock(previous);
                if (!hasContent(next)) {
                    drawItems.add(createTableItem(next, ps, paragraphContext, pv));
                }
                previous = null;
            } else if (block.getClass() == XBlockCollection.class) {
                final XBlockCollection next = (XBlockCollection) block;
                next.setPreviousBlock(previous);
                // A nested collection becomes one LayoutGlyph item. Its contents are built with
                // stripNumbering false and no property overrides, regardless of what this call
                // received.
                drawItems.add(createDrawItems(ps, next, paragraphContext, pv));
                previous = null;
            }
        }
        return drawItems;
    }

    /**
     * For each run where isFootnoteReference() holds, sets the number shown from counter and returns [getFootnoteId(),
     * startAt]. Without a counter nothing is done and the list is empty.
     */
    public static ArrayList<Integer[]> markNumberedRuns(final TextPosition insertIn, final ParagraphLayout splitup, final DocumentBlocks panoramaContext, final BasePageView pv, final ModCounter counter) {
        final ArrayList<Integer[]> runAt = new ArrayList<Integer[]>();
        if (counter != null) {
            final Object[] data = splitup.getParagraph().getTextAndRuns();
            final XCharacterRun[] runs = (XCharacterRun[]) data[1];
            boolean dirty = false;
            for (int i = 0; i < runs.length; i++) {
                final XCharacterRun run = runs[i];
                if (run.isFootnoteReference()) {
                    runAt.add(new Integer[] {
                            run.getFootnoteId(),
                            run.startAt
                    });
                    final XCharacterProperties prop = run.getProperties();
                    // The counter advances once per footnote reference and is shared across calls,
                    // so numbers continue across paragraphs that use the same counter.
                    counter.increment();
                    final int index = counter.getCount();
                    final int current = prop.transientObject2 != null ? ((PageNumberSpan) prop.transientObject2).getPageNumber() : -1;
                    // Only a changed number is written. dirty becomes true only when a new
                    // PageNumberSpan is created; renumbering an existing span leaves it false.
                    if (index != current) {
                        dirty = dirty || prop.transientObject2 == null;
                        if (prop.transientObject2 != null) {
                            ((PageNumberSpan) prop.transientObject2).setPageNumber(index);
                        } else {
                            prop.transientObject2 = new PageNumberSpan(run, index);
                        }
                    }
                }
            }
            if (dirty) {
                splitup.invalidate();
                // For a position inside a nested structure, the tables along that position are
                // also released after the item is invalidated.
                if (insertIn.isNested()) {
                    TextPositionNode.releaseTables(insertIn, panoramaContext, pv);
                }
            }
        }
        return runAt;
    }

    /**
     * Parses the bundled numbering_xml resource into a scratch DocumentBlocks and stores its
     * abstract numberings as the current document's template cache. On an IOException it logs and
     * returns null, leaving the cache as it was.
     */
    private static TreeMap<Integer, AbstractNumbering> loadDefaultNumbering() {
        TreeMap<Integer, AbstractNumbering> result = null;
        try {
            final Resources res = Quickword.getInstance().getResources();
            final InputStream is = res.openRawResource(ResourceIds.getRawId("numbering_xml"));
            if (is != null) {
                final DocumentBlocks context = new DocumentBlocks();
                final NumberingXmlReader nXmlParser = new NumberingXmlReader(context);
                nXmlParser.parse(is);
                result = context.getAbstractNumberings();
                Quickword.getInstance().getDocument().setAbstractNumberingCache(result);
                is.close();
            }
        } catch (final IOException e) {
            AppLog.logException("Error get template numbering from resource", e);
        }
        return result;
    }

    /**
     * Returns a template abstract numbering by key. The other methods here use keys 1 to 9 for
     * bullets, 101 to 109 for numbered formats and 201 to 207 for whole-list templates.
     */
    public static AbstractNumbering getNumbering(final int idx) {
        TreeMap<Integer, AbstractNumbering> numberings = Quickword.getInstance().getDocument().getAbstractNumberingCache();
        if (numberings == null || numberings.size() == 0) {
            numberings = loadDefaultNumbering();
        }
        return numberings.get(idx);
    }

    /**
     * Resolves the paragraph's numId to a Numbering and then to its abstract numbering in the
     * current document. The caller must ensure that getListProps() is not null.
     */
    private static AbstractNumbering getParagraphNumbering(final XParagraph paragraph) {
        final int numId = paragraph.getListProps().getNumberingId();
        final DocumentBlocks doc = Quickword.getInstance().getDocument();
        final Numbering num = doc.getNumbering(Integer.valueOf(numId));
        final AbstractNumbering absNum = doc.getAbstractNumbering(Integer.valueOf(num.getAbstractNumId()));
        return absNum;
    }

    /**
     * Returns the paragraph mark's character properties, or null when the paragraph has no
     * properties or none are set.
     */
    private static XCharacterProperties getParagraphCharProperties(final XParagraph paragraph) {
        XCharacterProperties cfp = null;
        final XParagraphProperties pfp = paragraph.getProps();
        if (pfp != null) {
            final XCharacterProperties cfp2 = pfp.getCharacterProperties();
            if (cfp2 != null) {
                cfp = cfp2;
            }
        }

        return cfp;
    }

    /**
     * Copies a run for drawing with its hyperlink index, field id and field type set to -1, so the
     * copy is not treated as a link or field. An image span on the original is copied and bound to
     * the clone's picture instead of being shared.
     */
    public static XCharacterRun cloneRunForDraw(final XCharacterRun run) {
        final XCharacterRun clone = run.cloneRun();
        clone.setHyperlinkIndex(-1);
        clone.setFieldId(-1);
        clone.setFieldType(-1);
        final XPicture root = (XPicture) clone.getPicture();
        if (root != null) {
            final XCharacterProperties p1 = run.getProperties();
            if (p1 != null && p1.transientObject1 != null) {
                clone.getProperties().transientObject1 = ((QWImageSpan) p1.transientObject1).copyWithPicture(root);
            }
        }

        return clone;
    }

    
    /**
     * Each merge puts the newer, more specific set first. The layers run from document defaults
     * through the caller's override, the paragraph style and the list level properties to the
     * paragraph's direct properties. levels[1] is merged before levels[0], so levels[0] sits
     * nearer the direct layer.
     */
    private static XParagraphProperties resolveParagraphProperties(XParagraph forParagraph, DocumentContext paragraphContext, XParagraphProperties overrideParagraphProperties) {
        XParagraphProperties globalDefaults = Style.getDefaultParagraphProperties(paragraphContext);
        XParagraphProperties result = Style.merge(overrideParagraphProperties, globalDefaults);
        result = Style.merge(Style.getStyleParagraphProperties(forParagraph, paragraphContext), result);
        // numbering:
        if (forParagraph.getListProps() != null) {
            final XListLevel[] levels = XListProperties.resolveLevels(forParagraph.getListProps().getNumberingId(), forParagraph.getListProps().getLevelOffset(), paragraphContext);
            if (levels[1] != null) {
                result = Style.merge(levels[1].getParagraphProperties(), result);
            }
            if (levels[0] != null) {
                result = Style.merge(levels[0].getParagraphProperties(), result);
            }
            // direct (especially indentation)
            result = Style.merge(forParagraph.getProps(), result);
        } else {
            result = Style.merge(forParagraph.getProps(), result);
        }
        return result;
    }

    /**
     * Fills the rectangle with fillColor and then restores the paint's colour, so a shared Paint
     * keeps its state. Whether it fills or strokes depends on the paint's current style.
     */
    public static void drawFilledRect(final float leftOffset, final float topOffset, final float width, final float height, final Canvas canvas, final Paint paint, final int fillColor) {
        final int oldColor = paint.getColor();
        paint.setColor(fillColor);
        canvas.drawRect(leftOffset, topOffset, leftOffset + width, topOffset + height, paint);
        paint.setColor(oldColor);
    }

    /**
     * Walks every block of the current document with a ListLevelRemover for the given numId.
     */
    public static void updateNumberingLevels(final int modifiedId) {
        final DocumentBlocks panoramaContext = Quickword.getInstance().getDocument();
        final ListLevelRemover updLevel = new ListLevelRemover(modifiedId, panoramaContext);
        TextPositionNode.walkAll(panoramaContext, updLevel);
    }

    /**
     * Draws the selection highlight for one top-level item. startingAt and endingAt bound the part
     * of the item drawn here, and null means that side is open. Paragraphs are handled directly;
     * tables are handled through each nested position in the selection.
     */
    public static void drawSelection(final ItemLayout iLayout, final TextPosition selStart, final TextPosition selEnd, 
            final PageControl pc, final int line, final Canvas c, final float baseX, final float baseY, 
            final Paint seleColor, final Segment startingAt, final Segment endingAt) {
        
        // Items whose top-level index lies outside the selection's first and last indices are
        // skipped.
        if (line < selStart.getItemIdx(0) || line > selEnd.getItemIdx(0)) {
            return;
        }
        // item is entirely after selection
        if (startingAt != null && TextPositionNode.compareAt(startingAt, selEnd, 0, iLayout) > 0) {
            return;
        }
        // item is entirely before selection
        if (endingAt != null && TextPositionNode.compareAt(endingAt, selStart, 0, iLayout) < 0) {
            return;
        }
        if (iLayout instanceof ParagraphLayout) {
            // paragraph
            // line specific characters correspond to selected characters
            final TextPosition pos2 = new TextPosition(line, 0);
            final LineLayout layout = pc.getDrawDelegate().getCursorRect(pos2);

            // The fragment's first line and its end line, used as an exclusive bound, come from
            // the segment offsets. An open side means the first line or the line count.
            final int selBegin = startingAt != null ? layout.getLineForOffset(startingAt.index) : 0;
            final int selFinish = endingAt != null ? layout.getLineForOffset(endingAt.index) : layout.getLineCount();

            QWDrawUtils.drawSelectionLine(layout, line, selStart, selEnd, baseX, baseY, c, seleColor, selBegin, selFinish);
        } else {

            // For a table, each index from the selection start's last index to the end's last
            // index is visited. Positions that have no bounds in this fragment are skipped.
            for (int i = selStart.getLastItemIdx(); i <= selEnd.getLastItemIdx(); i++) {
                final TextPosition pos2 = new TextPosition(selStart, i, 0);
                final LineLayout layout = pc.getDrawDelegate().getCursorRect(pos2);
                final Segment[] seg = TextPositionNode.resolveBoundsLast(pos2, iLayout, startingAt, endingAt);
                if (seg != null) {
                    final int selBegin = seg[0] != null ? layout.getLineForOffset(seg[0].index) : 0;
                    final int selFinish = seg[1] != null ? layout.getLineForOffset(seg[1].index) : layout.getLineCount();

                    final float[] bounds = TextPositionNode.measureBounds(pos2, iLayout, startingAt, endingAt);
                    // The cell's measured offset and the table's horizontal offset are added, so
                    // the highlight lands on that cell.
                    QWDrawUtils.drawSelectionLine(layout, i, selStart, selEnd, baseX + bounds[0] + ((TableLayout2) iLayout).getOffsetX(), baseY + bounds[1], c, seleColor, selBegin, selFinish);
                }
            }
        }
    }

    
    /**
     * Highlights lines selFirst to selLast, but only those in the fragment range [selBegin,
     * selEnd). selFirst and selLast are narrowed to the cursor lines when the selection starts or
     * ends in this item.
     */
    private static void drawSelectionLine(final LineLayout layout, final int line, final TextPosition sel1, final TextPosition sel2, final float baseX, final float baseY, final Canvas c, final Paint seleColor, final int selBegin, final int selEnd) {
        int selFirst = 0;
        int selLast = layout.getLineCount() - 1;
        if (sel1.getLastItemIdx() == line) {
            selFirst = layout.getLineForOffset(sel1.getCursorPos());
        }
        if (sel2.getLastItemIdx() == line) {
            selLast = layout.getLineForOffset(sel2.getCursorPos());
        }

        // The fragment is drawn with line selBegin at baseY, so line bounds are taken from its top.
        final float startTop = layout.getLineTop(selBegin);
        for (int i = selFirst; i <= selLast; i++) {
            if (i < selBegin || i >= selEnd) {
                continue;
            }

            final Rect r = new Rect();
            layout.getLineBounds(i, r);

            // The left edge starts at the selection cursor on the first selected line of the start
            // item and at the line start otherwise. Only the last selected line has its right edge
            // moved; other lines keep the bounds from getLineBounds.
            r.left = (int) layout.getCharX(i == selFirst && line == sel1.getLastItemIdx() ? sel1.getCursorPos() : layout.getLineStart(i));
            if (i == selLast) {
                if (line == sel2.getLastItemIdx()) {
                    r.right = (int) layout.getCharX(sel2.getCursorPos());
                } else {
                    r.right = (int) layout.getCharX(layout.getLineEnd(i));
                }
            }
            float left = r.left + baseX;
            float top = r.top - startTop + baseY;
            float right = r.width() + left;
            float bottom = r.height() + top;

            final RectF selRect2 = new RectF(left, top, right, bottom);
            final int currentColor = seleColor.getColor();
            final Paint.Style oldStyle = seleColor.getStyle();

            // A translucent fill (alpha 70) is drawn, then an opaque outline in the same colour.
            // Restoring the style and the full colour, alpha included, leaves the caller's paint
            // unchanged.
            seleColor.setARGB(70, 244, 210, 22);
            c.drawRect(selRect2, seleColor);

            seleColor.setStyle(Paint.Style.STROKE);
            seleColor.setARGB(255, 244, 210, 22);
            c.drawRect(selRect2, seleColor);

            seleColor.setStyle(oldStyle);
            seleColor.setColor(currentColor);
        }
    }

    
    /**
     * Adds a template table style to the document when the document's registry lacks styleId. The
     * template registry is parsed once, skipping the docDefaults element. An id absent from the
     * templates only produces a debug message.
     */
    public static void ensureTableStyle(String styleId) {
        long start = System.currentTimeMillis();
        // load table style
        if (Quickword.getInstance().getDocument().getStyleRegistry().getStyle(styleId) == null) {
            // the template table styles are read once from a raw resource
            if (tableStyles == null) {
                tableStyles = new StyleRegistry();
                try {
                    final Resources res = Quickword.getInstance().getResources();
                    final InputStream is = res.openRawResource(ResourceIds.getRawId("table_styles_xml"));
                    if (is != null) {
                        final StyleXmlReader parser = new StyleXmlReader();
                        parser.setHandler(new StyleParser(tableStyles));
                        parser.skipElement(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docDefaults"));
                        parser.parse(is);
                        is.close();
                    }
                } catch (final IOException e) {
                    AppLog.logException("Error get template table styles from resource", e);
                }
                
            }
            Style style = tableStyles.getStyle(styleId);
            if (style != null) {
                MVBaseEditor.updateStyle(style);
                long diff = System.currentTimeMillis() - start;
                logger.debug("checkTableStyleExists() finished in: " + diff);
            } else {
                AppLog.logDebug("unable to load table style from res: " + styleId);
            }
        }
    }

    /**
     * Puts the lists that the document's paragraphs use into the package's numbering part: each
     * list and list definition that the part lacks (a list made in the editor) is written there,
     * and a part made here is named in the main part's relationships and in the content types.
     */
    public static void writeNumbering(final DocumentBlocks document) throws IOException {
        // With no numberings in the model, the part is left as it is.
        if (document.getNumberings().isEmpty()) {
            return;
        }
        final DocumentPart main = document.getOutputFile();
        // The numbering part is looked for beside the main part's file. When absent, a minimal
        // numbering root is used as the starting text.
        final File part = new File(main.getFile().getParentFile(), "numbering.xml");
        final String xml = part.isFile() ? new String(java.nio.file.Files.readAllBytes(part.toPath()), "UTF-8")
                : "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n"
                        + "<w:numbering xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"></w:numbering>";
        final StringBuilder lists = new StringBuilder();
        final StringBuilder nums = new StringBuilder();
        for (final java.util.Map.Entry<Integer, Numbering> num : document.getNumberings().entrySet()) {
            // Matching includes the closing quote, so numId 1 is not mistaken for 12. A numId
            // already in the part is not written again.
            if (xml.contains("w:numId=\"" + num.getKey() + "\"")) {
                continue;
            }
            final int listId = num.getValue().getAbstractNumId();
            // The num element is written even when its abstract list already exists in the part.
            nums.append("<w:num w:numId=\"").append(num.getKey()).append("\"><w:abstractNumId w:val=\"").append(listId).append("\"/></w:num>");
            final AbstractNumbering list = document.getAbstractNumbering(Integer.valueOf(listId));
            // A list definition is written at most once per call. It is skipped when the model
            // lacks it, when the part already has it, or when an earlier num in this call already
            // added it.
            if (list == null || xml.contains("w:abstractNumId=\"" + listId + "\"") || lists.indexOf("w:abstractNumId=\"" + listId + "\"") >= 0) {
                continue;
            }
            lists.append("<w:abstractNum w:abstractNumId=\"").append(listId).append("\">");
            if (list.getMultiLevelType() != null) {
                lists.append("<w:multiLevelType w:val=\"").append(list.getMultiLevelType()).append("\"/>");
            }
            for (final XListLevel level : list.getListLevels().values()) {
                lists.append("<w:lvl w:ilvl=\"").append(level.getLevelOffset()).append("\"><w:start w:val=\"").append(level.getStart()).append("\"/>");
                if (level.getFormat() != null) {
                    lists.append("<w:numFmt w:val=\"").append(level.getFormat()).append("\"/>");
                }
                if (level.getLevelText() != null) {
                    lists.append("<w:lvlText w:val=\"").append(XmlEscaper.escape(level.getLevelText())).append("\"/>");
                }
                if (level.getJustification() != null) {
                    lists.append("<w:lvlJc w:val=\"").append(level.getJustification()).append("\"/>");
                }
                final IndentationProperties ind = level.getIndentation();
                if (ind != null && ind.getLeft() != null) {
                    lists.append("<w:pPr><w:ind w:left=\"").append(ind.getLeft()).append('"');
                    if (ind.getFirstLine() != null) {
                        // A negative first-line value is written as a hanging indent of the
                        // positive amount: -360 becomes w:hanging="360".
                        lists.append(ind.getFirstLine() < 0 ? " w:hanging=\"" + -ind.getFirstLine() : " w:firstLine=\"" + ind.getFirstLine()).append('"');
                    }
                    lists.append("/></w:pPr>");
                }
                final java.io.ByteArrayOutputStream runProperties = new java.io.ByteArrayOutputStream();
                RunPropertiesWriter.write(level.getRunProperties(), runProperties);
                lists.append(runProperties.toString("UTF-8")).append("</w:lvl>");
            }
            lists.append("</w:abstractNum>");
        }
        // When every numId already existed, nothing is written and the relationships and content
        // types are not checked.
        if (nums.length() == 0) {
            return;
        }
        // New abstractNum elements go before the first existing num, or before the closing tag
        // when there is none. New num elements go just before the closing tag, so all definitions
        // stay ahead of all nums.
        final int firstNum = xml.indexOf("<w:num ");
        final int end = xml.lastIndexOf("</w:numbering>");
        final int listsAt = firstNum >= 0 ? firstNum : end;
        java.nio.file.Files.write(part.toPath(), (xml.substring(0, listsAt) + lists + xml.substring(listsAt, end) + nums
                + xml.substring(end)).getBytes("UTF-8"));
        final RelationshipManager relationships = main.getRelationshipManager();
        // The relationship and the content-type override are each added, and their owners saved,
        // only when missing.
        if (relationships.getRelationshipByType(NUMBERING_RELATIONSHIP) == null) {
            relationships.addRelationship(NUMBERING_RELATIONSHIP, "numbering.xml", false);
            relationships.save();
        }
        if (!document.getContentTypes().hasContentType("/word/numbering.xml", NUMBERING_CONTENT_TYPE)) {
            document.getContentTypes().addOverride("/word/numbering.xml", NUMBERING_CONTENT_TYPE);
            document.getContentTypes().save();
        }
    }

    /**
     * Standard OOXML relationship type that links a main part to its numbering part.
     */
    private static final String NUMBERING_RELATIONSHIP = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/numbering";

    /**
     * Standard OOXML content type registered for /word/numbering.xml.
     */
    private static final String NUMBERING_CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.wordprocessingml.numbering+xml";

    /**
     * Puts the template definitions of the table styles that the document's tables use (and of
     * the styles they are based on) into the package's styles part, where that part lacks them;
     * what the part holds stays.
     */
    public static void writeTableStyles(final DocumentBlocks document, final File stylesPart) throws IOException {
        // Without an existing styles part nothing is written.
        if (!stylesPart.isFile()) {
            return;
        }
        final String styles = new String(java.nio.file.Files.readAllBytes(stylesPart.toPath()), "UTF-8");
        final StringBuilder added = new StringBuilder();
        String templates = null;
        // Only top-level tables of the document are examined.
        for (int i = 0; i < document.getBlockCount(); i++) {
            if (!(document.getBlock(i) instanceof XTable)) {
                continue;
            }
            String styleId = ((XTable) document.getBlock(i)).getTableProperties().getStyleId();
            // The loop follows each style's basedOn chain. It stops at a style the part already
            // has, one added earlier in this call, or one the templates lack.
            while (styleId != null && !styles.contains("w:styleId=\"" + styleId + "\"")
                    && added.indexOf("w:styleId=\"" + styleId + "\"") < 0) {
                // The template resource is read at most once per call, and only when some style is
                // actually missing.
                if (templates == null) {
                    final InputStream is = Quickword.getInstance().getResources().openRawResource(ResourceIds.getRawId("table_styles_xml"));
                    try {
                        templates = new String(is.readAllBytes(), "UTF-8");
                    } finally {
                        is.close();
                    }
                }
                final int at = templates.indexOf("w:styleId=\"" + styleId + "\"");
                if (at < 0) {
                    break;
                }
                // The whole <w:style ...>...</w:style> element around the matched id is copied as
                // text.
                final String style = templates.substring(templates.lastIndexOf("<w:style ", at),
                        templates.indexOf("</w:style>", at) + "</w:style>".length());
                added.append(style);
                final int basedOn = style.indexOf("<w:basedOn w:val=\"");
                // 18 is the length of the <w:basedOn w:val=" prefix, so the substring is the
                // parent style's id up to its closing quote.
                styleId = basedOn < 0 ? null : style.substring(basedOn + 18, style.indexOf('"', basedOn + 18));
            }
        }
        final int end = styles.lastIndexOf("</w:styles>");
        // Added styles go just before </w:styles>. Without that closing tag the part is not
        // rewritten.
        if (added.length() > 0 && end >= 0) {
            java.nio.file.Files.write(stylesPart.toPath(), (styles.substring(0, end) + added + styles.substring(end)).getBytes("UTF-8"));
        }
    }

    /**
     * Drops, in place, every link whose start lies in [startOffs, endOffs). Links that start
     * earlier are kept even if they overlap the range. Example: for range 10 to 20, links starting
     * at 5 and 20 stay and one starting at 12 goes.
     */
    private static void removeLinksInRange(final ArrayList<LinkSpec> links, final int startOffs, final int endOffs) {
        if (links == null || links.size() == 0) {
            return;
        }

        final ArrayList<LinkSpec> newLinks = new ArrayList<LinkSpec>();
        for (int i = 0; i < links.size(); i++) {
            final LinkSpec spec = links.get(i);
            final boolean remove = spec.from < startOffs ? spec.from >= startOffs : spec.from < endOffs;
            if (!remove) {
                newLinks.add(spec);
            }
        }
        links.clear();
        links.addAll(newLinks);
    }

    
    /**
     * A paragraph is passed to applyListPosition. For a table, a ListCollector walks the table's
     * blocks from a fresh position array; the result argument is used only in the paragraph case.
     */
    public static void applyNumbering(final XPOIBlock block, final TextPosition result, final boolean clear) {
        if (block instanceof XParagraph) {
            applyListPosition((XParagraph) block, result, clear);
        } else if (block instanceof XTable) {
            final int[] start = new int[10];
            final ArrayList<Object> modified = new ArrayList<Object>();
            final ListCollector applier = new ListCollector(modified, clear);
            start[0] = 0;
            TextPositionNode.walkBlockPath(block, applier, start, 1);
        }
    }

    /**
     * Drops the list and keeps the paragraph where level 0 of the list placed it: getFirstLineIndent() is folded
     * into getLeftIndent() and then set to 0. Example: left 720 with first line -360 becomes left 360 with first line 0. The result is
     * set as direct indentation.
     */
    public static void removeNumbering(final XParagraph paragraph) {
        if (paragraph.getListProps() != null) {
            final IListProperties listProps = paragraph.getListProps();
            // Level 0 of the list is resolved, and levels[1] is preferred when present.
            final XListLevel[] levels = XListProperties.resolveLevels(listProps.getNumberingId(), 0, paragraph.getDocument());
            final IndentationProperties noTabIndent = (IndentationProperties) (levels[1] != null ? levels[1] : levels[0]).getIndentation().clone();
            if (noTabIndent.getFirstLineIndent() != 0) {
                noTabIndent.setLeft(Integer.valueOf(noTabIndent.getLeftIndent() + noTabIndent.getFirstLineIndent()));
                noTabIndent.setFirstLine(Integer.valueOf(0));
            }
            paragraph.setListProps((IListProperties) null);
            paragraph.getProps().setIndProperties(noTabIndent);
        }
    }

    /** True when the paragraph belongs to a text box rather than to the body, a table or a header. */
    public static boolean isInTextBox(final XParagraph paragraph) {
        return paragraph.getDocument() instanceof XTextBox;
    }

    /**
     * Stores a line-spacing factor as direct "auto" spacing in 240ths, creating properties when
     * there are none. The value is truncated: 1.5 becomes 360 and 1.15 becomes 276.
     */
    public static void setLineSpacing(final XParagraph paragraph, final float spacing) {
        XParagraphProperties props = paragraph.getProps();
        if (props == null) {
            props = new XParagraphProperties();
            paragraph.setProps(props);
        }
        props.setSpacingText("auto");
        props.setSpacingLine((int) (spacing * 240));
    }

    /**
     * Has an effect only after a format is cached in extra, for example by createParagraphItem or
     * createLayout.
     */
    public static void setDrawOffset(final XParagraph paragraph, final int offset) {
        if (paragraph.getProps().extra != null) {
            ((LayoutParams) paragraph.getProps().extra).lineSpacing.setOffset(offset);
        }
    }

    /**
     * Resolves each run's character properties and writes the drawing fields into the run's own
     * properties object. The layers are document defaults, the caller's properties, the paragraph
     * style, the run's character style and the run's direct properties. Runs with null properties
     * are left unchanged because copyCharProperties ignores a null target.
     */
    public static void applyRunStyles(final XParagraph paragraph, final XCharacterRun[] runs, XCharacterProperties charProps) {
        final DocumentBlocks doc = Quickword.getInstance().getDocument();
        final XCharacterProperties defaultCharProps = Style.getDefaultCharacterProperties(doc);
        charProps = Style.merge(charProps, defaultCharProps);
        XCharacterProperties p = Style.getStyleCharacterProperties(paragraph, doc);
        p = Style.merge(p, charProps);
        final StyleRegistry sReg = Quickword.getInstance().getDocument().getStyleRegistry();
        for (int charPos = 0; charPos < runs.length; charPos++) {
            final XCharacterProperties cf = runs[charPos].getProperties();
            XCharacterProperties p2 = null;
            if (cf != null) {
                final String nextStyle = cf.getStyleId();
                if (nextStyle != null && nextStyle.length() > 0) {
                    p2 = sReg.getCharacterProperties(nextStyle);
                }
            }

            final XCharacterProperties q = Style.merge(cf, Style.merge(p2, p));
            // File type 1 selects Times New Roman as the fallback typeface, and anything else
            // selects Calibri.
            final boolean isDOC = Quickword.getInstance().getFileType() == 1;
            copyCharProperties(q, cf, isDOC ? "Times New Roman" : "Calibri");
        }
    }

    
    /**
     * A top or bottom edge that is not outer becomes null when getInsideHBorder().isNone() holds, and getInsideHBorder() otherwise.
     * Left and right always take getLeftBorder() and getRightBorder(). A region for which hasBorders() is false leaves the
     * array unchanged.
     */
    private static void applyCellBorders(final BorderProperties[] borders, final TableCellProperties borderProperties, final boolean top, final boolean bottom) {
        if (borderProperties == null || !borderProperties.hasBorders()) {
            return;
        }

        final BorderProperties nilBorder = borderProperties.getInsideHBorder().isNone() ? null : borderProperties.getInsideHBorder();
        borders[0] = top ? borderProperties.getTopBorder() : nilBorder;
        borders[1] = bottom ? borderProperties.getBottomBorder() : nilBorder;
        borders[2] = borderProperties.getLeftBorder();
        borders[3] = borderProperties.getRightBorder();
    }

    
    /**
     * Same as above for all four edges: a top or bottom that is not outer takes getInsideHBorder(), and a left or
     * right that is not outer takes getInsideVBorder().
     */
    private static void applyCellBorders(final BorderProperties[] borders, final TableCellProperties borderProperties, final boolean top, final boolean bottom, final boolean left, final boolean right) {
        if (borderProperties == null || !borderProperties.hasBorders()) {
            return;
        }

        borders[0] = top ? borderProperties.getTopBorder() : borderProperties.getInsideHBorder();
        borders[1] = bottom ? borderProperties.getBottomBorder() : borderProperties.getInsideHBorder();
        borders[2] = left ? borderProperties.getLeftBorder() : borderProperties.getInsideVBorder();
        borders[3] = right ? borderProperties.getRightBorder() : borderProperties.getInsideVBorder();
    }

    /**
     * Returns true when the block is to be skipped: a paragraph whose runs are all hidden or all
     * deleted, or a table in which every row has a non-null getProps().getDelRevision(). A table with no rows
     * counts as skipped; other blocks never do.
     */
    public static boolean hasContent(final XPOIBlock block) {
        boolean skipParagraph = false;
        if (block instanceof XParagraph) {
            final XParagraph paragraph = (XParagraph) block;
            // all runs hidden
            final boolean paragraphHidden = paragraph.getProps() != null &&
                    paragraph.getProps().getCharacterProperties() != null &&
                    paragraph.getProps().getCharacterProperties().isBit2048Set();
            boolean hidden = paragraphHidden;
            final List<XCharacterRun> runs = paragraph.getRuns();
            if (runs != null && runs.size() != 0) {
                hidden = true;
                for (int i = 0; i < runs.size(); i++) {
                    final XCharacterRun run = runs.get(i);
                    // A run without properties takes the paragraph mark's state. The loop stops at
                    // the first visible run, so hidden is true only if every run is hidden.
                    hidden = run.getProperties() == null ? paragraphHidden : run.getProperties().isBit2048Set();
                    if (!hidden) {
                        break;
                    }
                }
            }
            if (!hidden) {
                // all runs deleted
                final boolean paragraphDeleted = paragraph.getProps() != null &&
                        paragraph.getProps().getCharacterProperties() != null &&
                        paragraph.getProps().getCharacterProperties().getDelRevision() != null;
                boolean deleted = paragraphDeleted;
                final List<XCharacterRun> runs2 = paragraph.getRuns();
                if (runs2 != null && runs2.size() != 0) {
                    deleted = true;
                    for (int i = 0; i < runs2.size(); i++) {
                        final XCharacterRun run = runs2.get(i);
                        // As with hidden runs, deleted is true only when every run is deleted, and
                        // runs without properties follow the paragraph mark.
                        deleted = run.getProperties() == null ? paragraphDeleted : run.isDeleted();
                        if (!deleted) {
                            break;
                        }
                    }
                }
                if (!deleted) {
                    return false;
                }
            }
            skipParagraph = true;
        } else if (block instanceof XTable) {
            final ArrayList<XTableRow> rows = ((XTable) block).getRows();
            skipParagraph = true;
            for (int i = 0; i < rows.size(); i++) {
                final XTableRow row = rows.get(i);
                if (row.getProps().getDelRevision() == null) {
                    skipParagraph = false;
                    break;
                }
            }
        } else {
            skipParagraph = false;
        }
        return skipParagraph;
    }

    /**
     * Reads only the paragraph's direct properties, unlike getLineSpacing, which also resolves
     * style and defaults. A missing or empty rule counts as "auto".
     */
    public static boolean isAutoLineSpacing(final XParagraph paragraph) {
        final XParagraphProperties props = paragraph.getProps();
        String spacingrule;
        if (props != null) {
            spacingrule = props.getSpacingValueText();
        } else {
            spacingrule = null;
        }
        if (spacingrule == null || spacingrule.length() == 0) {
            spacingrule = "auto";
        }

        return "auto".equals(spacingrule);
    }

    /**
     * Moves the paragraph one list level deeper when dir is true and shallower otherwise, within
     * levels 0 to 8. At either bound it returns false and changes nothing. Otherwise the paragraph
     * gets new list properties with the same numId, and updateNumberingLevels runs for that list.
     */
    public static boolean changeListLevel(final XParagraph paragraph, final boolean dir) {
        boolean res = true;
        final int oldId = paragraph.getListProps().getNumberingId();
        final int oldLevel = paragraph.getListProps().getLevelOffset();
        if (dir && oldLevel == 8) {
            res = false;
        } else if (!dir && oldLevel == 0) {
            res = false;
        } else {
            final DocumentBlocks doc = Quickword.getInstance().getDocument();
            if (!dir && oldLevel == 0) {
                res = false;
            } else {
                final XListProperties props = new XListProperties();
                props.setNumId(oldId);
                props.setLevel(dir ? oldLevel + 1 : oldLevel - 1);
                props.setCounter(doc.getListCounters());
                paragraph.setListProps((IListProperties) props);
                QWDrawUtils.updateNumberingLevels(oldId);
            }
        }
        return res;
    }

    /**
     * Shifts all nine levels of the paragraph's list by one clampIndent step of level 0, working
     * on a copy. The copy is registered under a new abstract id and the numbering is pointed at
     * it, so every paragraph using that numId moves. Returns false when the step would not change
     * level 0.
     */
    public static boolean adjustNumberingIndent(final XParagraph paragraph, final boolean right, final int leftmost, final int rightmost) { 
        boolean res = false;
        final DocumentBlocks doc = Quickword.getInstance().getDocument();
        final int numId = paragraph.getListProps().getNumberingId();
        final Numbering num = doc.getNumbering(numId);
        final AbstractNumbering absNum = doc.getAbstractNumbering(Integer.valueOf(num.getAbstractNumId())).copy();
        int tab = 0;
        for (int i = 0; i < 9; i++) {
            XParagraphProperties props = absNum.getListLevel(i).getParagraphProperties();
            if (props == null) {
                props = new XParagraphProperties();
            }
            IndentationProperties ind = props.getIndProperties();
            if (ind == null) {
                ind = new IndentationProperties();
            }
            if (i == 0) {
                // The shift is the change in level 0's getLeftIndent(). Example: 1000 moved right gives 1418,
                // so every level moves by 418.
                tab = QWDrawUtils.clampIndent(ind.getLeftIndent(), right, leftmost, rightmost) - ind.getLeftIndent();
                if (tab == 0) {
                    break;
                }
            }

            ind.setLeft(Integer.valueOf(ind.getLeftIndent() + tab));
            props.setIndProperties(ind);
            absNum.getListLevel(i).setParagraphProperties(props);
            res = true;
        }
        if (res) {
            final int absNumId = doc.nextAbstractNumberingId();
            MVBaseEditor.updateAbstractNumbering(absNumId, absNum);
            final Numbering newNum = num.copy();
            newNum.setAbstractNumId(absNumId);
            MVBaseEditor.updateNumbering(numId, newNum);
        }
        return res;
    }

    /**
     * Moves the paragraph indent one step: with doNumbering the getFirstLineIndent() value moves, otherwise getLeftIndent().
     * The current value is resolved from the caller's properties, document defaults, the style and
     * direct formatting. Only a changed value is written, as direct formatting on the paragraph.
     */
    public static boolean adjustParagraphIndent(final XParagraph paragraph, final boolean increase, final boolean doNumbering, final PageControl pc, final XParagraphProperties paraProps, final int leftmost, final int rightmost) {
        boolean editing = false;
        final DocumentBlocks doc = pc.getQuickword().getDocument();
        XParagraphProperties defaultPara = Style.merge(paraProps, Style.getDefaultParagraphProperties(doc));
        defaultPara = Style.merge(Style.getStyleParagraphProperties(paragraph, doc), defaultPara);
        defaultPara = Style.merge(paragraph.getProps(), defaultPara);
        IndentationProperties ind;
        if (defaultPara.getIndProperties() == null) {
            ind = new IndentationProperties();
        } else {
            ind = (IndentationProperties) defaultPara.getIndProperties().clone();
        }
        int oldIndent;
        if (doNumbering) {
            oldIndent = ind.getFirstLineIndent();
        } else {
            oldIndent = ind.getLeftIndent();
        }
        // leftmost and rightmost are passed as clampIndent's tabWd and pageWidth limits.
        final int newIndent = QWDrawUtils.clampIndent(oldIndent, increase, leftmost, rightmost);
        if (newIndent != oldIndent) {
            editing = true;
            if (doNumbering) {
                ind.setFirstLine(Integer.valueOf(newIndent));
            } else {
                ind.setLeft(Integer.valueOf(newIndent));
            }
            // The clone is written as direct indentation; paragraph.getProps() is dereferenced
            // here.
            paragraph.getProps().setIndProperties(ind);
        }
        return editing;
    }

    
    private static int[] toIndentArray(IndentationProperties ip) {
        if (ip == null) {
            ip = new IndentationProperties();
        }
        final int left = ip.getLeftIndent();
        final int firstLine = ip.getFirstLineIndent();
        final int right = ip.getRightIndent();
        final int indentLeft = firstLine < 0 ? left + firstLine : left;
        final int indentFirst = firstLine < 0 ? 0 : firstLine;
        final int indentFix_1 = left - indentLeft;
        final int indentFix_2 = indentFix_1;
        return new int[] {
                indentLeft,
                indentFirst,
                indentFix_2,
                right
        };
    }

    
    /**
     * Collects links and formats them. Field HYPERLINKs and tracked hyperlink ranges come first,
     * then links detected in the text and phone numbers. Each link range is underlined and
     * coloured, and the list is stored on the paragraph. The data array returned may replace the
     * one passed in.
     */
    public static Object[] addHyperlinks(Object[] paraData, final XParagraph paragraph) {
        final DocumentContext paragraphContext = Quickword.getInstance().getDocument();
        final Object[] currentData = paragraph.getTextAndRuns();
        final ArrayList<LinkSpec> inferredLinks = new ArrayList<LinkSpec>();
        final String nextParagraph = new String((char[]) currentData[0]);
        final LinkSpec[] linksMatched = Linkifier.findLinks(nextParagraph, 3);
        LinkSpec spec;
        for (int link_i = 0; link_i < linksMatched.length; link_i++) {
            spec = linksMatched[link_i];
            inferredLinks.add(spec);
        }
        final LinkSpec[] phones = Linkifier.findPatternLinks(nextParagraph, EmailPatterns.PHONE, "tel:");
        for (int link_i = 0; link_i < phones.length; link_i++) {
            spec = phones[link_i];
            inferredLinks.add(spec);
        }
        CharacterFormat tmp = null;
        final FieldObjectBuilder fieldBuilder = new FieldObjectBuilder();
        final HyperlinkTracker hyperTrack = new HyperlinkTracker(paragraph);
        final XCharacterRun[] chars = paragraph.getRuns().toArray(new XCharacterRun[0]);
        for (int link_i = 0; link_i < chars.length; link_i++) {
            final XCharacterRun ch = chars[link_i];
            // Every run passes through both builders before finishRange closes any range still
            // open at the end of the paragraph's text.
            fieldBuilder.process(ch, paragraphContext);
            hyperTrack.process(ch, paragraphContext);
        }

        final int paraLength = nextParagraph.length();
        fieldBuilder.finishRange(paraLength);
        hyperTrack.finishRange(paraLength);

        // Field objects are stored on the paragraph only when at least one was found.
        if (fieldBuilder.fieldObjects != null && fieldBuilder.fieldObjects.size() != 0) {
            paragraph.setFieldObjects(fieldBuilder.fieldObjects.toArray(new XParagraph$QWFieldObject[fieldBuilder.fieldObjects.size()]));
        }

        final ArrayList<LinkSpec> fieldLinks = new ArrayList<LinkSpec>();
        final FieldTracker fields = paragraphContext.getFieldTracker();
        final ArrayList<XParagraph$QWFieldObject> objects = fieldBuilder.fieldObjects;
        final int len = objects.size();
        for (int i = 0; i < len; i++) {
            final XParagraph$QWFieldObject fieldObject = objects.get(i);
            final FieldMark mark = fields.getField(fieldObject.fieldId);
            if (mark != null) {
                if (mark.getBody().contains("HYPERLINK")) {
                    final FieldMark parent = fields.getParent(mark);
                    // Hyperlink fields nested in a TOC field are ignored. Inferred links in their
                    // range then stay, as they do for TOC hyperlink ranges below.
                    if (parent == null || !parent.getBody().contains("TOC ")) {
                        removeLinksInRange(inferredLinks, fieldObject.from, fieldObject.to);
                        final String fieldHyperlink = FieldTracker.extractHyperlink(mark);
                        if (fieldHyperlink != null) {
                            final LinkSpec fSpec = new LinkSpec(fieldHyperlink, fieldObject.from, fieldObject.to);
                            fieldLinks.add(fSpec);
                        }
                    }
                }
            }
        }

        final ArrayList<HyperlinkRange> links = hyperTrack.ranges;
        for (int i = 0; i < links.size(); i++) {
            final HyperlinkRange link = links.get(i);
            final FieldMark mark = paragraphContext.getFieldTracker().getField(link.link.getFieldId());
            if (mark == null || !mark.getBody().contains("TOC ")) {
                removeLinksInRange(inferredLinks, link.start, link.end);
                if (link.link.getUrl() != null) {
                    final LinkSpec spec2 = new LinkSpec(link.link.getUrl(), link.start, link.end);
                    fieldLinks.add(spec2);
                }
            }
        }

        // Explicit links come first in the list, then inferred ones. Each applyFormatToRange call
        // may return a new array, which the next call uses.
        fieldLinks.addAll(inferredLinks);
        if (fieldLinks.size() != 0) {
            tmp = new CharacterFormat();
            tmp.setUnderline(Boolean.valueOf(true));
            final CharacterFormat tmpStore = new CharacterFormat();
            for (int link_i = 0; link_i < fieldLinks.size(); link_i++) {
                // Visited links take purple (0xff800080) and others blue (0xff0000ff).
                tmp.setColor(fieldLinks.get(link_i).isVisited ? 0xff800080
                        : 0xff0000ff);
                paraData = DocumentFormatUtils.applyFormatToRange(paraData, fieldLinks.get(link_i).from, fieldLinks.get(link_i).to, tmp, tmpStore);
            }
            paragraph.setLinks(fieldLinks);
        }
        return paraData;
    }

    /**
     * Returns 201 to 207 when the paragraph's list equals one of those templates, 210 for any
     * other list, and 0 without a list. A list that names a style in getNumStyleLink() is compared through that
     * style's numbering.
     */
    public static int getNumberingType(final XParagraph paragraph) {
        if (paragraph.getListProps() != null) {
            final AbstractNumbering numbering = getParagraphNumbering(paragraph);
            AbstractNumbering compNumbering;
            if (numbering.getNumStyleLink() == null) {
                compNumbering = numbering;
            } else {
                final String id = numbering.getNumStyleLink();
                final Style s = Quickword.getInstance().getDocument().getStyleRegistry().getStyle(id);
                final int parentNumId = s.getListProperties().getNumberingId();
                final Numbering num = Quickword.getInstance().getDocument().getNumbering(parentNumId);
                compNumbering = Quickword.getInstance().getDocument().getAbstractNumbering(Integer.valueOf(num.getAbstractNumId()));
            }
            TreeMap<Integer, AbstractNumbering> numberings = Quickword.getInstance().getDocument().getAbstractNumberingCache();
            if (numberings == null || numberings.size() == 0) {
                numberings = loadDefaultNumbering();
            }
            // Templates 201 to 207 are compared with equals in ascending order, and the first
            // match wins.
            for (int i = 201; i <= 207; i++) {
                final AbstractNumbering check = numberings.get(i);
                if (compNumbering != null && compNumbering.equals(check)) {
                    return i;
                }
            }
            return 210;
        }
        return 0;
    }

    /**
     * Draws with the given colour and then restores the paint's previous colour.
     */
    public static void drawLine(final float startX, final float startY, final float stopX, final float stopY, final Canvas canvas, final Paint p, final int color) {
        final int oldColor = p.getColor();
        p.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, p);
        p.setColor(oldColor);
    }

    /**
     * Converts resolved character properties into drawing fields on to. A null target does
     * nothing. The run's own font name replaces typefaceName when present.
     */
    static void copyCharProperties(final XCharacterProperties from, final XCharacterProperties to, String typefaceName) {
        if (to != null) {
            to.bold = from.isBit1Set();
            to.italic = from.isBit4Set();
            final String availTypeface = from.getStringFontName();
            if (from.getStringFontName() != null && from.getStringFontName().length() != 0) {
                typefaceName = availTypeface;
            }
            // The mapped font name is loaded from assets. When there is no mapping or no typeface
            // loads, Typeface.create by name is used instead.
            final String replaceTypeface = FontNameResolver.resolve(typefaceName);
            to.transientObject3 = replaceTypeface != null ? AssetUtils.loadTypeface(replaceTypeface) : null;
            if (to.transientObject3 == null) {
                to.transientObject3 = Typeface.create(typefaceName, 0);
            }
            to.typefaceFontName = typefaceName;
            final float fontSize = from.getFloatFontSize();
            // Sizes are halved into points, 0 becomes 11 and the result is capped at 72. Example:
            // 48 gives 24 and 200 gives 72.
            float fontFaceSize = fontSize / 2;
            fontFaceSize = fontFaceSize == 0 ? 11 : fontFaceSize;
            fontFaceSize = Math.min(fontFaceSize, 72.0f);
            to.effectiveFontSize = fontFaceSize > 72.0f
                    ? 72.0f
                    : fontFaceSize;
            final boolean direct = from.getStringHighlightColor() != null && !"".equals(from.getStringHighlightColor());
            if (direct) {
                to.bgColor = ColorUtils.parseColor(from.getStringHighlightColor());
            } else {
                to.bgColor = 0;
            }
            // A non-null getShading() replaces the background taken from getStringHighlightColor(); "auto" gives white.
            if (from.getShading() != null) {
                if ("auto"
                        .equals(from.getShading().getFill().toLowerCase())) {
                    to.bgColor = 0xffffffff;
                } else {
                    to.bgColor = ColorUtils.parseColor(from.getShading().getFill().toLowerCase());
                }
            }
            // A missing or empty font colour gives black.
            String givenFore = from.getStringFontColor();
            givenFore = givenFore == null || givenFore.length() == 0 ? null : givenFore;
            to.color = givenFore != null ? ColorUtils.parseColor(givenFore) : 0xff000000;
            // When the background comes from getShading() rather than getStringHighlightColor(), white text on white and
            // black text on black are flipped to the other color, so the text stays readable.
            if (to.bgColor != 0) {
                if (to.color == 0xffffffff && !direct && 0xffffffff == to.bgColor) {
                    to.color = 0xff000000;
                }
                if (to.color == 0xff000000 && !direct && 0xff000000 == to.bgColor) {
                    to.color = 0xffffffff;
                }
            }
            // Any underline value other than empty or "none" counts as underlined. Strike-through
            // holds when either bit 32 or bit 64 is TRUE.
            to.underlined = from.getStringUnderline() != null && !"".equals(from.getStringUnderline()) &&
                    !"none".equals(from.getStringUnderline());
            to.strikedThru = Boolean.TRUE.equals(from.getBit32()) ||
                    Boolean.TRUE.equals(from.getBit64());
            to.verticalAlign = from.getStringVerticalAlign();
        }
    }

    
    /**
     * Applies list template toType. With a list and a type from 201 to 207, the whole abstract
     * numbering is replaced by the template under a new abstract id, so every paragraph sharing
     * numId changes. With a list and any other type, only the paragraph's level takes the format,
     * text and getRunProperties() fields of the template's level 0. Without a list, a new list is made from the
     * template, shifted to the paragraph's current indent, and set at level 0.
     */
    public static void setNumberingType(final XParagraph paragraph, final int toType) {
        Numbering num = null;
        AbstractNumbering absNum = null;
        if (paragraph.getListProps() != null && toType >= 201 && toType <= 207) {
            
            final int numId = paragraph.getListProps().getNumberingId();
            final DocumentBlocks doc = Quickword.getInstance().getDocument();
            // Whole-list templates are copied so the cached template is not changed. The copy gets
            // a new abstract id, and a copy of the paragraph's Numbering is pointed at it.
            absNum = getNumbering(toType).copy();
            final int absNumId = doc.nextAbstractNumberingId();
            MVBaseEditor.updateAbstractNumbering(absNumId, absNum);
            final Numbering oldNum = doc.getNumbering(numId);
            final Numbering newNum = oldNum.copy();
            newNum.setAbstractNumId(absNumId);
            MVBaseEditor.updateNumbering(numId, newNum);
        } else {
            final DocumentBlocks doc = Quickword.getInstance().getDocument();
            absNum = getNumbering(toType);
            if (paragraph.getListProps() != null) {
                String numberText;
                String levelText;
                final int numId = paragraph.getListProps().getNumberingId();
                final int level = paragraph.getListProps().getLevelOffset();
                // The list's levels are refreshed before the numbering is read.
                QWDrawUtils.updateNumberingLevels(numId);
                num = doc.getNumbering(numId);
                final AbstractNumbering oldAbsNum = doc.getAbstractNumbering(Integer.valueOf(num.getAbstractNumId()));
                final AbstractNumbering newAbsNum = oldAbsNum.copy();
                final XListLevel mLevel = absNum.getListLevel(0);
                // Types 1 to 9 keep the template text as it is. Other types renumber the text to
                // this level: at level 2, "%1." becomes "%3.".
                if (toType > 0 && toType < 10) {
                    numberText = absNum.getListLevel(0).getNumberFormat();
                    levelText = absNum.getListLevel(0).getLevelText();
                } else {
                    numberText = absNum.getListLevel(0).getNumberFormat();
                    levelText = absNum.getListLevel(0).getLevelText().replaceAll("%1", "%" + (level + 1));
                }
                XListLevel currentLevel = newAbsNum.getListLevel(level);
                // A level missing from the list is taken from the numbering of the style named by
                // getNumStyleLink(), or created empty for this level.
                if (currentLevel == null) {
                    if (newAbsNum.getNumStyleLink() != null) {
                        final String tmpa = oldAbsNum.getNumStyleLink();
                        final Style tmpb = doc.getStyleRegistry().getStyle(tmpa);
                        final int mId = tmpb.getListProperties().getNumberingId();
                        final Numbering tmpc = doc.getNumbering(Integer.valueOf(mId));
                        final AbstractNumbering tmpd = doc.getAbstractNumbering(Integer.valueOf(tmpc.getAbstractNumId()));
                        currentLevel = tmpd.getListLevel(level).copyLevel();
                    } else {
                        currentLevel = new XListLevel();
                        currentLevel.setLevel(level);
                    }
                    newAbsNum.addListLevel(currentLevel);
                }
                currentLevel.setFormat(numberText);
                currentLevel.setText(levelText);

                // A level without run properties takes the template level's whole set. An existing
                // set keeps everything except its four font names.
                if (currentLevel.getRunProperties() == null) {
                    currentLevel.setCharacterProperties(mLevel.getRunProperties());
                } else {
                    currentLevel.getRunProperties().setStringFontName(mLevel.getRunProperties().getStringFontName());
                    currentLevel.getRunProperties().setStringFontNameOther(mLevel.getRunProperties().getStringFontNameOther());
                    currentLevel.getRunProperties().setStringFontNameFe(mLevel.getRunProperties().getStringFontNameFe());
                    currentLevel.getRunProperties().setStringFontNameBi(mLevel.getRunProperties().getStringFontNameBi());
                }
                // The edited copy goes under a new abstract id, so the old definition is left
                // intact and only this numId is repointed.
                final int newAbsNumId = doc.nextAbstractNumberingId();
                MVBaseEditor.updateAbstractNumbering(newAbsNumId, newAbsNum);
                final Numbering newNum = num.copy();
                newNum.setAbstractNumId(newAbsNumId);
                MVBaseEditor.updateNumbering(numId, newNum);
            } else {
                absNum = absNum.copy();
                // The paragraph's current indent is resolved from document defaults, the style and
                // direct formatting.
                final XParagraphProperties defaultPara = Style.merge(null, Style.getDefaultParagraphProperties(doc));
                XParagraphProperties theParaProps = Style.merge(Style.getStyleParagraphProperties(paragraph, doc), defaultPara);
                theParaProps = Style.merge(paragraph.getProps(), theParaProps);
                IndentationProperties ind;
                if (theParaProps.getIndProperties() == null) {
                    ind = new IndentationProperties();
                } else {
                    ind = (IndentationProperties) theParaProps.getIndProperties().clone();
                }
                final int leftIndent = ind.getLeftIndent();
                final int firstLeft = ind.getFirstLineIndent() + leftIndent;

                final IndentationProperties theNumberingProps = absNum.getListLevel(0).getParagraphProperties().getIndProperties();
                final int numLeft = theNumberingProps.getLeftIndent();
                final int numFirst = numLeft + theNumberingProps.getFirstLineIndent();

                // The template is moved so that its level 0 first line lands on the paragraph's
                // current first line, and every level moves by the same delta. Example: paragraph
                // left 720 and first line 0 give 720; template left 720 and first line -360 give 360; so every level's getLeftIndent()
                // gains 360.
                final int delta = firstLeft - numFirst;
                if (delta != 0) {
                    // Every one of the nine template levels moves by the same delta, so their
                    // spacing relative to each other is kept.
                    for (int i = 0; i < 9; i++) {
                        final IndentationProperties currentIndent = absNum.getListLevel(i).getIndentation();
                        currentIndent.setLeft(Integer.valueOf(currentIndent.getLeftIndent() + delta));
                    }
                }
                if (paragraph.getProps() != null) {
                    // Direct indentation is cleared so the list's level indent governs the
                    // paragraph.
                    paragraph.getProps().setIndProperties((IndentationProperties) null);
                }

                final int newAbsNum = doc.nextAbstractNumberingId();
                MVBaseEditor.updateAbstractNumbering(newAbsNum, absNum);
                num = new Numbering();
                num.setAbstractNumId(newAbsNum);

                // A new numId is created that points at the shifted template, and the paragraph is
                // set to level 0 of it with the document's list counters.
                final int numId = doc.nextNumberingId();
                MVBaseEditor.updateNumbering(numId, num);
                final XListProperties props = new XListProperties();
                props.setCounter(doc.getListCounters());
                props.setNumId(numId);
                props.setLevel(0);
                paragraph.setListProps((IListProperties) props);
            }
        }
    }

    
    /**
     * Re-links the paragraph's list membership from its top-level position. A ListRemover runs
     * from that position to the end of the context. ListApplier then searches backward for where
     * the list scope starts, and ListStartApplier runs from that start to the end. Without a
     * position from the backward search, the counters are reset and the scope starts at 0.
     */
    static void applyListPosition(final XParagraph paragraph, final TextPosition tp, final boolean skipEnd) {
        int scopeStart = 0;
        final XListProperties listProps = (XListProperties) paragraph.getListProps();
        if (listProps != null) {
            DocumentContext paragraphContext = paragraph.getDocument();
            // Climbs out of table cells through getDocument() until the context is not a cell, so
            // positions inside nested tables are counted in that outer context.
            while ((paragraphContext instanceof XTableCell)) {
                paragraphContext = ((XTableCell) paragraphContext).getDocument();
            }
            // Only the top-level index of tp is used as the position in the context.
            final int position = tp.getItemIdx(0);
            final int scopeEnd = paragraphContext.getBlockCount();
            final int listId = listProps.getNumberingId();
            TextPositionNode.walkRange(paragraphContext, new ListRemover(listId, skipEnd), position, scopeEnd);
            final Object holder = TextPositionNode.walkBackward(paragraphContext, new ListApplier(paragraph, listId, tp, skipEnd, paragraphContext), position);

            if (holder != null) {
                scopeStart = ((TextPosition) holder).getItemIdx(0);
            } else {
                listProps.resetCounters(null, !skipEnd, paragraphContext);
            }

            final int listStart = scopeStart;
            int scopeStart2 = paragraphContext.getBlockCount();
            final DocumentBlocks doc = Quickword.getInstance().getDocument();
            TextPositionNode.walkRange(paragraphContext, new ListStartApplier(listId, doc, skipEnd, paragraph), listStart, scopeStart2);
        }
    }

    /**
     * True only for a paragraph with a list whose abstract numbering has multiLevelType
     * "singleLevel".
     */
    public static boolean isSingleLevelList(final XParagraph iter) {
        return iter.getListProps() != null && "singleLevel".equals(getParagraphNumbering(iter).getMultiLevelType());
    }
}
