/*
 * Models one paragraph of a slide text body: its paragraph properties, an ordered list of
 * character runs, optional end-of-paragraph properties, and hyperlink specs. Parsed children
 * arrive through addChild2, and finishElement then makes sure at least one run exists, which
 * appendText relies on. createParagraphStyle turns the properties into layout parameters and, when
 * the paragraph has a bullet and text, a bullet span built by createBulletSpan.
 * createParagraphStyle also stores the pixel indent that the static indentOf later reads back, so
 * indentOf returns 0 until that method has run.
 */
package org.apache.poi.xslf.usermodel;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.spans.QOAlignmentSpan;
import com.qo.android.text.LinkSpec;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

import unnamed.BulletSpan;
import unnamed.DefaultParagraphStyle;
import unnamed.ElementNames;
import unnamed.IoUtils;
import unnamed.LayoutParams;
import unnamed.ParagraphSpacer;
import unnamed.ScaledItem;

public class Paragraph extends XSLFFullRoundtripContainer implements Cloneable
{
    private List<CharacterRun> runs = new ArrayList<CharacterRun>();
    private ArrayList<LinkSpec> links = new ArrayList<LinkSpec>();;
    /**
     * Fixed once at construction from the identity hash, so it stays the same even if the runs
     * change later.
     */
    public final int uid = hashCode();
    /**
     * Pixel indent written by each createParagraphStyle call and read by indentOf.
     */
    private int indentAttr;

    private ParagraphProperties props;
    private EndParagraphProperties endProps;

    public static int indentOf(Paragraph paragraph)
    {
        return paragraph.indentAttr;
    }

    public Paragraph(XmlPullParser parser)
    {
        super(parser);
    }

    /**
     * Bullet color and size come first from the first run, then paragraph bullet settings override
     * them, then fixed defaults fill any gaps. The spell-checker variant always uses grey.
     */
    public BulletSpan createBulletSpan(ParagraphProperties paragraphProps, boolean forSpellChecker)
    {
        Integer color = null;
        CharacterRun run;

        if (runs.size() > 0)
        {
            run = runs.get(0);

            if (run.getProps() != null && run.getProps().getSolidColor() != null)
            {
                color = run.getProps().getSolidColor().getColorValue();
            }

        }

        if (paragraphProps.hasBuClr() && paragraphProps.getBuClr() != null)
        {
            // Paragraph bullet color overrides the text color
            color = paragraphProps.getBuClr().getColorValue();
        }

        if (color == null)
        {
            color = 0xFF000000;
        }

        Integer bulletSize = null;

        if (runs.size() > 0)
        {
            run = runs.get(0);
            // Start from the font size of the first text run
            if ((run.getProps() != null) && (run.getProps().getFloatFontSize() != null))
            {
                // Font sizes are in hundredths of a point, so a size of 1800 gives an 18-point
                // bullet.
                bulletSize = Integer.valueOf(run.getProps().getFloatFontSize().intValue() / 100);
            }

        }

        if (paragraphProps.hasBuSize())
        {
            // Paragraph Bullet size overrides font size
            if (paragraphProps.getBuSzPct() != null)
            {
                run = runs.size() > 0 ? runs.get(0) : null;

                if (run != null && (run.getProps() != null) && (run.getProps().getFloatFontSize() != null))
                {
                    // The percentage is in thousandths of a percent. For example, font 1800 with
                    // 75000 (75%) gives 1800 * 75000 / 1e7 = 13.5, truncated to 13.
                    bulletSize = Integer.valueOf((int) (run.getProps().getFloatFontSize().floatValue()
                            * paragraphProps.getBuSzPct().val.intValue() / 1E07F));
                }
            }
            else if (paragraphProps.getBuSzPts() != null)
            {
                // Point bullet size is also in hundredths, so 2400 gives 24.
                bulletSize = Integer.valueOf(paragraphProps.getBuSzPts().val.intValue() / 100);
            }

        }

        if (bulletSize == null)
        {
            bulletSize = Integer.valueOf(18);
        }

        String bullet = "";

        if (paragraphProps.hasBuAutoNum())
        {
            // The start value plus the paragraph's auto-number counter gives this paragraph's
            // number; zero or negative results are clamped to 1.
            int autoNumStart = paragraphProps.getAutoNumStartAt() + paragraphProps.getAutonumCounter();

            if (autoNumStart <= 0)
            {
                autoNumStart = 1;
            }

            bullet = QPUtils.formatAutoNumber(paragraphProps.getAutoNumType().intValue(), autoNumStart, false);
        }
        else
        {
            bullet = paragraphProps.getBulletChar();
        }

        String font = ("Arial");

        // A bullet typeface is ignored for auto-numbered bullets, which keep the default font.
        if (paragraphProps.getBulletFontTypeface() != null && !paragraphProps.hasBuAutoNum())
        {
            // Paragraph bullet typeface overrides the default font
            font = paragraphProps.getBulletFontTypeface();
        }

        if (forSpellChecker)
        {
            color = 0xFF888888;
        }

        // The bullet size is doubled when it is handed to the spacer.
        return new ParagraphSpacer(this, color.intValue(), bulletSize.intValue() * 2, bullet, font, paragraphProps);
    }

