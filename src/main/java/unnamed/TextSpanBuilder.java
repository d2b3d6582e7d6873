/*
 * Converts a shape's paragraphs and character runs into a spannable string, and back again. The
 * constructor builds the text and covers each paragraph with a ParagraphPropsSpan and each run
 * with a RunPropsSpan. In the other direction, applySpanRange cuts a region at tracked span edges
 * via adjustSpanEnd and hands each piece to applySpans. applySpans either appends a new paragraph
 * to the shape, or adds a run built from the piece's spans to the target's current paragraph. For
 * a given target, a paragraph-style call must therefore come before its run calls.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ParagraphStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.spans.QPBulletSpan;
import com.qo.android.quickpoint.spans.QPForegroundColorSpan;
import com.qo.android.quickpoint.spans.QPLeadingMarginSpan;
import com.qo.android.quickpoint.spans.QPTextbreakSpan;
import com.qo.android.spans.QOAlignmentSpan;
import com.qo.android.spans.QOClickableSpan;
import com.qo.android.utils.QOSpannableStringBuilder;

import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

/**
 * Builder that converts shape text content to Spannable content for the
 * TextView, and static applySpans method constructs a model from spans.
 *
 */
public final class TextSpanBuilder {

    /** Shape to work on */
    public final AbstractShape shape;
    
    /** Shape index on slide */
    public int shapeIndex;

    /**
     * Persistent spannable string to be used in the TextView for text
     * editing.
     */
    public QOSpannableStringBuilder text;

    /**
     * Converts paragraph and run properties for the given shape to the span
     * form. On creation, the TextSpanBuilder will initialize its attributes to
     * the shape's current state, and result in the text attribute.
     * 
     * @param shape to work with
     */
    public TextSpanBuilder(final AbstractShape shape, final int shapeIndex) {

        this.shape = shape;
        this.shapeIndex = shapeIndex;
        int paragraphStart = 0;
        // The text is built first, because every span below is placed by offsets into it.
        text = QPUtils.buildShapeText(this.shape);
        List<Paragraph> paragraphs = shape.getParagraphs();

        for (int i = 0; i < paragraphs.size(); i++) {
            Paragraph paragraph = paragraphs.get(i);
            // Only a span beginning at index 0 is inclusive at its start, so text typed before
            // everything still falls inside the first paragraph's span.
            int spanFlags = (paragraphStart == 0) ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE;

            // Each paragraph span also covers the separator after its text, hence the + 1, and the
            // last span is clamped to the text length. For example, "Hi" and "All" in "Hi\nAll"
            // give [0,3), then [3,7) clamped to [3,6).
            int paragraphEnd = paragraphStart + paragraph.getText().length() + 1;
            paragraphEnd = paragraphEnd > text.length() ? text.length() : paragraphEnd;
            Object span = new ParagraphPropsSpan(paragraph.getProps());

            text.setSpan(span, paragraphStart, paragraphEnd, spanFlags);

            int spanStart = paragraphStart;
            List<CharacterRun> characterRuns = paragraph.getRuns();

            for (int j = 0; j < characterRuns.size(); j++) {
                CharacterRun characterRun = characterRuns.get(j);

                // Runs without text get no span and do not advance spanStart.
                if (characterRun.getText() != null) {

                    // spanStart never falls below paragraphStart, so the sum is zero only for a
                    // span at index 0 of the whole text.
                    spanFlags = paragraphStart + spanStart == 0 ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
                    // The last run is stretched to the paragraph end so the separator belongs to
                    // it; earlier runs cover only their own text. For example, runs "H" and "i" at
                    // offset 0 give [0,1) and [1,3).
                    int spanEnd = (j == characterRuns.size() - 1) ? paragraphEnd : characterRun.getText().length() + spanStart;
                    span = new RunPropsSpan(characterRun.getProps());

                    text.setSpan(span, spanStart, spanEnd, spanFlags);
                    spanStart = spanEnd;
                }
            }

            // The next paragraph begins where this span ended, after its separator.
            paragraphStart = paragraphEnd;
        }
    }

