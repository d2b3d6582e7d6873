package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.spans.QPBulletSpan;
import com.qo.android.quickpoint.spans.QPForegroundColorSpan;
import com.qo.android.quickpoint.spans.QPGradientFillSpan;
import com.qo.android.quickpoint.spans.QPLeadingMarginSpan;
import com.qo.android.quickpoint.spans.QPTextFieldSpan;
import com.qo.android.quickpoint.spans.QPTextbreakSpan;
import com.qo.android.spans.QOAlignmentSpan;
import com.qo.android.spans.QOClickableSpan;
import com.qo.android.utils.QOSpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.TextBody;
import org.apache.poi.xslf.usermodel.TextBreak;
import org.apache.poi.xslf.usermodel.TextField;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

/**
 * Builds the formatted text of a shape. This implementation
 * generates the spans from the paragraph and run properties.
 */
public final class ParagraphSpanBuilder {
    private static String slideNumberPlaceholder = "‹#›";
    /**
     * These fields carry per-paragraph state from the run loop to the bullet code. Because they
     * are static and shared by all callers, buildSpannable is synchronized.
     */
    private static int firstFontSize;
    private static boolean fontSizeSet;
    private static int defaultColor;   //text color of the first run, used for bullets
    private static boolean colorSet;
    /**
     * Reset to -1 at the start of every build. The placeholder in a run is replaced only while
     * this is greater than 0.
     */
    private static int autoNumber;