    /**
     * Builds alignment, spacing and margin/indent settings from props, with defaults for any
     * missing value, and stores the pixel indent in indentAttr as a side effect.
     */
    public LayoutParams createParagraphStyle(boolean disableBold, boolean disableItalic)
    {

        QOAlignmentSpan spannableAlignment = new QOAlignmentSpan();

        String alignmentString = null;

        if (props != null)
        {
            alignmentString = props.getAlignment();
        }

        int alignment = 0;

        // Unrecognised or missing alignment values fall back to 0, the same as "l".
        if (alignmentString != null)
        {
            if (alignmentString.equals("l"))
            {
                alignment = 0;
            }
            else if (alignmentString.equals("r"))
            {
                alignment = 1;
            }
            else if (alignmentString.equals("ctr"))
            {
                alignment = 2;
            }
            else if (alignmentString.equals("just"))
            {
                alignment = 3;
            }
        }

        spannableAlignment.setAlignment(alignment);

        // The default 100000 becomes 100 after the percent division below.
        int lineSpacing = 100000;

        if (props != null && props.getLineSpacing() != null)
        {
            lineSpacing = props.getLineSpacing().intValue();
        }

        Integer spacingReduction = 0;

        if (props != null)
        {
            TextBody textBody = props.getTextBody();

            if (textBody != null)
            {
                // Body line-spacing reduction applies only when spacing is unset or
                // percentage-based. For example, 90000 minus 10000 gives 80000, which becomes 80.
                if (props.getLineSpacing() == null || props.isLineSpacingPercent())
                {
                    if (textBody.getBodyProperties() != null)
                    {
                        if (textBody.getBodyProperties().getLineSpacingReduction() != null)
                        {
                            spacingReduction = textBody.getBodyProperties().getLineSpacingReduction();
                        }
                    }
                }
            }
        }

        lineSpacing = lineSpacing - spacingReduction;
        int spaceBefore = 0;

        if (props != null && props.getSpaceBefore() != null)
        {
            spaceBefore = props.getSpaceBefore();
        }

        int spaceAfter = 0;

        if (props != null && props.getSpaceAfter() != null)
        {
            spaceAfter = props.getSpaceAfter();
        }

        // Without props, every value is treated as a percentage, so the defaults divide by 1000.
        boolean percentLineSpacing = (props == null) ? true : props.isLineSpacingPercent();
        boolean percentSpaceBefore = (props == null) ? true : props.isSpaceBeforePercent();
        boolean percentSpaceAfter = (props == null) ? true : props.isSpaceAfterPercent();

        if (percentLineSpacing)
        {
            // Percentages are in thousandths and point values in hundredths, hence the different
            // divisors.
            lineSpacing = lineSpacing / 1000;
        }
        else
        {
            lineSpacing = lineSpacing / 100;
        }

        if (percentSpaceBefore)
        {
            spaceBefore = spaceBefore / 1000;
        }
        else
        {
            spaceBefore = spaceBefore / 100;
        }

        if (percentSpaceAfter)
        {
            spaceAfter = spaceAfter / 1000;
        }
        else
        {
            spaceAfter = spaceAfter / 100;
        }

        ScaledItem spannableScaling = null;

        spannableScaling = new DefaultParagraphStyle(spaceBefore, spaceAfter, lineSpacing);

        spannableScaling.setBold(percentLineSpacing);
        spannableScaling.setUnderline(percentSpaceAfter);
        spannableScaling.setItalic(percentSpaceBefore);
        spannableScaling.setStrikethrough(disableBold);
        spannableScaling.setHidden(disableItalic);

        int indent = 0;

        if (props != null && props.getIndent() != null)
        {
            indent = props.getIndent().intValue();
        }

        indentAttr = IoUtils.toPixels(indent);

        int mL = 0, mR = 0;

        if (props != null && props.getMarL() != null)
        {
            mL = props.getMarL().intValue();
        }

        mL = IoUtils.toPixels(mL);

        if (props != null && props.getMarR() != null)
        {
            mR = props.getMarR().intValue();
        }

        mR = IoUtils.toPixels(mR);

        LayoutParams params;

        // A negative indent moves the first line left of the margin. For example, mL 100 and
        // indent -30 give {70, 0, 30, mR}, and the left value is floored at 0.
        if (indentAttr < 0)
        {
            // Negative indent: the first line hangs left of the margin
            int lMargin = mL + indentAttr;
            int firstLine = 0;

            params = new LayoutParams(spannableAlignment, spannableScaling, new int[] { Math.max(lMargin, firstLine),
                    0, Math.abs(indentAttr), mR });
        }
        else
        {
            int firstLine = 0;

            // Bulleted paragraphs get no first-line offset; otherwise the indent shifts the first
            // line.
            if (props != null && props.hasBullet())
            {
                firstLine = 0;
            }
            else
            {
                firstLine = indentAttr;
            }

            params = new LayoutParams(spannableAlignment, spannableScaling, new int[] { mL, firstLine, 0, mR });
        }

        // An empty paragraph gets no bullet even if its properties request one.
        if (props != null && props.hasBullet() && getText().length() > 0)
        {
            params.bullet = createBulletSpan(props, false);
        }

        return params;
    }

