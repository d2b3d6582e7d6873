package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.DefaultStyle;
import org.xmlpull.v1.XmlPullParser;

/**
 * Subclass to parse the document defaults section, which contains
 * default styles to be used in case user do not provide styles.
 *
 */
public final class DocDefaultsParser extends StyleParser {
    @Override
    public final XPOIFullName getElementName() {
        return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docDefaults");
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser rootReader, XPOIStubObject parent) {
        // StyleParser.apply casts the parsed object to Style, so the object returned here must be
        // one. Defaults are then registered like any other style.
        return new DefaultStyle(rootReader);
    }
}
