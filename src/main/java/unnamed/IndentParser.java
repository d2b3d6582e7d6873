/*
 * Builds IndentationProperties from the attributes of a finished w:ind element and attaches them
 * to the enclosing paragraph properties. The work happens in endElement, after the element's stub
 * has collected its attributes.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for indentation <w:ind> represented by IndentationProperties
 * and setting instance of XParagraphProperties. IndentationProperties will
 * be set on XParagraphProperties of the current paragraph.
 *
 */
public final class IndentParser extends ElementHandler {
    /**
     * {@inheritDoc}
     */
    @Override public final XPOIFullName getElementName() {
        return XPOIFullName
            .valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ind");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final void endElement(XmlPullParser tagReader,
                                      XPOIStubObject rawStub,
                                      XPOIStubObject consumedStub) {
        // Every numeric attribute is parsed as a float and then truncated toward zero, so 720.9
        // becomes 720. A value that is not a number throws NumberFormatException.
        IndentationProperties paragrProperties = new IndentationProperties();

        String firstLine = consumedStub.getAttribute("firstLine");
        if (firstLine != null) {
            paragrProperties.setFirstLine(Float.valueOf(firstLine).intValue());
        }

        String firstLineChars = consumedStub.getAttribute("firstLineChars");
        if (firstLineChars != null) {
            paragrProperties.setFirstLineChars(Float.valueOf(firstLineChars).intValue());
        }

        String hanging = consumedStub.getAttribute("hanging");
        if (hanging != null) {
            // hanging is read after firstLine and overwrites it as a negative value. Example:
            // firstLine 360 with hanging 240 yields a first line of -240.
            paragrProperties.setFirstLine(-Float.valueOf(hanging).intValue());
        }

        String hangingChars = consumedStub.getAttribute("hangingChars");
        if (hangingChars != null) {
            // hangingChars overrides firstLineChars in the same way, negated.
            paragrProperties.setFirstLineChars(-Float.valueOf(hangingChars).intValue());
        }

        String left = consumedStub.getAttribute("left");
        if (left != null) {
            paragrProperties.setLeft(Float.valueOf(left).intValue());
        }

        String leftChars = consumedStub.getAttribute("leftChars");
        if (leftChars != null) {
            paragrProperties.setLeftChars(Float.valueOf(leftChars).intValue());
        }

        String right = consumedStub.getAttribute("right");
        if (right != null) {
            paragrProperties.setRight(Float.valueOf(right).intValue());
        }

        String rightChars = consumedStub.getAttribute("rightChars");
        if (rightChars != null) {
            paragrProperties.setRightChars(Float.valueOf(rightChars).intValue());
        }

        // With any parent other than XParagraphProperties, the indentation that was built is
        // discarded.
        if (rawStub instanceof XParagraphProperties) {
            ((XParagraphProperties)rawStub).setIndProperties(paragrProperties);
        }
    }
}
