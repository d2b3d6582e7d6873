package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a carriage return (w:cr) as the plain line break (w:br) it stands for, so the run processor turns it into a break run.
 */
public final class BreakProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cr");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        XPOIStubObject lineBreak = new XPOIStubObject(xpp);
        lineBreak.setFullName(XPOIFullName.valueOf(NAME.getNamespace(), "br"));
        return lineBreak;
    }
}
