/*
 * Serializes a paragraph properties object into a WordprocessingML w:pPr element on an
 * OutputStream. writeParagraph writes each child element into an XmlByteBuffer in a fixed order:
 * style, numbering, alignment and flags, tabs, spacing, indentation, borders, section, frame,
 * shading, run properties and revision. The buffer is wrapped in w:pPr only if something was
 * written. Paragraph numbering is compared with the list properties of the paragraph's style, read
 * from the shared DocumentBlocks style registry, so numPr is left out when it would repeat the
 * style. The static writeBorder helper writes the attributes of one border edge, and an optional
 * stub object replaces the properties' parent before those list lookups.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.commonxml.model.Tab;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.FrameProperties;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

/**
 * Stateless apart from the optional stub, so one instance can write many property objects, and the
 * static entry points create a fresh instance for each call.
 */
public final class ParagraphPropertiesWriter extends NodeWriter<Object> {
    /**
     * When non-null, assigned as the parent of every properties object this writer handles, which
     * decides where the list properties are read from; null keeps whatever parent the object
     * already has.
     */
    private XPOIStubObject stubObject;

    /**
     * Leaves the stub null, so writing never changes the parent of the properties object.
     */
    public ParagraphPropertiesWriter() {
    }

    /**
     * Writes with the given object forced in as the parent, so its list properties drive the
     * numbering output.
     */
    public ParagraphPropertiesWriter(XPOIStubObject stubObject) {
        this.stubObject = stubObject;
    }

    /** True for a null or empty attribute value, which is not written. */
    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Writes only the attributes of one border edge, each with a leading space; the caller writes
     * the opening tag name and the closing "/>". A null style and a zero size or space are left
     * out, while a colour attribute is always present, either "auto" or six hex digits.
     */
    public static void writeBorder(BorderProperties borderProperties, OutputStream outputStream) throws IOException {
        if (borderProperties.getStyle() != null)
            outputStream.write((" w:val=\"" + borderProperties.getStyle() + "\"").getBytes());
        if (borderProperties.getSize() != 0)
            outputStream.write((" w:sz=\"" + borderProperties.getSize() + "\"").getBytes());
        if (borderProperties.getSpace() != 0)
            outputStream.write((" w:space=\"" + borderProperties.getSpace() + "\"").getBytes());
        // The color is written as six hex digits, e.g. 0x00FF00 as "00FF00".
        if (borderProperties.isAutoColor())
            outputStream.write(" w:color=\"auto\"".getBytes());
        else
            outputStream.write((" w:color=\"" + String.format("%06X", borderProperties.getColor() & 0xFFFFFF) + "\"").getBytes());
        // Frame and shadow are written only when true; a false value is left out rather than
        // written as "false".
        if (borderProperties.isFrame())
            outputStream.write(" w:frame=\"true\"".getBytes());
        if (borderProperties.isShadow())
            outputStream.write(" w:shadow=\"true\"".getBytes());
        // Theme attributes are copied as strings without checking their values; each is left out
        // only when null.
        if (borderProperties.getThemeColor() != null)
            outputStream.write((" w:themeColor=\"" + borderProperties.getThemeColor() + "\"").getBytes());
        if (borderProperties.getThemeShade() != null)
            outputStream.write((" w:themeShade=\"" + borderProperties.getThemeShade() + "\"").getBytes());
        if (borderProperties.getThemeTint() != null)
            outputStream.write((" w:themeTint=\"" + borderProperties.getThemeTint() + "\"").getBytes());
    }

    /**
     * Uses a writer without a stub, so the properties' existing parent decides the list
     * properties.
     */
    public static void writeParagraphProperties(XParagraphProperties xParagraphProperties, OutputStream outputStream) throws IOException {
        new ParagraphPropertiesWriter().writeParagraph(xParagraphProperties, outputStream);
    }

