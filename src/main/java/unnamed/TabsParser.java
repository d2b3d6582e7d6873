package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.Tab;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for tag <w:tabs> representing set of paragraph tabs reflected
 * with Tab elements.
 */
public final class TabsParser extends ElementHandler {

    @Override public final XPOIFullName getElementName() {
        return XPOIFullName
            .valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tabs");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(XmlPullParser tagReader, XPOIStubObject xmlObject) {
        XPOIStubObject istub = super.createObject(tagReader, xmlObject);
        Tab tab = new Tab();
        // A missing pos leaves the tab position unset. pos must be integer text, so "720.5" throws
        // NumberFormatException.
        String stringPosition = istub.getAttribute("pos");
        if (stringPosition != null) {
            tab.setPosition(Integer.parseInt(stringPosition));
        }
        // val is passed even when null.
        tab.setValue(istub.getAttribute("val"));
        // The tab is built in every case, but it is kept only when the target is paragraph
        // properties.
        if (xmlObject instanceof XParagraphProperties) {
            ((XParagraphProperties)xmlObject).addTab(tab);
        }
        return null;
    }
}
