/*
 * Handles commentReference elements of the WordprocessingML main namespace, turning each into a
 * plain stub object built from the parser.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Keeps a comment reference mark (w:commentReference) as a node of its run.
 */
public final class CommentProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "commentReference");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        // A generic XPOIStubObject, so nothing specific to comments is read here.
        return new XPOIStubObject(xpp);
    }
}
