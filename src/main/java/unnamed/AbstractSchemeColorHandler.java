package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorScheme;
import org.apache.poi.xssf.usermodel.XPOISchemeColor;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a DrawingML &lt;schemeClr&gt; colour. In a theme the colour fills the colour-scheme slot
 * named by its parent element; handlers elsewhere override where it goes.
 */
public class AbstractSchemeColorHandler extends ElementHandler {
    private static final XPOIFullName NAME =
            new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "schemeClr");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        XPOISchemeColor color = new XPOISchemeColor(parser);
        if (parent != null && parent.getFullName() != null) {
            XPOIColorScheme.putColor(parent.getFullName().getLocalName(), color);
        }
        return color;
    }
}