    /**
     * Returns the end of the first piece of [start, end) that no tracked span boundary crosses.
     * First the end is pulled back to the nearest tracked span end inside the region, then to any
     * tracked span start between start and that new end. Spans ending at 0 are ignored. For
     * example, region [0,10) with tracked spans [0,4) and [6,10) returns 4.
     */
    private static int adjustSpanEnd(Editable text, int start, int end, Class clazz) {
        // Both the clazz filter and isTrackedSpan apply, so only spans of that type that also pass
        // the exact-class check can cut the region.
        Object[] spans = text.getSpans(start, end, clazz);
        int spanCount = spans.length;

        for (int z = 0; z < spanCount; z++) {
            int spanEnd = text.getSpanEnd(spans[z]);
            if (isTrackedSpan(spans[z]) && end > spanEnd && spanEnd > 0) {
                end = spanEnd;
            }
        }
        for (int z = 0; z < spanCount; z++) {
            int spanStart = text.getSpanStart(spans[z]);
            if (isTrackedSpan(spans[z]) && spanStart > start && spanStart < end) {
                end = spanStart;
            }
        }
        return end;
    }

    /**
     * Convert spans in text region to run properties
     * 
     * @param text
     *            original content
     * @param start
     *            region start index
     * @param end
     *            region end index
     * @param target
     *            The span target which is the paragraph or a character run.
     * @param clazz
     *            a class of span that was modified
     */
    public static void applySpans(final Editable text, final int start, final int end, SpanTarget target, final Class clazz) {

        // The class passed in decides the mode: ParagraphStyle starts a new paragraph, and any
        // other class adds a run.
        if (clazz.equals(ParagraphStyle.class)) {
            ParagraphSpanTarget paragraphTarget = ((ParagraphSpanTarget) target);
            ParagraphPropsSpan[] paragraphPropsSpans = text.getSpans(start, end, ParagraphPropsSpan.class);
            ParagraphProperties paragraphProperties = null;
            // When several ParagraphPropsSpans overlap the region, the last one returned wins;
            // with none, empty properties are used.
            for (ParagraphPropsSpan span : paragraphPropsSpans) {
                paragraphProperties = span.getProperties();
            }
            if( paragraphProperties == null ){
                paragraphProperties = new ParagraphProperties();
            }
            paragraphTarget.paragraph = new Paragraph( paragraphProperties );
            // The new paragraph is appended after the shape's current last paragraph and kept in
            // the target for later run calls.
            paragraphTarget.textOwner.shape.insertParagraph(paragraphTarget.paragraph, paragraphTarget.textOwner.shape.getParagraphs().size());
        } else {
            // In both run cases the run is appended to the target's paragraph. The target must
            // therefore be a ParagraphSpanTarget whose paragraph an earlier ParagraphStyle call
            // has set.
            QPTextbreakSpan[] characterRunSpans = text.getSpans(start, end, QPTextbreakSpan.class);

            CharacterRun characterRun = null;
            // If the region holds a QPTextbreakSpan, that span's existing run is reused unchanged:
            // no properties are collected and its text is not reset.
            if (characterRunSpans.length > 0) {
                characterRun = characterRunSpans[0].getCharacterRun();
            } else {
                characterRun = new CharacterRun();
                CharacterRunProperties properties = characterRun.getProps();
                CharacterRunProperties rProperties = new CharacterRunProperties();

                // The font size stays 0 until an AbsoluteSizeSpan is seen; superscript or
                // subscript spans later in the loop double this value.
                Float newFontSize = 0.0F;

                Object[] spans = text.getSpans(start, end, Object.class);
                for (int i = 0; i < spans.length; i++) {
                    Object currentSpan = spans[i];
                    int startNew = text.getSpanStart(currentSpan);
                    int endNew = text.getSpanEnd(currentSpan);
                    int flagsNew = text.getSpanFlags(currentSpan);
                    // A span that only touches the region is treated as outside when its touching
                    // edge is exclusive. For example, for region [4,8), a span starting at 8
                    // flagged SPAN_EXCLUSIVE_INCLUSIVE or SPAN_EXCLUSIVE_EXCLUSIVE is excluded. So
                    // is one ending at 4 flagged SPAN_INCLUSIVE_EXCLUSIVE or
                    // SPAN_EXCLUSIVE_EXCLUSIVE.
                    boolean intersectStartInclusive = startNew == end && (flagsNew == Spanned.SPAN_EXCLUSIVE_INCLUSIVE || flagsNew == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    boolean intersectEndInclusive = endNew == start && (flagsNew == Spanned.SPAN_INCLUSIVE_EXCLUSIVE || flagsNew == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    boolean intersectSpan = intersectStartInclusive ? false : (intersectEndInclusive ? false : true);
                    if (intersectSpan) {
                        // currently supported style spans
                        if (currentSpan instanceof RunPropsSpan) {
                            // Takes the first RunPropsSpan in the region, which need not be
                            // currentSpan when several overlap.
                            rProperties = text.getSpans(start, end, RunPropsSpan.class)[0].getProperties();
                        } else if (currentSpan instanceof QPForegroundColorSpan) {
                            // Tested before ForegroundColorSpan, so a QPForegroundColorSpan sets
                            // only the link color and never the fill.
                            properties.setLinkColor(((QPForegroundColorSpan) currentSpan).getColor());
                        } else if (currentSpan instanceof ForegroundColorSpan) {
                            ForegroundColorSpan cspan = (ForegroundColorSpan) currentSpan;
                            int color = cspan.getForegroundColor();
                            SolidFill fill = new SolidFill( color );
                            properties.setSolidColor( fill.getColor());
                            properties.setFill(fill);
                        } else if (currentSpan instanceof TypefaceSpan) {
                            TypefaceSpan fontSpan = (TypefaceSpan) currentSpan;
                            properties.setLatinTypeface(fontSpan.getFamily());
                            // Pitch family and charset come from rProperties, so they are copied
                            // only if a RunPropsSpan appeared earlier in the spans array.
                            String panose = rProperties.getLatinPitchFamily();
                            if (panose != null) {
                                properties.setLatinPitchFamily(panose);
                            }
                            String pitchFamily = rProperties.getLatinCharset();
                            if (pitchFamily != null) {
                                properties.setLatinCharset(pitchFamily);
                            }
                        } else if (currentSpan instanceof AbsoluteSizeSpan) {
                            AbsoluteSizeSpan sizeSpan = (AbsoluteSizeSpan) currentSpan;
                            // For example, a size of 18 is stored as 1800.
                            newFontSize = (float) (sizeSpan.getSize() * 100);
                            properties.setFloatFontSize(newFontSize);
                        } else if (currentSpan instanceof StyleSpan) {
                            StyleSpan styleSpan = (StyleSpan) currentSpan;
                            // Both bits may be set: Typeface.BOLD_ITALIC triggers both changes,
                            // and a plain style triggers neither.
                            int mask = styleSpan.getStyle();
                            boolean isItalic = (mask & Typeface.ITALIC) == Typeface.ITALIC;
                            boolean isBold = (mask & Typeface.BOLD) == Typeface.BOLD;
                            if (isBold) {
                                properties.onBooleanChanged(Boolean.valueOf(true));
                            }
                            if (isItalic) {
                                properties.onBooleanChanged2(Boolean.valueOf(true));
                            }
                        } else if (currentSpan instanceof UnderlineSpan) {
                            properties.onStringChanged4("sng");
                        } else if (currentSpan instanceof StrikethroughSpan) {
                            properties.onBooleanChanged5(Boolean.valueOf(true));
                        } else if (currentSpan instanceof QOClickableSpan) {
                            QOClickableSpan hyperlink = (QOClickableSpan) currentSpan;
                            properties.setHlinkClickId(hyperlink.getHyperlink());
                        } else if (currentSpan instanceof SuperscriptSpan || currentSpan instanceof SubscriptSpan) {
                            // Nothing changes unless the run's properties already hold a vertical
                            // string. In that case the size becomes twice newFontSize (1800
                            // becomes 3600, or 0 if no size span came first), and "super" or "sub"
                            // is written back.
                            String baseline = properties.getVerticalString();
                            String defaultFontSize = String.valueOf(properties.getBaseline());
                            if (baseline != null) {
                                properties.setFloatFontSize(Float.valueOf(newFontSize.floatValue() * 2.0F));
                                if (baseline.equals("super")) {
                                    properties.onStringChanged7("super");
                                }
                                if (baseline.equals("sub")) {
                                    properties.onStringChanged7("sub");
                                }
                            }
                        }
                    }
                }

                // Without a RunPropsSpan, rProperties is a freshly created object, so the
                // hyperlink comes from that new instance.
                properties.setHyperlink(rProperties.getHyperlink());

                // Properties from the individual spans are applied first, then those of the
                // RunPropsSpan; the run's text is the characters of the region.
                characterRun.applyProps(properties);
                characterRun.applyProps(rProperties);
                characterRun.setText(text.subSequence(start, end).toString());
            }
            ((ParagraphSpanTarget) target).paragraph.addRun(characterRun);
        }
    }

    /**
     * Checks, if a given span should be taken into account, when styles are
     * converted between models.
     * 
     * @param span
     * @return true if the span should be converted, false otherwise
     */
    private static boolean isTrackedSpan(Object span) {

        // Classes are compared with equals, so subclasses of the listed span types are not
        // tracked.
        Class currentSpanClass = span.getClass();
        return (currentSpanClass.equals(QPForegroundColorSpan.class) || 
                currentSpanClass.equals(ForegroundColorSpan.class) ||
                currentSpanClass.equals(StyleSpan.class) ||
                currentSpanClass.equals(UnderlineSpan.class) || 
                currentSpanClass.equals(TypefaceSpan.class) ||
                currentSpanClass.equals(AbsoluteSizeSpan.class) ||
                currentSpanClass.equals(StrikethroughSpan.class) ||
                currentSpanClass.equals(QPTextbreakSpan.class) ||
                currentSpanClass.equals(QOClickableSpan.class) ||
                currentSpanClass.equals(QOAlignmentSpan.class) ||
                currentSpanClass.equals(QPLeadingMarginSpan.class) ||
                currentSpanClass.equals(QPBulletSpan.class) ||
                currentSpanClass.equals(RunPropsSpan.class));
    }

    /**
     * Splits the spanned region into subregions at the tracked spans' ends
     * and starts and applies the spans of each subregion.
     * 
     * @param text
     *            original content
     * @param start
     *            region start index
     * @param end
     *            region end index
     * @param target
     *            Span target to what this method will apply span(s)
     * @param clazz
     *            a class of span that was modified
     */
    public static void applySpanRange(final Editable text, int start, final int end, SpanTarget target, final Class clazz) {
        int adjustedEnd = adjustSpanEnd(text, start, end, clazz);

        while (start < end) {
            applySpans(text, start, (adjustedEnd), target, clazz);

            // If no progress was made, the next piece starts one character later, so start
            // strictly grows and the loop ends once it reaches end.
            if (adjustedEnd <= start) {
                adjustedEnd = start + 1;
            }
            // The next piece's end is computed from where the current piece stopped, before start
            // moves there.
            int nextEnd = adjustSpanEnd(text, adjustedEnd, end, clazz);
            start = adjustedEnd;
            adjustedEnd = nextEnd;

        }
    }
}