    /**
     * Builds the formatted text of the given paragraphs.
     *
     * @param paragraphList the paragraphs
     * @param textColor Default text color
     * @param usePowerPointStyleWritingSparse skips color, typeface and line spacing spans
     *
     * @return the formatted text
     */
    public synchronized static QOSpannableStringBuilder buildSpannable(List<Paragraph> paragraphList, int textColor, boolean usePowerPointStyleWritingSparse) {
        QOSpannableStringBuilder text = new QOSpannableStringBuilder();
        // Reset the auto page number value
        autoNumber = -1;
        // Offset in text of the current paragraph's first character. It moves to runEnd after each
        // paragraph, so both passes must produce the same lengths.
        int start = 0;
        int runEnd;
        // Filling with the text
        for (int index = 0, numParas = paragraphList.size(); index < numParas; index++) {
            Paragraph para = paragraphList.get(index);
            List<CharacterRun> allRuns = para.getRuns();
            if (allRuns.size() == 0 && para.getEndProps() != null) {
                if (para.getProps() == null) {
                    para.setProps(new ParagraphProperties());
                }
                // Add default run
                CharacterRun defRun = new CharacterRun();
                defRun.setText("");
                defRun.applyProps(para.getEndProps());
                para.addRun(defRun);
            }

            for (CharacterRun run : allRuns) {
                String runText = run.getText();
                // Skip runs without text
                if (runText != null) {
                    runText = QPUtils.replaceSymbolFontChars(runText);
                    text.append(run.getProps() != null && run.getProps().isCaps() ? toUpperCaseSameLength(runText) : runText);
                }
            }
            // Bit 2 marks the first paragraph and bit 1 the last.
            int paragraphStatus = 0;
            if (index == 0) paragraphStatus |= 2;
            if (index == numParas - 1) paragraphStatus |= 1;
            // Every paragraph that has runs gets a trailing newline, except the last one. A
            // paragraph without runs adds nothing, not even a newline.
            if (allRuns.size() > 0 && (paragraphStatus & 1) != 1) {
                // Appending new line
                text.append('\n');
            }
        }

        int runStart;
        // Apply spans
        for (int index = 0, numParas = paragraphList.size(); index < numParas; index++) {
            Paragraph par = paragraphList.get(index);
            int paragraphStatus = 0;
            if (index == 0) paragraphStatus |= 2;
            if (index == numParas - 1) paragraphStatus |= 1;
            // Default bold / italic data
            Boolean inheritedBold = false;
            Boolean inheritedItalic = false;
            // List holding the list positions of break runs
            List<Integer> breakRuns = new ArrayList<>();
            // Reset color variable for associated bullet's colors
            colorSet = false;
            // Reset first font size variable for the new paragraph
            fontSizeSet = false;

            // Every paragraph but the last one ends with a line break
            boolean isLastParagraph = (paragraphStatus & 1) == 1;
            // Store the start and end position of run to apply spans
            runStart = runEnd = start;
            // Paragraph level span applications
            for (int i = 0; i < par.getRuns().size(); i++) {
                CharacterRun run = par.getRuns().get(i);
                String content = run.getText();
                // A run with null text added no characters in the first pass. The only thing to
                // step over is the newline, and only when this is the last run of a paragraph that
                // is not the last.
                if (content == null && !(run instanceof TextBreak)) {
                    //The 'run' might be an empty paragraph (a '\n' char without attached run),
                    //so only skip over the line break in this case
                    if (i == par.getRuns().size() - 1 && !isLastParagraph) {
                        ++runEnd;
                        ++runStart;
                    }
                    continue;
                }
                if ( autoNumber > 0 && content.equals(slideNumberPlaceholder))
                    content = content.replace(slideNumberPlaceholder, autoNumber + "");
                // Example: a non-last paragraph at offset 0 with runs "ab" and "cd". The second
                // run has runStart 2 and runEnd 5, which takes in the newline. nextRunStart
                // becomes 3 here and 5 after the text length is added.
                runEnd = runStart + content.length();
                int nextRunStart = runStart;
                //runEnd++ because a '\n' char was appended at the end of the run
                //for every paragraph but the last one
                if (i == par.getRuns().size() - 1 && !isLastParagraph) {
                    ++runEnd;
                    ++nextRunStart;
                }

                // Set span font characteristics
                CharacterRunProperties font = run.getProps();
                if (font != null) {
                    // Only runs that have properties get spans. nextRunStart is advanced by the
                    // text length only inside this block.
                    String typeface = font.getLatinTypeface();

                    // Apply the horizontal scale registered for the typeface
                    if (Quickpoint.fontFaceSizes.containsKey(typeface)) {
                        applySpan(new ScaleXSpan(Quickpoint.fontFaceSizes.get(typeface)), runStart, runEnd, text, usePowerPointStyleWritingSparse);
                    }

                    if (typeface == null) typeface = "";
                    if (typeface != null && typeface != "") {
                        applySpan(new TypefaceSpan(typeface), runStart, runEnd, text, usePowerPointStyleWritingSparse);
                    }

                    // null means no colour was read; the run then falls back to textColor.
                    Integer uiColor = null;
                    if( font.getSolidColor() != null )
                        uiColor = font.getSolidColor().getColorValue();
                    if (uiColor == null) uiColor = textColor;
                    applySpan(new QPForegroundColorSpan(font.getFill(), uiColor), runStart, runEnd, text, usePowerPointStyleWritingSparse);

                    // The size is read in hundredths of a point, so 2400 gives 24. A missing or
                    // zero size becomes 18.
                    int fontSize = 0;
                    if(font.getFloatFontSize() != null)
                        fontSize = (int) (font.getFloatFontSize() / 100.0F); //Apply Font sizing for this run
                    // Default font size
                    if (fontSize == 0) fontSize = 18;
                    //Apply Default color of text as bullet color in case of null
                    if (!colorSet) {
                        defaultColor = uiColor;
                        colorSet = true;
                    }
                    //Apply first found font size as paragraph level font size for the paragraph's bullets
                    if (!fontSizeSet) {
                        firstFontSize = fontSize;
                        fontSizeSet = true;
                    }

                    // Font size adjustment workaround for the font "맑은 고딕"
                    if (typeface != null &&
                            typeface.equals(String.valueOf((char) 47569) +
                                            String.valueOf((char) 51008) +
                                            String.valueOf((char) 0x20) +
                                            String.valueOf((char) 44256) +
                                            String.valueOf((char) 46357))) {
                                    --fontSize;
                            }
                    applySpan(new AbsoluteSizeSpan(fontSize), runStart, runEnd, text, usePowerPointStyleWritingSparse);

                    // 100000 is 100%, so 150000 gives a relative size of 1.5. A missing value
                    // leaves 1.
                    float fontWidth = 1;
                    if(font.getTextBody() !=null && font.getTextBody().getBodyProperties() != null
                            && font.getTextBody().getBodyProperties().getFontScale() != null)
                        fontWidth = (font.getTextBody().getBodyProperties().getFontScale().intValue()) / (float) 100000;
                    //Apply the percentage modifier to the TextPaint
                    applySpan(new RelativeSizeSpan(fontWidth), runStart, runEnd, text, usePowerPointStyleWritingSparse);

                    if(font.getFill() instanceof GradientFill) {
                        applySpan(new QPGradientFillSpan(font.getFill()), runStart, runEnd, text, usePowerPointStyleWritingSparse);
                    }

                    Boolean isBold = font.getBold();
                    if (isBold == null)   // Set bold if inherited as bold
                        isBold = inheritedBold != null ? inheritedBold : false;

                    Boolean isItalic = font.getItalic();
                    if (isItalic == null) // Set italic if inherited as italic
                        isItalic = inheritedItalic != null ? inheritedItalic : false;

                    // Set bold italic, bold or italic depending on the properties
                    if (isBold && isItalic) applySpan(new StyleSpan(Typeface.BOLD_ITALIC), runStart, runEnd, text, usePowerPointStyleWritingSparse);
                    else if (isBold) applySpan(new StyleSpan(Typeface.BOLD), runStart, runEnd, text, usePowerPointStyleWritingSparse);
                    else if (isItalic) applySpan(new StyleSpan(Typeface.ITALIC), runStart, runEnd, text, usePowerPointStyleWritingSparse);
                    else applySpan(new StyleSpan(Typeface.NORMAL), runStart, runEnd, text, usePowerPointStyleWritingSparse);

                    // Set strike through
                    if (font.isSingleStrike() || font.isDoubleStrike())
                        applySpan(new StrikethroughSpan(), runStart, runEnd, text, usePowerPointStyleWritingSparse);

                    // Set underline
                    String uLineString = font.getUnderline();
                    if (uLineString != null && !uLineString.equals("none"))
                        applySpan(new UnderlineSpan(), runStart, runEnd, text, usePowerPointStyleWritingSparse);
                    // Applied again after the super- or subscript span, so the run keeps its
                    // absolute size instead of the smaller script size.
                    AbsoluteSizeSpan supSubSize = new AbsoluteSizeSpan(fontSize);

                    // Set superscript and subscript
                    String superSubScript = font.getVerticalString();
                    if (superSubScript != null) {
                        // Set superscript modifiers
                        if (superSubScript.equals("super")) {
                            applySpan(new SuperscriptSpan(), runStart, runEnd, text, usePowerPointStyleWritingSparse);
                        }
                        // Set subscript modifiers
                        if (superSubScript.equals("sub")) {
                            applySpan(new SubscriptSpan(), runStart, runEnd, text, usePowerPointStyleWritingSparse);
                        }
                        // Apply the vertSpan font modifications to the span
                        applySpan(supSubSize, runStart, runEnd, text, usePowerPointStyleWritingSparse);
                    }

                    // From here nextRunStart points at the start of the next run, past this run's
                    // text and any trailing newline.
                    nextRunStart += content.length();

                    // Set hyperlink
                    String hyperLink = font.getHyperlinkId();
                    if (hyperLink != null && !(run instanceof TextBreak)) {
                        QOClickableSpan span = createClickableSpan(hyperLink, font.getLinkColor(), font.getHlinkClickId());
                        applySpan(span, runStart, runEnd, text, usePowerPointStyleWritingSparse);
                    }

                    // Apply Line break
                    if (run instanceof TextBreak) {
                        // Remember where the text after the break starts
                        breakRuns.add(nextRunStart);
                        TextBreak tbreak = (TextBreak) run;
                        QPTextbreakSpan tspan = new QPTextbreakSpan(tbreak);
                        // 33 is Spannable.SPAN_EXCLUSIVE_EXCLUSIVE. The break span covers only the
                        // break's first character.
                        text.setSpan(tspan, runStart, runStart + 1, 33);
                    }
                    if (run instanceof TextField) {
                       TextField field = (TextField) run;
                       QPTextFieldSpan fieldSpan = new QPTextFieldSpan(field);
                       text.setSpan(fieldSpan, runStart, runEnd, 33);
                    }
                }
                runStart = nextRunStart;
            }

            // Merge similar ClickableSpans
            mergeClickableSpans(text);

            ParagraphProperties paraSet = par.getProps();
            if (paraSet != null) {
                // Set indent level, margin and alignment values
                int indent = 0;
                int marginL = 0;
                int alignment = 0; // left
                // Converts EMU to points at 12700 per point, so 25400 gives 2.
                if (paraSet.getIndent() != null) indent = paraSet.getIndent() / 12700;
                if (paraSet.getMarL() != null) marginL = paraSet.getMarL() / 12700;
                String align = par.getProps().getAlgn();
                if (align != null) {
                    if (align.equals("l")) alignment = 0;
                    else if(align.equals("r")) alignment = 1;
                    else if(align.equals("ctr")) alignment = 2;
                    else if(align.equals("just")) alignment = 3;
                }

                // Apply alignment
                applySpan(new QOAlignmentSpan(alignment), start, runStart, text, usePowerPointStyleWritingSparse);

                // Set line spacing, space above and below values (100000 = 100%)
                int lineSpacing = paraSet.getLineSpacing() == null ? 100000 : paraSet.getLineSpacing();
                Integer textInset = 0;
                TextBody body = paraSet.getTextBody();
                if (body != null) {
                    if (paraSet.getLineSpacing() == null || paraSet.isLineSpacingPercent())
                        if (body.getBodyProperties().getLineSpacingReduction() != null)
                                textInset = body.getBodyProperties().getLineSpacingReduction();
                }

                // With a percent spacing, 100000 (100%) becomes 10 after the division below. The
                // inset is subtracted before that division.
                lineSpacing -= textInset;
                int spaceBefore = paraSet.getSpaceBefore() == null ? 0 : paraSet.getSpaceBefore();
                int spaceAfter = paraSet.getSpaceAfter() == null ? 0 : paraSet.getSpaceAfter();

                // Check whether the line spacing is defined in percent
                if (paraSet.isLineSpacingPercent())     lineSpacing /= 10000;
                // Check whether the space before is defined in percent
                if (paraSet.isSpaceBeforePercent())     spaceBefore /= 10000;
                // Check whether the space after is defined in percent
                if (paraSet.isSpaceAfterPercent())      spaceAfter /= 10000;

                // Apply collected spacings to QOLineSpacingSpan
                QOLineSpacingSpan lss = new QOLineSpacingSpan(spaceBefore, spaceAfter, lineSpacing);
                if (paraSet.isLineSpacingPercent()) lss.setLineSpacingPercent();
                if (paraSet.isSpaceBeforePercent()) lss.setSpaceBeforePercent();
                if (paraSet.isSpaceAfterPercent()) lss.setSpaceAfterPercent();
                applySpan(lss, start, runStart, text, usePowerPointStyleWritingSparse);

                // Normalize negative values
                indent = marginL != 0 && indent > 0 ? marginL + indent : (indent == 0 ? marginL : indent);
                indent = indent < 0
                        ? marginL == 0 && !paraSet.hasBullet()
                            ? 0 : marginL == 0 && paraSet.hasBullet() ? Math.abs(indent) : indent
                        : indent;
                // Negative indent with a margin. Margin 20 and indent -10 gives 10 when hasBullet() is
                // false. When hasBullet() is true it gives margin 10 and indent 20. With indent -30 and
                // hasBullet() true the indent becomes 30.
                if (marginL != 0 && indent < 0) {
                    if (-indent >= marginL) {
                        if (paraSet.hasBullet()) indent = Math.abs(indent) - marginL + marginL;
                    } else if (!paraSet.hasBullet()) {
                        indent = marginL + indent;
                    } else {
                        marginL = Math.abs(marginL + indent);
                        indent = Math.abs(indent) + Math.abs(marginL);
                    }
                }

                // Paragraph level span applications
                if (paraSet.hasBullet()) {
                    // Get bullet properties
                    if (paraSet.hasBuAutoNum() || paraSet.getBuChar() != null || paraSet.getBuBlip() != null) {

                        // Get symbol value of the bullet, picture bullets get a placeholder
                        String buChar = paraSet.getBulletChar();
                        // With no character set but paraSet.getBuBlip() present, a bullet character is
                        // used in its place.
                        if( ( buChar == null ) && paraSet.getBuBlip()!= null) {
                            buChar = String.valueOf( '•' );
                        }
                        // Get symbol bullet typeface, returns null if not set
                        String buCharTypeface = paraSet.getBulletFontTypeface();

                        // Set default values for bullet scaling parameters
                        int buCharSize = 100;
                        boolean isBuSizeScaled = true;

                        // Get size scaling set for the run
                        if (paraSet.getBuSzPct() != null) {
                            // Set size scaling of bullet by percentage
                            buCharSize =  paraSet.getBuSzPct().val / 1000; // normalize from (100000 = 100%) to (100 = 100%)
                        } else if (paraSet.getBuSzPts() != null) {
                            // Set size of bullet in points
                             // normalize from (1/100) pt = 1 pt to 1 pt = 1 pt
                             // flag for absolute sized bullet
                            isBuSizeScaled = false;
                            // Hundredths of a point, so 2400 becomes 24. The flag marks the size
                            // as absolute rather than a scale.
                            buCharSize = paraSet.getBuSzPts().val / 100;
                        }

                        // Getting the font size based on the percentage value
                        Paint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                        paint.setTextSize(buCharSize);

                        // Check whether the bullet color follow the text color
                        boolean bulletColorFollowText = paraSet.getBuClr() == null;
                        // Override bullet color using buClr value, if set
                        int bulletColor = bulletColorFollowText
                                        ? (colorSet ? defaultColor : Color.BLACK)
                                        : paraSet.getBuClr().getColorValue();

                        // Width of auto numbered bullets
                        int bulletWidth = paraSet.getAutonumCounter() - paraSet.getAutoNumStartAt() + 2;
                        // Kept at least 1, so a non-positive difference still gives a usable
                        // width.
                        bulletWidth = bulletWidth <= 0 ? 1: bulletWidth;
                        // Get auto number bullet
                        QPBulletSpan bulletSpan = paraSet.hasBuAutoNum()
                                ? new QPBulletSpan(bulletColor, bulletColorFollowText, paraSet.getAutoNumType(),
                                paraSet.getAutoNumStartAt(), -1, paraSet.getLvl(), bulletWidth, buCharSize,
                                isBuSizeScaled, marginL, buCharTypeface, firstFontSize, alignment != 0)
                                : new QPBulletSpan(bulletColor, bulletColorFollowText,
                                buChar, buCharSize, isBuSizeScaled, paraSet.getLvl(), marginL, firstFontSize, buCharTypeface, alignment != 0);
                                // Apply the bullet to the whole paragraph if it does not have any line break
                        if (breakRuns.size() == 0) {
                            applySpan(bulletSpan, start, runStart, text, usePowerPointStyleWritingSparse);
                        } else {
                            applySpan(bulletSpan, start, breakRuns.get(0), text, usePowerPointStyleWritingSparse);
                            int totalBreaks = breakRuns.size();
                            for (int breakIndex = 1; breakIndex < totalBreaks; breakIndex++) {
                                // Apply a bullet to each line break
                                bulletSpan = paraSet.hasBuAutoNum()
                                        ? new QPBulletSpan(bulletColor, bulletColorFollowText, paraSet.getAutoNumType(),
                                        paraSet.getAutoNumStartAt(), -1, paraSet.getLvl(), bulletWidth, buCharSize,
                                        isBuSizeScaled, marginL, buCharTypeface, firstFontSize, alignment != 0)
                                        : new QPBulletSpan(bulletColor, bulletColorFollowText,
                                        buChar, buCharSize, isBuSizeScaled, paraSet.getLvl(), marginL, firstFontSize, buCharTypeface, alignment != 0);
                                applySpan(bulletSpan, breakRuns.get(breakIndex - 1), breakRuns.get(breakIndex), text, usePowerPointStyleWritingSparse);
                            }
                            // The last segment is added only if text remains after the final
                            // break.
                            if (breakRuns.get(totalBreaks - 1) < runStart) {
                                bulletSpan = paraSet.hasBuAutoNum()
                                        ? new QPBulletSpan(bulletColor, bulletColorFollowText, paraSet.getAutoNumType(),
                                        paraSet.getAutoNumStartAt(), -1, paraSet.getLvl(), bulletWidth, buCharSize,
                                        isBuSizeScaled, marginL, buCharTypeface, firstFontSize, alignment != 0)
                                        : new QPBulletSpan(bulletColor, bulletColorFollowText,
                                        buChar, buCharSize, isBuSizeScaled, paraSet.getLvl(), marginL, firstFontSize, buCharTypeface, alignment != 0);
                                applySpan(bulletSpan, breakRuns.get(breakRuns.size() - 1), runStart, text, usePowerPointStyleWritingSparse);
                            }
                        }
                    }
                }
                // Apply margin only if the paragraph is indented or the paragraph has an indented line
                if (marginL != 0 || indent != 0) {
                    // The first segment uses the indent's absolute value. Segments after a break
                    // use the margin for both values.
                    QPLeadingMarginSpan lms = new QPLeadingMarginSpan(paraSet.getLvl(), Math.abs( indent ), marginL);
                    // Apply the margin to the whole paragraph if it does not have any line break
                    if (breakRuns.size() == 0) {
                        applySpan(lms, start, runStart, text, usePowerPointStyleWritingSparse);
                    } else {
                        QPLeadingMarginSpan rlms = new QPLeadingMarginSpan(paraSet.getLvl(), marginL, marginL);
                        applySpan(lms, start, breakRuns.get(0), text, usePowerPointStyleWritingSparse);
                        int totalBreaks = breakRuns.size();
                        for (int breakIndex = 1; breakIndex < totalBreaks; breakIndex++) {
                            applySpan(rlms, breakRuns.get(breakIndex - 1), breakRuns.get(breakIndex),
                                    text, usePowerPointStyleWritingSparse);
                        }
                        if (breakRuns.get(totalBreaks - 1) < runStart) {
                            applySpan(rlms, breakRuns.get(breakRuns.size() - 1), runStart, text, usePowerPointStyleWritingSparse);
                        }
                    }
                }
            }
            // The next paragraph starts where this paragraph's last run ended. If the paragraph
            // has no runs, start stays the same.
            start = runEnd;
        }

        return text;
    }