    @Override
    public Hashtable<String, String> getAttributes()
    {
        return null;
    }

    /**
     * Concatenates all run texts, skipping null ones; run start offsets are measured against this
     * string.
     */
    public String getText()
    {
        StringBuilder sb = new StringBuilder();

        for (CharacterRun r : runs)
        {
            if (r.getText() != null)
            {
                sb.append(r.getText());
            }
        }

        return sb.toString();
    }

    public ArrayList<LinkSpec> getLinks()
    {
        return links;
    }

    /**
     * Children are returned in the order properties, runs, end properties, leaving out any that
     * are absent.
     */
    @Override
    public List<XPOIStubObject> getChildren2()
    {
        List<XPOIStubObject> ret = new ArrayList<XPOIStubObject>();

        if (props != null)
        {
            ret.add(props);
        }

        ret.addAll(runs);

        if (endProps != null)
        {
            ret.add(endProps);
        }

        return ret;
    }

    public EndParagraphProperties getEndProps()
    {
        return endProps;
    }

    public ParagraphProperties getProps()
    {
        return props;
    }

    @Override
    public void finishElement()
    {
        // The run list is replaced before the base class finishes, so the checks below see only
        // runs added from that call on.
        runs = new ArrayList<CharacterRun>();
        super.finishElement();

        // A paragraph left with no runs gets one empty placeholder run, styled from the end
        // properties when present and otherwise taken from QPUtils.createDefaultRun.
        if (runs.size() == 0 && endProps != null)
        {
            CharacterRun defaultRun = new CharacterRun();
            defaultRun.applyProps(endProps);
            defaultRun.setText("");
            addRun(defaultRun);
        }
        else if (runs.size() == 0 && endProps == null)
        {
            addRun(QPUtils.createDefaultRun());
        }
    }

