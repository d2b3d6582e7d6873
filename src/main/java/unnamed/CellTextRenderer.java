/*
 * Turns one spreadsheet cell's value into styled Android text and draws it on a canvas. The
 * constructor decides which width and height apply and whether an oversized result may be swapped
 * for hashes, then refreshText computes alignment and left offset and builds the cached spannable.
 * Each range of that spannable gets color, style, size and typeface spans from the cell or run
 * font. drawText and drawTextPlain lay the cached spannable out with a BoringLayout or
 * StaticLayout, move the canvas by the alignment codes and the vertical offset, and draw it
 * between a canvas save and restore.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.qo.android.spans.QSSubscriptSpan;
import com.qo.android.spans.QSSuperscriptSpan;

import java.util.List;

import org.apache.poi.ssf.IFont;
import org.apache.poi.util.exceptions.InvalidFormatException;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIInlineString;
import org.apache.poi.xssf.usermodel.XPOIRichTextRun;
import org.apache.poi.xssf.usermodel.XPOIRunProperties;
import org.apache.poi.xssf.usermodel.XPOIStringItem;

public class CellTextRenderer {

    /**
     * Both sizes stay 0 unless isTextual accepts the cell; initCanvasBounds later replaces a 0
     * with the canvas size.
     */
    protected int availWidth = 0;
    protected int availHeight = 0;
    private int minWidth = 0;
    private int minHeight = 0;
    /**
     * Shared by every measurement and layout in this class; buildDisplayText may change its text
     * size and createLayout sets its baselineShift, so later measurements see those values.
     */
    protected final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ascent and descent are read by computeVerticalOffset and handed to the sub- and superscript
     * spans; initCanvasBounds zeroes both before each draw.
     */
    private TextMetrics metrics = new TextMetrics();
    /**
     * left indent in pixels
     */
    public int indent;
    /**
     * The text that is drawn and measured; fillHashes may replace it with a plain row of '#'
     * characters.
     */
    private SpannableStringBuilder cachedSpannable;
    /**
     * Used only by getMeasuredWidth: for "General" format it is built without number formatting,
     * otherwise it is a copy of cachedSpannable.
     */
    private SpannableStringBuilder generalHelperSpannable;
    /**
     * Two entries: [0] is the horizontal code and [1] the vertical code; set by updateMetrics,
     * which must run before any layout or draw reads it.
     */
    protected short[] alignment;
    /**
     * true when the cell shows a number, which is replaced by hashes if it does not fit
     */
    protected boolean fitsToWidth = false;
    /**
     * x offset of drawing
     */
    protected float textOffset;

    protected CellData cell;

    /**
     * Passes useReferer false, so a cell that isTextual accepts takes its own width and height.
     */
    public CellTextRenderer(CellData cell) {
        this(cell, false, 0, 0);
    }

    /**
     * useReferer chooses the given sizes over the cell's own. For a cell that isTextual rejects,
     * the sizes stay 0 and fitsToWidth stays false, so its text is never replaced by hashes.
     */
    public CellTextRenderer(CellData cell, boolean useReferer, int availWidth, int availHeight) {
        this.cell = cell;
        if (cell != null && cell.getEvaluationContext() != null) {
            if (isTextual(cell.getEvaluationContext())) {
                this.availWidth = !useReferer ? cell.getWidth() : availWidth;
                this.availHeight = !useReferer ? cell.getHeight() : availHeight;

                fitsToWidth = true;
            }
        }

        paint.setSubpixelText(true);

        // Runs last because it measures text with the paint configured just above.
        refreshText();
    }

    /**
     * Build SpannableStringBuilder inserting spans into specified ranges
     *
     * @param cell cell that stores formula result
     * @param font base font of cell
     * @return SpannableStringBuilder ready to be drawn
     */
    private SpannableStringBuilder buildCellSpannable(CellEvaluationContext cell, IFont font) {
        SpannableStringBuilder newSpannable = null;
        if (cell instanceof FormulaCell) {
            FormulaResult formulaResult = ((FormulaCell) cell).getFormulaResult();
            newSpannable = new SpannableStringBuilder(formulaResult.getText()); // spannable for cell string result
            if (formulaResult.getRunCount() > 0) {
                // Text before the first run gets the base font; when the first run starts at 0,
                // the range is [0,0).
                applyFontStyle(newSpannable, font, 0, formulaResult.getRunStart(0), 0);

                int loopCount = formulaResult.getRunCount();
                for (int i = 0; i < loopCount; i++) {
                    short index = formulaResult.getRunFontIndex(i);

                    int start = formulaResult.getRunStart(i);
                    // Each run ends where the next begins and the last run ends at the result
                    // length; for runs starting at 0 and 4 in a 10-character result the ranges are
                    // [0,4) and [4,10).
                    int end = (i == loopCount - 1) ? formulaResult.getLength() : formulaResult.getRunStart(i + 1);
                    applyFontStyle(newSpannable, CellData.getWorkbook().getFont(index), start, end, 0);
                }
            } else {// otherwise apply base font style for all cell text
                applyFontStyle(newSpannable, font, 0, formulaResult.getLength(), 0);
            }
        } else if (cell instanceof XmlCell) {
            // Stays empty if the format string cannot be read, so the rich text is then built over
            // an empty string.
            String value = "";
            try {
                value = cell.getFormatString();
            } catch (InvalidFormatException e) {
                AppLog.logThrowable(e);
            }
            newSpannable = buildRichText(cell, font, value);
        } else {
            // Anything other than a formula or XML cell yields empty text.
            AppLog.logErrorMessage("Error!!! Cell instance can't be null!");
            newSpannable = new SpannableStringBuilder("");
        }
        return newSpannable;
    }

    /**
     * Spans are taken from string items
     *
     * @param cell reference to cell
     * @param font base font
     * @param cellText string returned from context
     * @return display spannable
     */
    private SpannableStringBuilder buildRichText(CellEvaluationContext cell,
                                                 IFont font, String cellText) {
        SpannableStringBuilder richSpannable = new SpannableStringBuilder(cellText);
        try {
            XPOIStringItem it = ((XmlCell) cell).getStringItem();
            XPOIInlineString is = ((XmlCell) cell).getInlineString();
            // When the cell has both, the inline string's runs are used instead of the string
            // item's.
            if (it != null || is != null) {
                List<XPOIRichTextRun> runs;
                if (is != null) {
                    runs = is.getRichTextRuns();
                } else {
                    runs = it.getRichTextRuns();
                }
                if (runs.size() > 0) {
                    int runs_counter = 0;
                    int startPos = 0;
                    for (XPOIRichTextRun run : runs) {
                        XPOIRunProperties rProp = run.getRunProperties();
                        int runLength = run.getText().length();

                        // A run longer than the remaining text is clipped: with text length 5,
                        // startPos 3 and a run of 4, runLength becomes 2.
                        if (startPos + runLength > richSpannable.length()) {
                            runLength = richSpannable.length() - startPos;
                        }

                        IFont f;
                        // A run without properties falls back to the cell style's font, looked up
                        // with a null workbook.
                        if (rProp == null) {
                            f = this.cell.getStyle().getFont((ChartWorkbook) null);
                        } else {
                            XPOIFont poiFont = new XPOIFont();

                            poiFont.setBold(rProp.isBold());
                            poiFont.setItalic(rProp.isItalic());
                            poiFont.setFontSize(rProp.getFontSize());
                            poiFont.setFamily(rProp.getFamily());
                            poiFont.setCharset(rProp.getCharset());

                            poiFont.setStrike(rProp.isStrike());
                            poiFont.setName(rProp.getName());
                            poiFont.setColor(rProp.getColor());
                            // Underline is on for any value other than "none" or the empty string.
                            poiFont.setUnderline(!rProp.getUnderline().equals("none") && !rProp.getUnderline().equals(""));
                            f = poiFont;

                            // the last run covers the rest of the cell text
                            if (runs_counter == runs.size() - 1
                                    && startPos + runLength < cellText.length())
                                runLength = cellText.length() - startPos;
                        }

                        applyFontStyle(richSpannable, f, startPos, startPos + runLength, 0);
                        // Runs are placed back to back in list order, so the spans follow the run
                        // lengths and not any stored offsets.
                        startPos += runLength;
                        runs_counter++;
                    }

                } else {
                    applyFontStyle(richSpannable, font, 0, richSpannable.length(), 0);
                }
            } else {// no rich text: apply base font to the whole text
                applyFontStyle(richSpannable, font, 0, richSpannable.length(), 0);
            }
        } catch (InvalidFormatException e) {
            // Spans already set before the failure are kept and the partly styled text is still
            // returned.
            e.printStackTrace();
        }
        return richSpannable;
    }

    /**
     * Returns SpannableStringBuilder containing all possible formatting for cell
     *
     * @param wrapLongNumbers whether numeric values are run through the number format and fitted to the available width
     * @return SpannableStringBuilder ready to be drawn in {@link #drawText(Canvas)}
     */
    private SpannableStringBuilder buildDisplayText(boolean wrapLongNumbers) {
        // Every path returns a non-null builder; a missing cell, context or style gives empty
        // text.
        SpannableStringBuilder cellTextBuff;
        if (this.cell != null) {
            CellEvaluationContext cellContext = this.cell.getEvaluationContext();
            CellStyle cellStyle = this.cell.getStyle();
            if (cellContext != null && cellStyle != null) {
                int baseColor = 0;
                IFont defaultFont = cellStyle.getFont(CellData.getWorkbook());
                String cellFormat = cellStyle.getFormatName();
                String cellString = cellContext.getCellType();
                // The value of getLastRowIndex serves as the type code in every branch below; the
                // string from getCellType is the text used when no branch replaces it.
                int cellType = cellContext.getLastRowIndex();
                // formula cells are shown by the type of their cached result
                if (cellType == 2) {
                    // Error code 0 continues down the type 0 path and 1 down the type 1 path; 5
                    // returns "#ERROR" and any other code returns the raw cell string, both in the
                    // base font.
                    switch (cellContext.getErrorCode()) {
                        case 0:
                            cellType = 0;
                            break;
                        case 1:
                            cellType = 1;
                            break;
                        case 5:
                            cellString = "#ERROR";
                            cellTextBuff = new SpannableStringBuilder(cellString);
                            applyFontStyle(cellTextBuff, defaultFont, 0, cellTextBuff.length(), 0);
                            return cellTextBuff;
                        default:
                            cellTextBuff = new SpannableStringBuilder(cellString);
                            applyFontStyle(cellTextBuff, defaultFont, 0, cellTextBuff.length(), 0);
                            return cellTextBuff;
                    }
                    // Even after the type is remapped, a "#ERROR" format string returns the error
                    // text at once.
                    if (cellContext.getFormatString().equals("#ERROR")) {
                        cellString = "#ERROR";
                        cellTextBuff = new SpannableStringBuilder(cellString);
                        applyFontStyle(cellTextBuff, defaultFont, 0, cellTextBuff.length(), 0);
                        return cellTextBuff;
                    }
                }
                // Type 0 with any format other than "@" is formatted as a number; "@" is shown as
                // literal text.
                if (cellType == 0) {
                    if (!cellFormat.equals("@")) {
                        // A negative value whose format contains "[Red]" gets opaque red, passed
                        // as the color code so it overrides the font color in applyFontStyle.
                        if (cellContext.getNumericValue() < 0 && cellFormat.contains("[Red]")) {
                            baseColor = 0xffff0000;
                        }
                        float fontSize = this.cell.getFontSize();
                        if (fontSize != -1f) { // -1: keep the paint's text size
                            paint.setTextSize(fontSize * CellData.getDensity());
                        }
                        // Counts how many digit widths fit: availWidth 100 with "0" measuring 8 px
                        // gives 12.5, truncated to 12 characters.
                        float maxWidth = availWidth / paint.measureText("0");
                        int targetStringLen = (int) maxWidth;

                        if (wrapLongNumbers && this.cell != null) {
                            CellEvaluationContext ctx = this.cell.getEvaluationContext();
                            CellStyle sty = this.cell.getStyle();

                            if (ctx != null && sty != null) {
                                double cellValue = ctx.getNumericValue();
                                String format = sty.getFormatName();
                                // The TextFormatter steps run in this fixed order, each taking the
                                // previous output; only fitToWidth receives the character budget
                                // computed above.
                                cellString = TextFormatter.formatValue(format, cellString, cellValue);
                                cellString = TextFormatter.fitToWidth(format, cellString, cellValue, targetStringLen);
                                cellString = TextFormatter.applyGroupSeparators(format, cellString);
                                cellString = TextFormatter.applyLiteralText(format, cellString);
                                cellString = TextFormatter.applySignFormat(format, cellString, cellValue);
                                cellString = TextFormatter.applyFormatPadding(format, cellString);
                                cellString = TextFormatter.finishFormat(format, cellString);
                            }
                        }
                        cellTextBuff = new SpannableStringBuilder(cellString);
                        applyFontStyle(cellTextBuff, defaultFont, 0, cellTextBuff.length(), baseColor);
                    } else {// text format: strip a trailing decimal separator and zeros
                        // For example "12.0" becomes "12", "5,00" becomes "5" and "12." becomes
                        // "12", while "12.50" is left as is.
                        cellString = TextFormatter.replaceAll(cellString, "[.,]0*$", "");
                        cellTextBuff = new SpannableStringBuilder(cellString);
                        applyFontStyle(cellTextBuff, defaultFont, 0, cellTextBuff.length(), baseColor);
                    }

                } else if (cellType == 1) {
                    // Type 1 text is built from the formula result runs or the XML rich text runs.
                    cellTextBuff = buildCellSpannable(cellContext, defaultFont);
                } else if (cellType == 4) {
                    // Type 4 shows the raw cell string in the base font.
                    cellTextBuff = new SpannableStringBuilder(cellString);
                    applyFontStyle(cellTextBuff, defaultFont, 0, cellTextBuff.length(), 0);
                } else if (cellType == 5) {
                    cellString = "#ERROR";
                    cellTextBuff = new SpannableStringBuilder(cellString);
                    applyFontStyle(cellTextBuff, defaultFont, 0, cellTextBuff.length(), 0);
                } else if (cellType == 3) {
                    // Type 3 shows nothing for a formula cell; other cells show their format
                    // string.
                    cellString = cellContext instanceof FormulaCell ? "" : getCellString(cellContext);
                    cellTextBuff = new SpannableStringBuilder(cellString);
                    applyFontStyle(cellTextBuff, defaultFont, 0, cellTextBuff.length(), 0);
                } else {
                    // Any other type code gives empty text.
                    cellTextBuff = new SpannableStringBuilder("");
                }
            } else {
                cellTextBuff = new SpannableStringBuilder("");
            }
        } else {
            cellTextBuff = new SpannableStringBuilder("");
        }
        return cellTextBuff;
    }

    /**
     * Returns the empty string when the format string cannot be read.
     */
    private static String getCellString(CellEvaluationContext cellContext) {
        String str = "";
        try {
            str = cellContext.getFormatString();
        } catch (InvalidFormatException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Whether the cell font is italic, in which case the text width gets one extra character width
     */
    private boolean needsPadding() {
        // Dereferences cell without a check, so callers must hold a non-null cell.
        CellStyle st = this.cell.getStyle();
        if (st != null) {
            IFont font = st.getFont(CellData.getWorkbook());
            if (font.isItalic())
                return true;
        }
        return false;
    }

    /**
     * True only for type 0 cells whose format is not "@", and for type 2 cells with error code 0;
     * type 1 and every other case give false. An IllegalStateException is swallowed silently,
     * other exceptions are logged, and both leave the result false.
     */
    private static boolean isTextual(CellEvaluationContext context) {
        boolean result = false;
        if (context != null) {
            try {
                if (context.getLastRowIndex() != 1 && !isAtFormat(context)) {
                    if (context.getLastRowIndex() == 2) {
                        if (context.getErrorCode() == 0) {
                            result = true;
                        }
                    } else if (context.getLastRowIndex() == 0) {
                        result = true;
                    }
                }
            } catch (Exception ex) {
                if (!(ex instanceof java.lang.IllegalStateException))
                    AppLog.logException(ex.getMessage(), ex);
            }
        }
        return result;
    }

    /**
     * Horizontal code 3 counts as right; createLayout maps the same code to ALIGN_OPPOSITE.
     */
    private boolean isRightAligned() {
        return alignment[0] == 3;
    }

    /**
     * Only type 0 cells are checked; any other type, a missing style or a thrown exception yields
     * false.
     */
    private static boolean isAtFormat(CellEvaluationContext context) {
        try {
            if (context != null && context.getCellStyle() != null) {
                if (context.getLastRowIndex() == 0) {
                    CellStyle style = context.getCellStyle();
                    if (style != null) {
                        String format = style.getFormatName();
                        if (format != null && format.equals("@"))
                            return true;
                    }
                }
            }
        } catch (Exception ex) {
            if (!(ex instanceof java.lang.IllegalStateException))
                AppLog.logException(ex.getMessage(), ex);
        }
        return false;
    }

    /**
     * Fills the available width with as many '#' as fit, e.g. 50 px with '#' at 7 px gives 7.14,
     * truncated to 7 hashes. The new builder has no spans, so the hashes are drawn with the
     * paint's own settings.
     */
    private void fillHashes() {
        cachedSpannable = new SpannableStringBuilder();
        float maxWidth = availWidth / paint.measureText("#");
        int targetStringLen = (int) maxWidth;
        {
            for (int a = 0; a < targetStringLen; a++)
                cachedSpannable.append("#");
        }
    }

    /**
     * Average width of one character of the cached text; for empty text the float division gives
     * NaN, which the int cast turns into 0.
     */
    private int charWidth() {
        return (int) (BoringLayout.getDesiredWidth(cachedSpannable, paint) / cachedSpannable.length());
    }

    /**
     * Returns the y shift for the text's top. Code 2 puts the text above the bottom minus the
     * descent; code 1 uses half the leftover height less 4, e.g. (40 - 20 - 4) / 2 = 8; code 0
     * uses the absolute ascent; any other code gives -4. During drawing, initCanvasBounds has
     * zeroed the metrics, so the bottom case is availableHeight - textHeight and the top case is
     * 0.
     */
    protected final float computeVerticalOffset(int availableHeight, short[] alignment, int textHeight) {
        float offsetY = -4;
        float desc = metrics.descent;
        float asc = metrics.ascent;
        short alignY = alignment[1];
        if (alignY == 2)
            offsetY = availableHeight - textHeight - desc;
        else {
            if (alignY == 1)
                offsetY = Math.abs((availableHeight - textHeight - 4) / 2.0F);
            if (alignY == 0)
                offsetY = Math.abs(asc);
        }
        return offsetY;
    }

    /**
     * Italic text gets one average character of extra width: 50 px over 5 characters becomes 60.
     */
    public int getTextWidth() {
        float l = BoringLayout.getDesiredWidth(cachedSpannable, paint);
        return (int) Math.ceil(needsPadding() ? l + l / cachedSpannable.length() : l);
    }

    /**
     * Same rule as getTextWidth, applied to the helper spannable, which is unformatted for
     * "General" cells.
     */
    public int getMeasuredWidth() {
        float l = BoringLayout.getDesiredWidth(generalHelperSpannable, paint);
        return (int) Math.ceil(needsPadding() ? l + l / generalHelperSpannable.length() : l);
    }

    /**
     * The argument becomes the layout width, so the line count depends on wrapping at that many
     * pixels.
     */
    public final int getLineCount2(int availableHeight) {
        Layout layout = createLayout(cachedSpannable, availableHeight, alignment[0], paint);
        return layout.getLineCount();
    }

    /**
     * The availableHeight argument is used as the layout width by both layout types. Leading
     * spaces are removed except for type 1. delete edits the passed builder itself, so the
     * caller's spannable loses them too.
     */
    public final Layout createLayout(SpannableStringBuilder spannable, int availableHeight, int alignX, TextPaint paint) {
        final SpannableStringBuilder cleaneableSpannable;
        if (cell.getEvaluationContext().getLastRowIndex() != 1) {
            String str = spannable.toString();
            while (str.startsWith(" ")) {
                spannable = spannable.delete(0, 1);
                str = spannable.toString();
            }
        }
        cleaneableSpannable = spannable;
        Layout.Alignment dw = Layout.Alignment.ALIGN_NORMAL;
        // Codes 2 and 6 center the text, 3 puts it on the opposite side, and any other code keeps
        // the normal side.
        if (alignX == 2)
            dw = Layout.Alignment.ALIGN_CENTER;
        else if (alignX == 6)
            dw = Layout.Alignment.ALIGN_CENTER;
        else if (alignX == 3)
            dw = Layout.Alignment.ALIGN_OPPOSITE;

        CellStyle style = null;
        if (cell != null)
            style = cell.getStyle();
        if (style != null && cell != null) {
            IFont font = style.getFont(CellData.getWorkbook());
            // Sets the baseline shift on the paint that was passed in, to 0.2 of the font height
            // in points, rounded: 11 pt gives 2.2, rounded to 2.
            paint.baselineShift = (int) Math.round(0.2 * font.getFontHeightInPoints());
        }

        // A single-line BoringLayout is used when wrapping is off or the cell is type 0, and only
        // if isBoring returns metrics; any other case gets a wrapping StaticLayout.
        boolean useBoringLayout = style != null && (!style.isWrapText() || cell.getEvaluationContext().getLastRowIndex() == 0);

        if (useBoringLayout) {
            BoringLayout.Metrics met = BoringLayout.isBoring(cleaneableSpannable, paint);
            if (met != null) {
                return new BoringLayout(cleaneableSpannable, paint, availableHeight, dw, 1.0f, 1.0f, met, false);
            }
        }

        return new StaticLayout(cleaneableSpannable, paint, availableHeight, dw, 1.0f, 1.0f, true);
    }

    /**
     * Builds a new spannable on every call instead of returning the cached one, so it never shows
     * the hash replacement.
     */
    public final SpannableStringBuilder getDisplaySpannable() {
        return buildDisplayText(true);
    }

    public final String getCellText() {
        // Expects a non-null evaluation context whenever cell is set.
        return cell == null ? "" : cell.getEvaluationContext().getCellType();
    }

    protected void refreshText() {
        // Runs first so that alignment, indent and textOffset are current before anything is
        // measured.
        updateMetrics();
        cachedSpannable = buildDisplayText(true);
        boolean gen = false;

        gen = (cell != null && cell.getEvaluationContext() != null
                && cell.getEvaluationContext().getCellStyle() != null
                && cell.getEvaluationContext().getCellStyle().getFormatName() != null
                && cell.getEvaluationContext().getCellStyle().getFormatName().equals("General"));

        // For "General" format the helper text skips the number formatting pipeline; for any other
        // format it copies the cached spans.
        generalHelperSpannable = gen ? buildDisplayText(false)
                : new SpannableStringBuilder(cachedSpannable);

        // Hashes replace the text only when a width is known, the cell takes hashes, and the
        // measured text, including any italic padding, is wider than that width.
        if ((availWidth != 0) && fitsToWidth &&
                (getTextWidth() > availWidth)) {
            fillHashes();
        }
    }

    public void drawText(Canvas canvasToDraw) {
        // Must run first so that zero sizes take the canvas size and the metrics are reset before
        // layout.
        initCanvasBounds(canvasToDraw);

        int width = availWidth - getLeftInset();
        // Right-aligned italic text loses one average character of width, which keeps its italic
        // overhang inside the cell.
        width = needsPadding() && isRightAligned() ? width - charWidth() : width;
        Layout middleLayout = createLayout(cachedSpannable, width, alignment[0], paint);

        int textHeight = middleLayout.getHeight();
        final float offsetY = computeVerticalOffset(availHeight, alignment, textHeight);

        int justSavedCount = canvasToDraw.save();
        // Right-aligned text needs no x shift because ALIGN_OPPOSITE already places it against the
        // layout's right edge; centered text moves by half the left inset, and any other alignment
        // by the full textOffset.
        if (isRightAligned()) {
            //offset, in case if right aligning
            canvasToDraw.translate(0, 0 + offsetY);
        } else if (alignment[0] == 2) {
            canvasToDraw.translate(getLeftInset() / 2.f + 0, 0 + offsetY);
        } else {
            canvasToDraw.translate(textOffset + 0, 0 + offsetY);
        }
        // draw text:
        middleLayout.draw(canvasToDraw);
        // Restoring to the saved count undoes the translation for whoever draws next on this
        // canvas.
        canvasToDraw.restoreToCount(justSavedCount);
    }

    /**
     * Set span in positions specified by cell
     *
     * @param spannableToEdit spannable instance to edit
     * @param font            font containing style
     * @param startPosition   the position to start from in char sequence
     * @param endPosition    the position to end from in char sequence
     * @param code            color from cell (if 0 the font color is applied)
     */
    protected final void applyFontStyle(Spannable spannableToEdit, IFont font, int startPosition, int endPosition, int code) {
        if (spannableToEdit != null && font != null) {
            // A reversed range is skipped, and so is an empty range that starts after 0, but an
            // empty range at 0 still receives spans; nothing is applied without a cell.
            if (startPosition > endPosition || (startPosition > 0 && startPosition >= endPosition) || cell == null)
                return;

            // Opaque black is used when no font color can be resolved.
            int color = 0xff000000;

            if (cell instanceof ColorSheetContext) {
                short rgb[] = font.getRanges();
                if (rgb != null) {
                    // For ColorSheetContext cells the font's range values are used directly as
                    // red, green and blue.
                    color = CellData.argb(255, rgb[0], rgb[1], rgb[2]);
                }
                // A nonzero code, such as the red for negative numbers, replaces the font color.
                color = code == 0 ? color : code;
            } else if (cell != null) {
                short colorCode = font.getColorIndex();

                // The color index is resolved through the workbook's color factory; a null
                // provider leaves the default black.
                ShortArrayProvider colorCodeMap = CellData.getWorkbook().getColorFactory().createProvider(colorCode);

                if (colorCodeMap != null) {
                    short rgb[] = colorCodeMap.getValues();
                    // Masking with 0xff turns negative shorts into 0 to 255, e.g. -1 becomes 255.
                    color = CellData.argb(255, rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff);
                }
                color = code == 0 ? color : code;
            }

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            spannableToEdit.setSpan(colorSpan, startPosition, endPosition,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Only a weight of exactly 700 counts as bold.
            boolean bold = font.getWeight() == 700;
            boolean italic = font.isItalic();

            // Set style span
            if (bold && italic) {
                // Bold and italic are combined in one StyleSpan, since a single span carries one
                // typeface style.
                StyleSpan style = new StyleSpan(Typeface.BOLD_ITALIC);
                spannableToEdit.setSpan(style, startPosition, endPosition,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (bold) {
                StyleSpan style = new StyleSpan(Typeface.BOLD);
                spannableToEdit.setSpan(style, startPosition, endPosition,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (italic) {
                StyleSpan style = new StyleSpan(Typeface.ITALIC);
                spannableToEdit.setSpan(style, startPosition, endPosition,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // Set strikethrough flag
            if (font.isStrikeout()) {
                StrikethroughSpan strikeSpan = new StrikethroughSpan();
                spannableToEdit.setSpan(strikeSpan, startPosition, endPosition,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // Set underline flag
            int styleCand = font.getUnderline();
            if (styleCand != 0) {
                UnderlineSpan underlineSpan = new UnderlineSpan();

                spannableToEdit.setSpan(underlineSpan, startPosition, endPosition,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // Each step truncates: a height of 220 gives 11, and at density 2.0 the span size is
            // 22 px; 230 gives 11.5, which truncates to 11.
            int size = font.getHeight();
            size = (int) (size / 20f);
            size = (int) (size * CellData.getDensity());

            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
            spannableToEdit.setSpan(sizeSpan, startPosition, endPosition,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            String fontFamily = font.getName();
            TypefaceSpan typefaceSpan = new TypefaceSpan(fontFamily);
            spannableToEdit.setSpan(typefaceSpan, startPosition, endPosition,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Subscript takes precedence over superscript; both spans read the shared metrics
            // object.
            if (font.isSubscript()) { // QSSubscriptSpan
                QSSubscriptSpan subs = new QSSubscriptSpan(metrics);
                spannableToEdit.setSpan(subs, startPosition, endPosition,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (font.isSuperscript()) { // QSSuperscriptSpan
                QSSuperscriptSpan sup = new QSSuperscriptSpan(metrics);
                spannableToEdit.setSpan(sup, startPosition, endPosition,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public final short[] getAlignmentCodes() {
        // The defaults, horizontal 0 and vertical 2, are kept for missing cells, styles or
        // unlisted types; vertical 2 is the bottom case in computeVerticalOffset.
        short code[] = new short[]{
                0,
                2
        };
        if (cell != null) {
            CellEvaluationContext cellContext = cell.getEvaluationContext();
            CellStyle cellStyle = cell.getStyle();
            if (cellContext != null && cellStyle != null) {
                // horizontal and vertical alignment
                int cellType = cellContext.getLastRowIndex();
                // Types 0, 1, 2 and 4 take the style's alignment; type 3 takes it only for XML
                // cells.
                if (cellType == 1 ||
                        (cellContext instanceof XmlCell && (cellType == 3)) ||
                        cellType == 0 ||
                        cellType == 2 ||
                        cellType == 4) {
                    String format = cellStyle.getFormatName();
                    code[0] = cellStyle.getAlignment();
                    code[1] = cellStyle.getVerticalAlignment();

                    // A type 0 cell with horizontal code 0 and a format other than "@" is set to
                    // 3, so numbers go right.
                    if (code[0] == 0 && cellType == 0) {
                        if (!format.equals("@"))
                            code[0] = 3;
                    }

                    // A type 2 cell with "@" format is forced to 1, whatever the style says.
                    if (cellType == 2) {
                        if (format.equals("@")) {
                            code[0] = 1;
                        }
                    }

                    // A type 2 cell still at 0 goes to 3 when its error code is 0, matching the
                    // numeric case above.
                    if (cellType == 2 && code[0] == 0) {
                        if (cellContext.getErrorCode() == 0)
                            code[0] = 3;
                        if (cellContext.getErrorCode() == 1 && format.equals("@"))
                            code[0] = 1;
                    }
                }
            }
        }

        return code;
    }


    protected final void updateMetrics() {
        // Alignment must be set first because the indent depends on its horizontal code.
        alignment = getAlignmentCodes();
        short alignX = alignment[0];

        // The indent is recomputed only when the text is not centered, as 11 times the style's
        // getRotation value times density: 2 at density 1.5 gives 33. For centered text the
        // previous indent is kept.
        if (cell != null && alignX != 2) {
            indent = (int) (11 * (cell == null || cell.getStyle() == null ? 0 : cell.getStyle().getRotation()) *
                    CellData.getDensity());
        }

        float shift = 0;
        if (cell != null && cell.getStyle() != null) {
            CellStyle style = cell.getStyle();
            // Together with the indent this gives the left offset; 11 pt gives a shift of 2.2, and
            // with indent 33 textOffset is 35.2.
            shift = (float) (0.2 * style.getFont(CellData.getWorkbook()).getFontHeightInPoints());
        }
        textOffset = shift + indent;
    }

    public void drawTextPlain(Canvas canvasToDraw) {
        initCanvasBounds(canvasToDraw);

        // The layout width is the text's own measured width, not the available width, and the text
        // is always shifted by textOffset whatever its alignment.
        int width = getTextWidth();

        // Removes the italic padding that getTextWidth added, so the layout width matches the
        // unpadded text.
        width = needsPadding() ? width - charWidth() : width;
        Layout middleLayout = createLayout(cachedSpannable, width, alignment[0], paint);

        int textHeight = middleLayout.getHeight();
        final float offsetY = computeVerticalOffset(availHeight, alignment, textHeight);
        int j = canvasToDraw.save();
        canvasToDraw.translate(textOffset + 0, offsetY + 0);

        // draw text:
        middleLayout.draw(canvasToDraw);
        canvasToDraw.restoreToCount(j);
    }

    public final int getLeftInset() {
        // Rounded up, so a textOffset of 35.2 gives 36.
        return (int) Math.ceil(textOffset);
    }

    protected final void initCanvasBounds(Canvas canvasToDraw) {
        int canvasWidth = canvasToDraw.getWidth(), canvasHeight = canvasToDraw.getHeight();

        // A zero size means none was set, so the canvas dimensions take its place.
        if (availWidth == 0)
            availWidth = canvasWidth;
        if (availHeight == 0)
            availHeight = canvasHeight;

        // Ascent and descent are reset on every draw; the vertical offset and the sub- and
        // superscript spans then see zero values.
        metrics.ascent = 0;
        metrics.descent = 0;
    }
}
