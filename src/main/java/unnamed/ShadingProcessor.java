/*
 * Matched on the w:shd element of WordprocessingML, it turns each such element into a Shading
 * object read from the parser.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.Shading;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the shading (w:shd) of a run, paragraph, cell or table.
 */
public final class ShadingProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "shd");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        // The Shading is built from the parser alone, whatever the parent element is.
        return new Shading(xpp);
    }
}