    /**
     * Text is appended to the last run unless that run is a break or field. In that case a new run
     * with cloned properties is started so the break or field keeps its own content. Throws on
     * null text or on an empty run list.
     */
    public void appendText(CharSequence cs)
    {
        if (cs == null)
        {
            throw new IllegalArgumentException("Trying to add empty text object");
        }

        if (runs != null && runs.size() != 0)
        {
            CharacterRun run = runs.get(runs.size() - 1);

            if (run instanceof TextBreak || run instanceof TextField)
            {
                CharacterRun lastRun = new CharacterRun();

                if (run.getProps() != null)
                {
                    lastRun.applyProps((CharacterRunProperties) run.getProps().clone());
                }

                lastRun.setText(cs + "");

                addRun(lastRun);
            }
            else
            {
                String text = run.getText() != null ? run.getText() : "";
                run.setText(text + cs);
            }

        }
        else
        {
            throw new IllegalStateException("There should be at least one char run in the paragraph");
        }
    }

    @Override
    protected void addParsedAttribute(String key, String value, String prefix)
    {
    }

    public void setLinks(ArrayList<LinkSpec> links)
    {
        this.links = links;
    }

    public void setRuns(List<CharacterRun> runs)
    {
        this.runs = runs;
    }

    /**
     * The new run's start offset is the total text length after any trailing empty run is dropped.
     * For example, runs "ab" and "" followed by "c" leave "ab" and "c", with "c" starting at 2.
     */
    public void addRun(CharacterRun r)
    {
        // A trailing empty run is replaced by the new one
        if (runs.size() > 0)
        {
            CharacterRun last = runs.get(runs.size() - 1);

            if (last.getTextLength() == 0)
            {
                runs.remove(runs.size() - 1);
            }

        }

        r.setStartAt(getText().length());
        r.setParent(this);
        runs.add(r);
    }

    public void setEndProps(EndParagraphProperties endProps)
    {
        this.endProps = endProps;
    }

    public void setProps(ParagraphProperties props)
    {
        this.props = props;
    }

    /**
     * Sets the horizontal alignment ("l", "ctr", "r", "just"), giving the paragraph properties
     * when it has none.
     */
    public void setAlignment(String alignment)
    {
        if (props == null)
        {
            props = new ParagraphProperties();
        }
        props.setAlgn(alignment);
    }

    public boolean hasTextField()
    {
        for (CharacterRun charRun : runs)
        {
            if (charRun instanceof TextField)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs go through addRun so that offsets and parents are set; child types other than these
     * three are ignored.
     */
    @Override
    protected void addChild2(XPOIStubObject child)
    {
        if (child instanceof CharacterRun)
        {
            addRun((CharacterRun) child);
        }
        else if (child instanceof EndParagraphProperties)
        {
            EndParagraphProperties end = (EndParagraphProperties) child;
            endProps = end;
        }
        else if (child instanceof ParagraphProperties)
        {
            ParagraphProperties prop = (ParagraphProperties) child;
            props = prop;
        }
    }

    @Override
    public void resetState()
    {
        // Only the run list is reset; props, endProps and links are kept.
        runs = new ArrayList<CharacterRun>();
    }

    public void replaceProps(ParagraphProperties paragraphProperties)
    {
        props = paragraphProperties;
    }

    public List<CharacterRun> getRuns()
    {
        return runs;
    }

    public Paragraph(ParagraphProperties newProps)
    {
        super(ElementNames.PARAGRAPH);
        props = newProps;
    }

    public void clearRuns()
    {
        runs.clear();
    }

    @Override
    public void onStringChanged(String text)
    {
        // Properties are created on demand so the change can always be forwarded.
        if (props == null)
        {
            props = new ParagraphProperties();
        }

        props.onStringChanged(text);
    }

    @Override
    public String toString()
    {
        // Each run's toString is followed by a newline, including after the last run.
        StringBuilder sb = new StringBuilder();

        for (CharacterRun run : runs)
        {
            String text = run.toString();

            sb.append(text).append("\n");
        }

        return sb.toString();
    }

}
