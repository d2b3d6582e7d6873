package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds an XParagraph from a w:p element, in the document context of the nearest enclosing container.
 */
public final class ParagraphProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        XParagraph paragraph = new XParagraph(xpp, SectionProcessor.contextOf(parent, null));
        SectionProcessor.setCurrentContainer(paragraph);
        return paragraph;
    }
}
