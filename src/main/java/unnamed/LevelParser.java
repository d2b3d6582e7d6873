/*
 * Builds an XListLevel for each w:lvl element. When the element ends, it takes the level's number
 * format from any round-trip children before the base handler finishes the element.
 */
package unnamed;

import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListLevel;
import org.apache.poi.xwpf.model.XWPFRoundtripObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for tag <w:lvl> representing paragraph list item level information
 * attached to list item in paragraph.
 */
public final class LevelParser extends ElementHandler {

    /**
     * For each round-trip child, the format is taken from the w:val of w:numFmt under mc:Fallback,
     * and the child is stored as the level's alternate content. The format is set even when no
     * fallback or numFmt exists, in which case it becomes null and replaces any value set earlier.
     * If there are several round-trip children, the last one wins.
     */
    private static void attachRoundtripObjects(XPOIStubObject xmlObject) {
        if (xmlObject instanceof XListLevel) {
            XListLevel listLevel = (XListLevel)xmlObject;
            List<XPOIStubObject> listChildren = listLevel.getChildren();
            if (listChildren != null) {
                for (XPOIStubObject childXmlObject : listChildren) {
                    if (childXmlObject instanceof XWPFRoundtripObject) {
                        XWPFRoundtripObject roundtripObject = (XWPFRoundtripObject)childXmlObject;
                        String format = null;
                        XWPFRoundtripObject choice = null;
                        if (roundtripObject != null &&
                                (choice = roundtripObject
                                        .findChild("mc:Fallback")) != null) {
                            XWPFRoundtripObject formatHolder =
                                    choice.findChild("w:numFmt");
                            if (formatHolder != null) {
                                format = formatHolder.getAttribute("w:val");
                            }
                        }
                        listLevel.setFormat(format);
                        listLevel.setRtoAlternateContent((XWPFRoundtripObject) childXmlObject);
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIFullName getElementName() {
        return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lvl");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(XmlPullParser rootReader, XPOIStubObject parent) {
        // The XListLevel built here becomes the target for child handlers such as those for start,
        // numFmt and lvlText.
        return new XListLevel(rootReader);
    }

    /**
     * {@inheritDoc}
     */
    @Override public final void endElement(XmlPullParser tagReader,
                                      XPOIStubObject rawStub, XPOIStubObject consumedStub) {
        // A missing stub means createObject produced nothing for this element, so the end cannot
        // be processed.
        if (consumedStub == null) {
            throw new IllegalArgumentException("Illegal parsedStubObject == null ! tag: "
                + tagReader.getName());
        }
        // Round-trip children are read here, before the base handler finishes the element, so the
        // format and alternate content are already on the level when it completes.
        attachRoundtripObjects(consumedStub);
        super.endElement(tagReader, rawStub, consumedStub);
    }
}
