/*
 * Handles Relationship elements of the package relationships namespace and turns each into an
 * XPOIRelationship built from the parser's current position; the enclosing object is not used.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.container.XPOIRelationship;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class RelationshipParser extends ElementHandler {
     @Override
     public final XPOIFullName getElementName() {
        return XPOIFullName.valueOf("http://schemas.openxmlformats.org/package/2006/relationships", "Relationship");
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject envelope) {
        return new XPOIRelationship(parser);
    }
}