    // Merges adjacent clickable spans that share the same hyperlink
    private static void mergeClickableSpans(QOSpannableStringBuilder spannableStringBuilder) {
        // A range is merged only with the ranges that follow it in the array. Each must start
        // exactly where the merged range ends and carry an equal hyperlink.
        SpanRange[] spanRanges = spannableStringBuilder.getSpanRanges(QOClickableSpan.class);
        if (spanRanges != null) {
            int i = 0;
            while (i < spanRanges.length) {
                QOClickableSpan cSpan = (QOClickableSpan) spanRanges[i].getSpan();
                String hLink = cSpan.getHyperlink();
                int span1Start = spanRanges[i].getStart();

                // Initialize with the end position of first span
                int span1End = spanRanges[i].getEnd();

                int j = i + 1;
                for (; j < spanRanges.length; j++) {
                    QOClickableSpan ncSpan = (QOClickableSpan) spanRanges[j].getSpan();
                    String nhLink = ncSpan.getHyperlink();

                    // Scan for spans with similar properties adjacent to it
                    if (spanRanges[j].getStart() != span1End || !nhLink.equals(hLink)) break;
                    // Recreate spans with new end position
                    span1End = spanRanges[j].getEnd();
                    spannableStringBuilder.removeSpan(ncSpan);
                }

                // When spans were merged, the first span is replaced by a new one that covers the
                // whole range.
                if (j > i + 1) {
                    applySpan(createClickableSpan(cSpan.getHyperlink(), cSpan.getLinkColor(), cSpan.getClickUrl()), span1Start, span1End, spannableStringBuilder, false);
                    spannableStringBuilder.removeSpan(cSpan);
                }else{
                    // Nothing was merged, so the next iteration moves on to the following range.
                    j = i + 1;
                }
                i = j;
            }
        }
    }

