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

    @Override public final XPOIFullName getFullName() {
        return XPOIFullName
            .a_2("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tabs");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject parse(XmlPullParser tagReader, XPOIStubObject xmlObject) {
        XPOIStubObject istub = super.parse(tagReader, xmlObject);
        Tab tab = new Tab();
        // A missing pos leaves the tab position unset. pos must be integer text, so "720.5" throws
        // NumberFormatException.
        String stringPosition = istub.a_18("pos");
        if (stringPosition != null) {
            tab.a(Integer.parseInt(stringPosition));
        }
        // val is passed even when null.
        tab.b_3(istub.a_18("val"));
        // The tab is built in every case, but it is kept only when the target is paragraph
        // properties.
        if (xmlObject instanceof XParagraphProperties) {
            ((XParagraphProperties)xmlObject).a(tab);
        }
        return null;
    }
}
