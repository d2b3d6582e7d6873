package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XWPFRoundtripObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Keeps a Word 2010 text effect (w14 textFill, textOutline, shadow, glow, reflection, props3d) and everything inside it as roundtrip nodes, so it is written back unchanged.
 */
public final class TextEffectProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.microsoft.com/office/word/2010/wordml", "textFill");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        return new XWPFRoundtripObject(xpp);
    }
}
