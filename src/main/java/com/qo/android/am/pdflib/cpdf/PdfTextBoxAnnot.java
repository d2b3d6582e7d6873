/*
 * Models a free-text (text box) annotation. The constructors fill font, colors, size, leading,
 * alignment and the inner text rectangle, either from a parsed PDF dictionary or from editor
 * arguments. They then fill any gaps with defaults and refresh the font on the shared
 * TextBoxAppearance helper. Editing goes through hitTestOffset, replaceText and getCaretRect,
 * which share one caret encoding of two offsets per glyph: even is before the glyph and odd is
 * after it. Saving writes /DA, /BS, /Q, /DS and /Rotate in writeBody and the font resources in
 * getProcSet. Fonts the helper reports with state 2 are tracked for object references:
 * getFillStyle counts the references that setParentRefs then hands out.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import unnamed.AppearanceParser;
import unnamed.CharBox;
import unnamed.FontHolder;
import unnamed.FontSpec;
import unnamed.IoUtils;
import unnamed.AnnotDrawElement;
import unnamed.PdfAnnotCollection;
import unnamed.PdfString;
import unnamed.TextBoxAppearance;
import unnamed.TextRun;

public class PdfTextBoxAnnot
        extends PdfMarkupAnnot
        implements Serializable
{
    protected String fontName;
    protected PdfColor textColor;
    protected PdfColor borderColor;
    protected float fontSize;
    /**
     * Alignment code: in /DS, 1 is written as center, 2 as right and anything else as left, and 0
     * is left out of /Q entirely.
     */
    protected int quadding;
    /**
     * Line spacing in hundredths; writeBody divides it by 100 for the TL operator, so 1200 is
     * written as 12.0.
     */
    protected int leading;
    /**
     * Inner text rectangle in device coordinates, taken from /RD or, failing that, inset from the
     * bounding box by getDefaultRect.
     */
    protected XYRect textRect;

    /**
     * True only while replaceText rebuilds the paths, so isEditing reports true during that
     * rebuild; being transient, it is not serialized.
     */
    private transient boolean editing;

    protected PdfTextBoxAnnot(int pageNum, PDFDict pdfDict, PDFRef ref, int rotate, int subtype, PdfAnnotCollection annotCollection)
            throws Exception
    {
        super(pageNum, pdfDict, ref, rotate, subtype, annotCollection);

        // /DA holds a content-stream fragment; the parser picks out font name, fill color, size
        // and leading, and only non-null results overwrite the fields.
        Object data = pdfDict.getResolved("/DA");
        if(data instanceof PdfString)
        {
            String content = ((PdfString) data).value;
            AppearanceParser pdp = new AppearanceParser();

            pdp.parseContentStream(content);

            if(pdp.fontName != null)
                fontName = pdp.fontName;
            if(pdp.fillColor != null)
            {
                // One parsed fill color serves as both the text and the border color.
                textColor = pdp.fillColor;
                borderColor = textColor;
            }
            if(pdp.fontSize != null)
                fontSize = pdp.fontSize;
            if(pdp.leading != null)
                leading = pdp.leading;
        }

        data = pdfDict.getResolved("/DS");
        if(data instanceof PdfString)
        {
            String style = ((PdfString) data).value;
        }

        // A /Q that is not an Integer leaves quadding at 0.
        data = pdfDict.getResolved("/Q");
        if(data instanceof Integer)
            quadding = ((Integer) data);
        // /RD is converted to device space and normalized; if reading or converting throws, the
        // inner rectangle falls back to the inset bounding box.
        try
        {
            textRect = readRect(pdfDict, "/RD");
            textRect = toDeviceRect(textRect);
            textRect = normalizeRect(textRect);
        }
        catch(Exception e)
        {
            textRect = getDefaultRect();
        }

        // Defaults run after parsing, so they only fill fields that /DA and /Q left unset.
        initDefaults();
        ((TextBoxAppearance) markupHelper).updateFont();
    }

    protected PdfTextBoxAnnot(int pageNum, String title, Vector rects, int rotate, int subtype, String text, int intent,
                              int fillColor, float borderWidth, PdfAnnotCollection annotationCollection)
    {
        super(pageNum, title, rects, rotate, subtype, text, intent, borderWidth, annotationCollection);

        // Forces the subtype code to 3, the same value mapSubtype always returns.
        this.subtype = 3;

        // The text rectangle is taken from the bounding box before the size is adjusted below, and
        // initDefaults fills font name and background color.
        textRect = getDefaultRect();
        initDefaults();

        // Editor-supplied color and a fixed 12-point size override whatever initDefaults chose.
        textColor = new PdfColor(fillColor);
        borderColor = textColor;
        fontSize = 12f;

        ((TextBoxAppearance) markupHelper).updateFont();

        XYRect devRect = super.getDeviceRect();
        // The smallest side is the current font size plus four border widths: with font size 50
        // and a 2-pixel border, width and height grow to at least 58.
        int minSize = ((TextBoxAppearance) markupHelper).getCurrentFont().getSize() + getBorderPixels() * 4;
        devRect.width = Math.max(devRect.width, minSize);
        devRect.height = Math.max(devRect.height, minSize);

        setDeviceRect(devRect);
    }

    /**
     * Initialize missed fields of annotation with default values
     */
    private void initDefaults()
    {
        // Each field is set only when it is null or zero, so values parsed from the dictionary are
        // kept.
        if(color == null)
            color = new PdfColor(16777215);

        if(textColor == null)
            textColor = new PdfColor(0);
        if(borderColor == null)
            borderColor = textColor;

        if(quadding == 0)
            quadding = 0;

        if(fontSize == 0f)
        {
            fontSize = 12f;
        }
        if(fontName == null)
        {
            fontName = "Helvetica";
        }
    }

    /** Each textbox annotation has a "Subtype" field of "/FreeText", regardless of
     * its intent. We'll handle this internally, via the "intent" field of the
     * underlying PdfTextBoxAnnot class. */
    @Override
    protected final int mapSubtype(int subtype)
    {
        return 3;
    }

    /**
     * Maps the intent name: /FreeText and any unrecognized name give 1, /FreeTextCallout gives 2,
     * and /FreeTextTypeWriter, compared without case, gives 3.
     */
    @Override
    protected final int parseIntent(String s)
    {
        int intent;

        intent = 1;
        if(!s.equals("/FreeText"))
        {
            if(s.equals("/FreeTextCallout"))
                intent = 2;
            else if(s.equalsIgnoreCase("/FreeTextTypeWriter"))
                intent = 3;
        }
        return intent;
    }

    @Override
    protected final String getSubtypeName()
    {
        return "FreeText";
    }

    /**
     * Derives the secondary code from intent: intent 3 gives 8, intent 2 gives 9, and everything
     * else gives 7.
     */
    @Override
    protected final int mapSubtype2(int subtype)
    {
        int subtype2 = 7;
        if(intent == 3)
            subtype2 = 8;
        else if(intent == 2)
            subtype2 = 9;
        return subtype2;
    }

    @Override
    protected final void writeBody(DataOutputStream stream)
            throws IOException
    {
        super.writeBody(stream);
        // /DA is rebuilt as the fill-color operator, an optional TL, then /FontName size Tf,
        // taking the name from the helper's default font rather than from fontName.
        stream.writeBytes("/DA");
        StringBuffer sb = new StringBuffer();
        sb.append(IoUtils.toFillColorOperator(textColor));
        if(leading != 0)
        {
            sb.append(' ');
            sb.append((float) leading / 100f);
            sb.append(" TL");
        }
        sb.append(" /").append(((TextBoxAppearance) markupHelper).defaultFont.getFontName());
        sb.append(' ').append(formatFloat(fontSize, 2));
        sb.append(" Tf");
        writer.writeStringLiteral(sb.toString(), stream);
        // /BS is emitted only when the width differs from 1.0, and /Q only for a non-zero
        // alignment.
        if(borderWidth != 1.0F)
        {
            stream.writeBytes("/BS<<");
            stream.writeBytes("/W ");
            stream.writeBytes(formatFloat(borderWidth, 3));
            stream.writeBytes(">>");
        }
        if(quadding != 0)
        {
            stream.writeBytes("/Q ");
            stream.writeBytes(Integer.toString(quadding));
        }
        // /DS repeats font key, size, alignment and color as a style string, for example ending in
        // text-align:center and color:# plus the hex color when quadding is 1.
        stream.writeBytes("/DS");
        String fontDecl = "font: " + ((TextBoxAppearance) (markupHelper)).defaultFont.getFontKey() + ' ';
        writer.writeStringLiteral((new StringBuffer()).append(fontDecl).append(fontSize).append("pt").append("; text-align:").append(quadding != 1 ? ((quadding != 2) ? "left" : "right" ) : "center").append("; color:#").append(textColor.toHexString()).toString(), stream);
        if(rotate != 0)
        {
            stream.writeBytes("/Rotate ");
            stream.writeBytes(Integer.toString(rotate));
        }
    }

    @Override
    public final boolean isMovable()
    {
        // Boxes whose intent is 2 or 3 cannot be moved.
        return intent != 3 && intent != 2;
    }

    @Override
    public final void setColor(int rgb)
    {
        // Text and border share one new color object; the top byte of rgb sets opacity as a
        // percentage, so alpha 128 gives 100*128/255 = 50.
        textColor = new PdfColor(rgb);
        borderColor = textColor;
        opacity = 100 * (rgb >> 24 & 0xff) / 255;
        rebuildPaths();
        setDirty(true);
    }

    @Override
    protected final void refreshColor()
    {
        rebuildPaths();
    }

    @Override
    public final void applyScale(float scale)
    {
        // The scale is stored directly as the border width before the paths are rebuilt.
        borderWidth = scale;
        rebuildPaths();
        setDirty(true);
    }

    public final XYRect getLineRect(int lineNumber)
    {
        return ((TextBoxAppearance) markupHelper).getCaretRect(lineNumber);
    }

    public final int getFontPixelSize()
    {
        // Rounds fontSize times the constant to the nearest int; 12 points gives 50.
        return (int) (fontSize * 4.1666665F + 0.5F);
    }

    public final XYRect getDefaultRect()
    {
        // Insets the bounding box by twice the border pixel count on every side: box (0,0,100,50)
        // with a 1-pixel border gives (2,2,96,46).
        XYRect bbox = super.getDeviceRect();
        int border = getBorderPixels() * 2;
        XYRect bp = new XYRect(bbox.x + border, bbox.y + border, bbox.width - 2 * border, bbox.height - 2 * border);
        return bp;
    }

    public final int getQuadding()
    {
        return quadding;
    }

    @Override
    public final ArrayList<FontHolder> getExtraEntries()
    {
        return ((TextBoxAppearance) markupHelper).fonts;
    }

    @Override
    public final Vector<AnnotDrawElement> buildPaths(XYRect deviceRect, int index, boolean drawMode)
    {
        return markupHelper.buildShapes(deviceRect, index, drawMode);
    }

    @Override
    public final void setAppearance(int stateNumber)
    {
        // Calls the base setColor with the state number, bypassing this class's override, so text
        // and border colors stay unchanged.
        super.setColor(stateNumber);
    }

    @Override
    protected final String getProcSet()
    {
        // Empty contents need only the PDF procset; otherwise Text is added along with a /Font
        // dictionary naming each helper font and its first reference.
        StringBuffer ret = new StringBuffer();
        ret.append("/ProcSet[/PDF");
        if(contents.length() == 0)
        {
            ret.append(']');
        } else
        {
            ret.append("/Text]");
            ret.append("/Font<<");
            for(FontHolder f : ((TextBoxAppearance) markupHelper).fonts)
            {
                ret.append('/');
                ret.append(f.getFontName());
                ret.append(' ');
                ret.append(f.getFirstRef().toString());
            }
            ret.append(">>");
        }
        return ret.toString();
    }

    @Override
    protected final String getContent()
    {
        getRect();
        // The bytes come from the appearance helper and are decoded with the platform default
        // charset.
        String ret = new String(markupHelper.toBytes());
        return ret;
    }


    public final XYRect getCaretRect(int offset)
    {
        // Odd offsets place a 1-pixel-wide caret at the right edge of the helper's rectangle, and
        // even offsets place it at the left edge.
        XYRect rect = ((TextBoxAppearance) markupHelper).getCaretRect(offset);
        return offset % 2 != 0 ?
                new XYRect(rect.x + rect.width, rect.y, 1, rect.height)
                : new XYRect(rect.x, rect.y, 1, rect.height);
    }

    @Override
    public final void setTextColor(int argb)
    {
        textColor = new PdfColor(argb);
        refreshLayout();
    }

    public final PdfColor getTextColor()
    {
        return textColor;
    }

    public final boolean isEditing()
    {
        return editing;
    }

    public final int hitTestOffset(int x, int y)
    {
        // Boxes are scanned in order. With no boxes, with the point (Integer.MAX_VALUE,
        // Integer.MAX_VALUE), or when the point lies past every box, the result stays at the end
        // offset glyphCount*2.
        Vector boxes = ((TextBoxAppearance) markupHelper).getCharBoxes();
        int glyphCount = boxes.size();
        int offset = glyphCount * 2;
        if(glyphCount > 0 && (x != Integer.MAX_VALUE || y != Integer.MAX_VALUE))
        {
            int index = 0;
            CharBox prev = null;
            do
            {
                if(index >= glyphCount)
                    break;
                CharBox b = (CharBox) boxes.elementAt(index);
                // Boxes that end above y belong to earlier lines, so they are skipped and
                // remembered as prev.
                if(y > b.bottom)
                {
                    index++;
                    prev = b;
                } else
                {
                    // A point above the first box maps to 0, and one in the vertical gap below
                    // prev maps to just after prev.
                    if(y < b.top)
                    {
                        if(prev == null)
                        {
                            offset = 0;
                            break;
                        }
                        if(y > prev.bottom && prev.bottom < b.top)
                        {
                            offset = (index - 1) * 2 + 1;
                            break;
                        }
                    }
                    // Left of this box gives the offset before it, unless prev is a non-newline
                    // glyph on the same line whose right edge is nearer, in which case the offset
                    // is after prev.
                    if(x <= b.left)
                    {
                        offset = index * 2;
                        if(prev != null && prev.character != '\n' && x - prev.right < b.left - x && y <= prev.bottom)
                            offset = (index - 1) * 2 + 1;
                        break;
                    }
                    if(x <= b.right)
                    {
                        offset = index * 2;
                        // Inside the box the nearer half decides: with left 10, right 20 and x 17,
                        // 7 > 3, so the offset lands after the glyph.
                        if(x - b.left > b.right - x)
                            offset++;
                        break;
                    }
                    // Past the right edge of a newline, the caret stays before the newline instead
                    // of moving on to the next line.
                    if(b.character == '\n')
                    {
                        offset = index * 2;
                        break;
                    }
                    index++;
                    prev = b;
                }
            } while(true);
        }
        return offset;
    }

    public final int replaceText(int start, int length, String text)
    {
        // start and start+length must lie within contents, since StringBuffer.replace throws
        // otherwise.
        StringBuffer buffer = new StringBuffer(contents);
        buffer.replace(start, start + length, text);
        setContents(buffer.toString());
        editing = true;
        rebuildPaths();
        editing = false;
        setDirty(true);
        // Returns the offset after the last inserted glyph: start 3 with text "ab" gives 9, which
        // is after glyph 4; inserting nothing at 0 would give -1, which is clamped to 0.
        int offset = (text.length() + start) * 2 - 1;
        return offset != -1 ? offset : 0;
    }

    @Override
    public final PdfColor getColor()
    {
        return textColor;
    }

    @Override
    public final void refreshLayout()
    {
        super.refreshLayout();
        ((TextBoxAppearance) markupHelper).updateFont();
    }

    @Override
    public final void addPath(AnnotDrawElement apath)
    {
        super.addPath(apath);
        if(apath instanceof TextRun)
        {
            FontSpec fs = ((TextRun) apath).fontSpec;
            ((TextBoxAppearance) markupHelper).createFont(fs);
        }
    }

    @Override
    public final void setDirty(boolean dirty)
    {
        // Marking the annotation clean clears the modified flag on state-2 fonts, so getFillStyle
        // stops counting them.
        if(!dirty)
        {
            for(FontHolder f : ((TextBoxAppearance) markupHelper).fonts)
            {
                if(f.getState() == 2)
                    f.setModified(false);
            }
        }
        super.setDirty(dirty);
    }

    @Override
    public final void setParentRefs(PDFRef parentRefs[])
    {
        int i;
        // With null, state-2 fonts drop their references and are marked modified, so the next
        // getFillStyle counts them again. Otherwise the array is consumed in order, getGlyphCount
        // entries per modified state-2 font, and it must hold at least getFillStyle's count.
        if(parentRefs == null)
        {
            for(FontHolder f : ((TextBoxAppearance) markupHelper).fonts)
            {
                if(f.getState() == 2)
                {
                    f.clearRefs();
                    f.setModified(true);
                }
            }

        } else
        {
            i = 0;
            for(FontHolder f : ((TextBoxAppearance) markupHelper).fonts)
            {
                if(f.getState() == 2 && f.isModified())
                {
                    int n = f.getGlyphCount();
                    for(int j = 0; j < n; j++)
                        f.addRef(parentRefs[i++]);

                }
            }
        }
    }

    @Override
    public final int getFillStyle()
    {
        // Sums the glyph counts of modified state-2 fonts, which is the number of references
        // setParentRefs will take.
        int count = 0;
        for(FontHolder f : ((TextBoxAppearance) markupHelper).fonts)
            count = f.getState() == 2 && f.isModified() ? count + f.getGlyphCount() : count;

        return count;
    }

    public final String getFontName()
    {
        return fontName;
    }

    @Override
    public final PdfColor getDefaultColor()
    {
        return color;
    }

    public final int getLineCount()
    {
        // Returns the current font's size.
        return ((TextBoxAppearance) markupHelper).getCurrentFont().getSize();
    }

    @Override
    public final boolean mergeFrom(PdfAnnot source)
    {
        // Copies the text-box fields only after the base merge succeeds; the cast expects a
        // PdfTextBoxAnnot, and the colors and rectangle become shared references, not copies.
        if(super.mergeFrom(source))
        {
            PdfTextBoxAnnot sourceTextBoxAnnot = (PdfTextBoxAnnot) source;

            textRect = sourceTextBoxAnnot.textRect;

            fontName = sourceTextBoxAnnot.fontName;
            textColor = sourceTextBoxAnnot.textColor;
            borderColor = sourceTextBoxAnnot.borderColor;
            fontSize = sourceTextBoxAnnot.fontSize;
            quadding = sourceTextBoxAnnot.quadding;
            leading = sourceTextBoxAnnot.leading;
            return true;
        }
        return false;
    }
}
