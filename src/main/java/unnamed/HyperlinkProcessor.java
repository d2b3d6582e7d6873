package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.HyperLink;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a HyperLink from a w:hyperlink element; once read it is added to its paragraph and to the field tracker.
 */
public final class HyperlinkProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hyperlink");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    private final DocumentContext document;

    public HyperlinkProcessor(DocumentContext document) {
        this.document = document;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        return new HyperLink(xpp);
    }

    @Override
    public void endElement(XmlPullParser xpp, XPOIStubObject parent, XPOIStubObject child) {
        child.finishElement();
        if (parent instanceof XParagraph) {
            ((XParagraph) parent).addHyperLink((HyperLink) child);
        }
        document.getFieldTracker().attachToLink((HyperLink) child);
    }
}
