package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.Tab;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a w:tab element: inside w:tabs a tab stop (alignment and position), inside a run the tab character node the run processor turns into text.
 */
public final class TabProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tab");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        if (parent != null && "tabs".equals(parent.getLocalName())) {
            String pos = xpp.getAttributeValue(NAME.getNamespace(), "pos");
            Tab tab = new Tab(xpp.getAttributeValue(NAME.getNamespace(), "val"), pos != null ? Integer.parseInt(pos) : 0);
            tab.parseElement(xpp);
            tab.setLeader(xpp.getAttributeValue(NAME.getNamespace(), "leader"));
            return tab;
        }
        return new XPOIStubObject(xpp);
    }
}