    /**
     * The node writer contract passes Object, so any argument that is not XParagraphProperties
     * fails here with a ClassCastException.
     */
    @Override
    public final void write(Object object, OutputStream outputStream) throws IOException {
        writeParagraph((XParagraphProperties) object, outputStream);
    }

    /**
     * Builds all children in a scratch buffer first and writes to the stream only at the end, so a
     * properties object with nothing set produces no output at all.
     */
    public final void writeParagraph(XParagraphProperties xParagraphProperties, OutputStream outputStream) throws IOException {
        // The buffer holds the child elements until the end, when its size decides whether the
        // w:pPr wrapper is written.
        XmlByteBuffer buffer = new XmlByteBuffer();
        // A null or empty style id writes no pStyle, but the style lookup further down still runs
        // on the id.
        if ((xParagraphProperties.getStyleId() != null)
                && (!xParagraphProperties.getStyleId().equals("")))
            buffer.write(("<w:pStyle w:val=\"" + xParagraphProperties.getStyleId() + "\"/>").getBytes());
        // Must come before the parent is read below, so that the stub's list properties replace
        // the paragraph's own.
        if (this.stubObject != null)
            xParagraphProperties.setParent(this.stubObject);
        IListProperties listProperties = null;
        // Only an XParagraph or a Style parent supplies list properties; any other parent, or
        // none, leaves them null and no numPr is written for them.
        if (xParagraphProperties.getParent() != null) {
            if ((xParagraphProperties.getParent() != null)
                    && ((xParagraphProperties.getParent() instanceof XParagraph)))
                listProperties = ((XParagraph) xParagraphProperties.getParent()).getListProps();
            if ((xParagraphProperties.getParent() != null)
                    && ((xParagraphProperties.getParent() instanceof Style)))
                listProperties = ((Style) xParagraphProperties.getParent()).getListProperties();
        }

        // List properties of the paragraph style; numPr is only written when the paragraph's own differ from them
        XListProperties styleListProperties;
        // A non-null id, even an empty one, is looked up as it stands; a null id falls back to the
        // registry's default paragraph style. An id missing from the registry gives a null style
        // and so no style list properties.
        if (xParagraphProperties.getStyleId() != null) {
            Style paragraphStyle = DocumentBlocks.getInstance().getStyleRegistry().getStyle(xParagraphProperties.getStyleId());
            styleListProperties = paragraphStyle == null ? null : (XListProperties) paragraphStyle.getListProperties();
        } else {
            String defaultStyleId = DocumentBlocks.getInstance().getStyleRegistry().getDefaultParagraphStyle();
            Style style = DocumentBlocks.getInstance().getStyleRegistry().getStyle(defaultStyleId);
            styleListProperties = style == null ? null : (XListProperties) style.getListProperties();
        }

        // Set to 1 only when both sides exist and agree on numbering id and level. Example: style
        // numId 3 ilvl 0 and paragraph numId 3 ilvl 0 give 1, so numPr is omitted; a paragraph at
        // ilvl 1 gives 0 and is written.
        int matchesStyle;
        if ((styleListProperties != null)
                && (listProperties != null)
                && (styleListProperties.getNumberingId() == listProperties.getNumberingId())
                && (styleListProperties.getLevelOffset() == listProperties.getLevelOffset()))
            matchesStyle = 1;
        else {
            matchesStyle = 0;
        }

        // Also taken whenever the style has no list properties, because the match flag is then 0.
        if ((listProperties != null) && (matchesStyle == 0)) {
            buffer.write("<w:numPr>".getBytes());

            // ilvl is written before numId to keep the element order the schema requires inside
            // numPr.
            buffer.write(("<w:ilvl w:val=\"" + String.valueOf(listProperties.getLevelOffset()) + "\"/>").getBytes());
            buffer.write(("<w:numId w:val=\"" + String.valueOf(listProperties.getNumberingId()) + "\"/>").getBytes());
            // Assumes the list properties are an XListProperties; the insertion revision is
            // written inside numPr, before its closing tag.
            if (((XListProperties) listProperties).getInsRevision() != null)
                ((XListProperties) listProperties).getInsRevision().writeTo(buffer);
            buffer.write("</w:numPr>".getBytes());
        }

        // For a paragraph marked as a non-existent list, writes numId 0, the WordprocessingML
        // value that turns off numbering inherited from a style.
        if ((xParagraphProperties.getParent() != null)
                && ((xParagraphProperties.getParent() instanceof XParagraph))
                && (((XParagraph) xParagraphProperties.getParent()).isNonExistentList())) {
            buffer.write("<w:numPr>".getBytes());
            buffer.write("<w:ilvl w:val=\"0\"/>".getBytes());
            buffer.write("<w:numId w:val=\"0\"/>".getBytes());
            buffer.write("</w:numPr>".getBytes());
        }

        // Alignment strings are copied as they are; the isEmpty check only skips null or empty
        // ones.
        if (!isEmpty(xParagraphProperties.getStringAlignment()))
            buffer.write(("<w:jc w:val=\"" + xParagraphProperties.getStringAlignment() + "\"/>").getBytes());
        if (!isEmpty(xParagraphProperties.getStringVerticalAlignment()))
            buffer.write(("<w:textAlignment w:val=\"" + xParagraphProperties.getStringVerticalAlignment() + "\"/>").getBytes());
        // These flag elements are written with w:val true only when the flag is set, so a cleared
        // flag writes no element rather than false.
        if (xParagraphProperties.isFlag2Set())
            buffer.write("<w:keepNext w:val=\"true\"/>".getBytes());
        if (xParagraphProperties.isFlag4Set())
            buffer.write("<w:keepLines w:val=\"true\"/>".getBytes());
        if (xParagraphProperties.isFlag8Set())
            buffer.write("<w:pageBreakBefore w:val=\"true\"/>".getBytes());
        // A null list writes no tabs element, but an empty non-null list writes an empty w:tabs
        // pair.
        ArrayList tabs = xParagraphProperties.getTabs();
        if (tabs != null) {
            buffer.write("<w:tabs>".getBytes());
            String leader;
            for (Iterator iterator = tabs.iterator(); iterator.hasNext(); ) {
                Tab tab = (Tab) iterator.next();
                leader = tab.getLeader();
                // A tab without a leader leaves out the w:leader attribute; otherwise the same val
                // and pos are written with the leader added.
                if (leader == null) {
                    buffer.write(("<w:tab w:val=\"" + tab.getValue() + "\" w:pos=\"" + tab.getPosition() + "\" />").getBytes());
                    continue;
                }
                buffer.write(("<w:tab w:val=\"" + tab.getValue() + "\" w:pos=\"" + tab.getPosition() + "\" w:leader=\"" + leader + "\" />").getBytes());
            }

            buffer.write("</w:tabs>".getBytes());
        }
        if (xParagraphProperties.isFlag16Set())
            buffer.write("<w:widowControl w:val=\"true\"/>".getBytes());
        if (xParagraphProperties.isMirrorIndents())
            buffer.write("<w:mirrorIndents w:val=\"true\"/>".getBytes());
        if (xParagraphProperties.isAdjustRightInd())
            buffer.write("<w:adjustRightInd w:val=\"true\"/>".getBytes());
        if (xParagraphProperties.isAutoSpaceDE())
            buffer.write("<w:autoSpaceDE w:val=\"true\"/>".getBytes());
        if (xParagraphProperties.isAutoSpaceDN())
            buffer.write("<w:autoSpaceDN w:val=\"true\"/>".getBytes());
        if (xParagraphProperties.isBidi())
            buffer.write("<w:bidi w:val=\"true\"/>".getBytes());
        // Both an empty string and "-1" count as unset for cnfStyle, as they also do for divID
        // below.
        if ((xParagraphProperties.getCnfStyle() != null)
                && (!xParagraphProperties.getCnfStyle().equals(""))
                && (!xParagraphProperties.getCnfStyle().equals("-1")))
            buffer.write(("<w:cnfStyle w:val=\"" + xParagraphProperties.getCnfStyle() + "\"/>").getBytes());
        if (xParagraphProperties.isContextualSpacing())
            buffer.write("<w:contextualSpacing w:val=\"true\"/>".getBytes());
        if ((xParagraphProperties.getDivId() != null)
                && (!xParagraphProperties.getDivId().equals(""))
                && (!xParagraphProperties.getDivId().equals("-1")))
            buffer.write(("<w:divID w:val=\"" + xParagraphProperties.getDivId() + "\"/>").getBytes());
        if (xParagraphProperties.isKinsoku())
            buffer.write("<w:kinsoku w:val=\"true\"/>".getBytes());
        // The outline level string is written as it stands; only null or empty skips it.
        if ((xParagraphProperties.getOutlineLvl() != null)
                && (!isEmpty(xParagraphProperties.getOutlineLvl())))
            buffer.write(("<w:outlineLvl w:val=\"" + xParagraphProperties.getOutlineLvl() + "\"/>").getBytes());
        if (xParagraphProperties.isOverflowPunct())
            buffer.write("<w:overflowPunct w:val=\"true\"/>".getBytes());
        // -1 means unset for after, before and line. The element is written if any of them is set
        // or either autospacing flag is true; after 120 alone gives <w:spacing w:after="120"/>.
        if ((xParagraphProperties.getSpacingAfter() != -1)
                || (xParagraphProperties.getSpacingBefore() != -1)
                || (xParagraphProperties.getSpacingLine() != -1)
                || (xParagraphProperties.isSpacingFlagA())
                || (xParagraphProperties.isSpacingFlagB())) {
            buffer.write("<w:spacing".getBytes());
            if (xParagraphProperties.getSpacingAfter() != -1)
                buffer.write((" w:after=\"" + xParagraphProperties.getSpacingAfter() + "\"").getBytes());
            if (xParagraphProperties.getSpacingBefore() != -1)
                buffer.write((" w:before=\"" + xParagraphProperties.getSpacingBefore() + "\"").getBytes());
            if (xParagraphProperties.getSpacingLine() != -1)
                buffer.write((" w:line=\"" + xParagraphProperties.getSpacingLine() + "\"").getBytes());
            // lineRule is written only inside this block, so a lineRule text with no spacing value
            // or autospacing flag set produces no output.
            if ((xParagraphProperties.getSpacingValueText() != null)
                    && (xParagraphProperties.getSpacingValueText().length() > 0))
                buffer.write((" w:lineRule=\"" + xParagraphProperties.getSpacingValueText() + "\"").getBytes());
            // Reached only when the flag is true, so the autospacing attributes here are always
            // written as 1.
            if (xParagraphProperties.isSpacingFlagA())
                buffer.write((new StringBuilder().append(" w:beforeAutospacing=\"").append(xParagraphProperties.isSpacingFlagA() ? 1 : 0).append("\"").toString().getBytes()));
            if (xParagraphProperties.isSpacingFlagB())
                buffer.write((new StringBuilder().append(" w:afterAutospacing=\"").append(xParagraphProperties.isSpacingFlagB() ? 1 : 0).append("\"").toString().getBytes()));

            buffer.write("/>".getBytes());
        }

        // Any non-null indentation object opens a w:ind element, even if every attribute turns out
        // null and the result is a bare <w:ind/>.
        if (xParagraphProperties.getIndProperties() != null) {
            IndentationProperties indentationProperties = xParagraphProperties.getIndProperties();
            buffer.write("<w:ind".getBytes());
            if (indentationProperties.getLeft() != null)
                buffer.write((" w:left=\"" + indentationProperties.getLeft() + "\"").getBytes());
            if (indentationProperties.getRight() != null)
                buffer.write((" w:right=\"" + indentationProperties.getRight() + "\"").getBytes());
            // The sign of firstLine chooses the attribute: 0 or more gives w:firstLine, while a
            // negative value gives w:hanging with the sign flipped, so -360 is written as
            // w:hanging="360".
            if ((indentationProperties.getFirstLine() != null) && (indentationProperties.getFirstLine().intValue() >= 0))
                buffer.write((" w:firstLine=\"" + indentationProperties.getFirstLine() + "\"").getBytes());
            if ((indentationProperties.getFirstLine() != null) && (indentationProperties.getFirstLine().intValue() < 0))
                buffer.write((" w:hanging=\"" + -indentationProperties.getFirstLine().intValue() + "\"").getBytes());
            if (indentationProperties.getLeftChars() != null)
                buffer.write((" w:leftChars=\"" + indentationProperties.getLeftChars() + "\"").getBytes());
            if (indentationProperties.getRightChars() != null)
                buffer.write((" w:rightChars=\"" + indentationProperties.getRightChars() + "\"").getBytes());
            // Same sign rule in character units: -2 becomes w:hangingChars="2", and 0 stays
            // w:firstLineChars="0".
            if ((indentationProperties.getFirstLineChars() != null)
                    && (indentationProperties.getFirstLineChars().intValue() >= 0))
                buffer.write((" w:firstLineChars=\"" + indentationProperties.getFirstLineChars() + "\"").getBytes());
            if ((indentationProperties.getFirstLineChars() != null)
                    && (indentationProperties.getFirstLineChars().intValue() < 0))
                buffer.write((" w:hangingChars=\"" + -indentationProperties.getFirstLineChars().intValue() + "\"").getBytes());
            buffer.write("/>".getBytes());
        }

        // pBdr is opened only when at least one edge exists; edges are then written in the order
        // between, bottom, left, right, top, bar.
        if ((xParagraphProperties.getBorderBetween() != null)
                || (xParagraphProperties.getBorderBottom() != null)
                || (xParagraphProperties.getBorderLeft() != null)
                || (xParagraphProperties.getBorderRight() != null)
                || (xParagraphProperties.getBorderTop() != null)
                || (xParagraphProperties.getBorderBar() != null)) {
            buffer.write("<w:pBdr>".getBytes());
            if (xParagraphProperties.getBorderBetween() != null) {
                buffer.write("<w:between".getBytes());
                writeBorder(xParagraphProperties.getBorderBetween(), buffer);
                buffer.write("/>".getBytes());
            }
            if (xParagraphProperties.getBorderBottom() != null) {
                buffer.write("<w:bottom".getBytes());
                writeBorder(xParagraphProperties.getBorderBottom(), buffer);
                buffer.write("/>".getBytes());
            }
            if (xParagraphProperties.getBorderLeft() != null) {
                buffer.write("<w:left".getBytes());
                writeBorder(xParagraphProperties.getBorderLeft(), buffer);
                buffer.write("/>".getBytes());
            }
            if (xParagraphProperties.getBorderRight() != null) {
                buffer.write("<w:right".getBytes());
                writeBorder(xParagraphProperties.getBorderRight(), buffer);
                buffer.write("/>".getBytes());
            }
            if (xParagraphProperties.getBorderTop() != null) {
                buffer.write("<w:top".getBytes());
                writeBorder(xParagraphProperties.getBorderTop(), buffer);
                buffer.write("/>".getBytes());
            }
            if (xParagraphProperties.getBorderBar() != null) {
                buffer.write("<w:bar".getBytes());
                writeBorder(xParagraphProperties.getBorderBar(), buffer);
                buffer.write("/>".getBytes());
            }
            buffer.write("</w:pBdr>".getBytes());
        }

        // Section properties are written by IoUtils into the same buffer, so they also count
        // toward the check that decides whether w:pPr is emitted.
        if (xParagraphProperties.getSectProps() != null)
            IoUtils.writeSectionProperties(xParagraphProperties.getSectProps(), buffer);
        FrameProperties frameProperties = xParagraphProperties.getFrameProperties();
        // Zero numeric values and null or empty strings are left out of framePr, so a frame whose
        // fields are all unset writes an element with no attributes.
        if (frameProperties != null) {
            buffer.write("<w:framePr ".getBytes());
            if ((frameProperties.getDropCap() != null) && (frameProperties.getDropCap().length() > 0))
                buffer.write((" w:dropCap=\"" + frameProperties.getDropCap() + "\"").getBytes());
            if (frameProperties.getHeight() != 0)
                buffer.write((" w:h=\"" + String.valueOf(frameProperties.getHeight()) + "\"").getBytes());
            if ((frameProperties.getHAnchor() != null) && (frameProperties.getHAnchor().length() > 0))
                buffer.write((" w:hAnchor=\"" + frameProperties.getHAnchor() + "\"").getBytes());
            if ((frameProperties.getHRule() != null) && (frameProperties.getHRule().length() > 0))
                buffer.write((" w:hRule=\"" + frameProperties.getHRule() + "\"").getBytes());
            if (frameProperties.getHSpace() != 0)
                buffer.write((" w:hSpace=\"" + String.valueOf(frameProperties.getHSpace()) + "\"").getBytes());
            if (frameProperties.getLines() != 0)
                buffer.write((" w:lines=\"" + String.valueOf(frameProperties.getLines()) + "\"").getBytes());
            if ((frameProperties.getVAnchor() != null) && (frameProperties.getVAnchor().length() > 0))
                buffer.write((" w:vAnchor=\"" + frameProperties.getVAnchor() + "\"").getBytes());
            if (frameProperties.getVSpace() != 0)
                buffer.write((" w:vSpace=\"" + String.valueOf(frameProperties.getVSpace()) + "\"").getBytes());
            if (frameProperties.getWidth() != 0)
                buffer.write((" w:w=\"" + String.valueOf(frameProperties.getWidth()) + "\"").getBytes());
            if ((frameProperties.getWrap() != null) && (frameProperties.getWrap().length() > 0))
                buffer.write((" w:wrap=\"" + frameProperties.getWrap() + "\"").getBytes());
            if (frameProperties.getX() != 0)
                buffer.write((" w:x=\"" + String.valueOf(frameProperties.getX()) + "\"").getBytes());
            if (frameProperties.getY() != 0)
                buffer.write((" w:y=\"" + String.valueOf(frameProperties.getY()) + "\"").getBytes());
            if ((frameProperties.getXAlign() != null) && (frameProperties.getXAlign().length() > 0))
                buffer.write((" w:xAlign=\"" + frameProperties.getXAlign() + "\"").getBytes());
            if ((frameProperties.getYAlign() != null) && (frameProperties.getYAlign().length() > 0))
                buffer.write((" w:yAlign=\"" + frameProperties.getYAlign() + "\"").getBytes());

            buffer.write("/>".getBytes());
            // anchorLock is a separate element written after the framePr tag closes, and only when
            // frame properties exist.
            if (frameProperties.isAnchorLock())
                buffer.write("<w:anchorLock/>".getBytes());
        }
        // The paragraph shading is written only when there is one; the writer checks for null.
        RunPropertiesWriter.writeProperties(xParagraphProperties.getShading(), buffer);
        // Character properties of the paragraph mark are written through RunPropertiesWriter into
        // the same buffer, after the shading.
        if (xParagraphProperties.getCharacterProperties() != null) {
            new RunPropertiesWriter();
            RunPropertiesWriter.writeRunProperties(xParagraphProperties.getCharacterProperties(), buffer);
        }
        // The paragraph property revision is written last, after all other children.
        if (xParagraphProperties.getPropRevision() != null)
            xParagraphProperties.getPropRevision().writeTo(buffer);
        // Only the filled part of the buffer, from 0 to size, is copied into the wrapper; an empty
        // buffer writes nothing to the stream.
        if (buffer.size() > 0) {
            outputStream.write("<w:pPr>".getBytes());
            outputStream.write(buffer.getBuffer(), 0, buffer.size());
            outputStream.write("</w:pPr>".getBytes());
        }
    }
}