    // Upper-cases each character on its own, so the result keeps the length of the input
    private static String toUpperCaseSameLength(String s) {
        char[] chars = s.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            chars[k] = Character.toUpperCase(chars[k]);
        }
        return new String(chars);
    }

    /**
     * Used for both new and merged links, so a merged link keeps the first span's colour and click
     * URL.
     */
    private static QOClickableSpan createClickableSpan(String hyperLink, int linkColor, String clickUrl) {
        QOClickableSpan clickSpan = new QOClickableSpan(hyperLink);
        // Set url color
        clickSpan.setLinkColor(linkColor);
        // Set url text
        clickSpan.setClickUrl(clickUrl);
        return clickSpan;
    }

    /**
     * Sets the span on the text between the given start and end values.
     *
     * @param what the span
     * @param start start position
     * @param end end position
     * @param spannableStringBuilder the text
     * @param usePowerPointStyleWritingSparse skips color, typeface and line spacing spans
     */
    private static void applySpan(Object what, int start, int end, QOSpannableStringBuilder spannableStringBuilder, boolean usePowerPointStyleWritingSparse) {
        // Reversed ranges are ignored. An empty range (start equal to end) is still set.
        if (start > end) {
            return;
        }

        // In sparse mode, colour, line spacing and typeface spans are dropped. All other spans are
        // applied.
        if (usePowerPointStyleWritingSparse && (
                what instanceof QPForegroundColorSpan || what instanceof QOLineSpacingSpan || what instanceof TypefaceSpan)) {
            return;
        }

        // A span that starts at 0 is inclusive at both ends, so text inserted before the first
        // character takes on its style. Otherwise text typed at the end extends the span.
        spannableStringBuilder.setSpan(what, start, end, start == 0 ? Spannable.SPAN_INCLUSIVE_INCLUSIVE : Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }
}
