/*
 * Registers under the picture-namespace blipFill name, and every element routed here becomes a new
 * BlipFill stub read from the parser's current position, whatever its parent is.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.BlipFill;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the picture fill (pic:blipFill) of an inline or anchored picture.
 */
public final class ImageBlipProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/picture", "blipFill");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        return new BlipFill(xpp);
    }
}
