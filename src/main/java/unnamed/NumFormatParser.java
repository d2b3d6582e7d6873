package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListLevel;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for tag <w:numFmt> representing format name for current list item level
 * and saving in the proper XListLevel.
 */
public final class NumFormatParser extends ElementHandler {
    /**
     * {@inheritDoc}
     */
    @Override public final XPOIFullName getElementName() {
        return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numFmt");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(XmlPullParser tagReader,
                                         XPOIStubObject currentTarget) {
        // Requires an XListLevel target; any other type throws ClassCastException.
        XListLevel level = (XListLevel) currentTarget;
        // The format name is passed through with no null check.
        level.setFormat(super.createObject(tagReader, currentTarget).getAttribute("val"));
        return null;
    }
}
