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
    @Override public final XPOIFullName getFullName() {
        return XPOIFullName
            .a_2("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ind");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final void apply(XmlPullParser tagReader,
                                      XPOIStubObject rawStub,
                                      XPOIStubObject consumedStub) {
        // Built fresh for each <w:ind> element. Only the attributes present on this element are
        // applied to it.
        IndentationProperties paragrProperties = new IndentationProperties();

        // Values are parsed as floats and truncated toward zero, so "720.9" gives 720 and "-1.5"
        // gives -1. A non-numeric value throws NumberFormatException.
        String firstLine = consumedStub.a_18("firstLine");
        if (firstLine != null) {
            paragrProperties.d(Float.valueOf(firstLine).intValue());
        }

        String firstLineChars = consumedStub.a_18("firstLineChars");
        if (firstLineChars != null) {
            paragrProperties.g(Float.valueOf(firstLineChars).intValue());
        }

        // hanging goes through the same setter as firstLine, negated, so hanging="360" passes
        // -360. It is read after firstLine, so it wins when both are present.
        String hanging = consumedStub.a_18("hanging");
        if (hanging != null) {
            paragrProperties.d(-Float.valueOf(hanging).intValue());
        }

        // hangingChars is negated the same way and overrides firstLineChars when both are present.
        String hangingChars = consumedStub.a_18("hangingChars");
        if (hangingChars != null) {
            paragrProperties.g(-Float.valueOf(hangingChars).intValue());
        }

        String left = consumedStub.a_18("left");
        if (left != null) {
            paragrProperties.c(Float.valueOf(left).intValue());
        }

        String leftChars = consumedStub.a_18("leftChars");
        if (leftChars != null) {
            paragrProperties.f(Float.valueOf(leftChars).intValue());
        }

        String right = consumedStub.a_18("right");
        if (right != null) {
            paragrProperties.e(Float.valueOf(right).intValue());
        }

        String rightChars = consumedStub.a_18("rightChars");
        if (rightChars != null) {
            paragrProperties.h(Float.valueOf(rightChars).intValue());
        }

        // The indentation object is built even when the target is not paragraph properties; in
        // that case it is dropped.
        if (rawStub instanceof XParagraphProperties) {
            ((XParagraphProperties)rawStub).a(paragrProperties);
        }
    }
}
