package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * The handler of {@link ElementRegistry} for presentation elements that have no model class: they
 * are kept as round-trip containers, so a saved presentation keeps them. It is registered under no
 * name.
 */
public final class FallbackElementHandler extends ElementHandler {

    @Override
    public XPOIFullName getElementName() {
        return null;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        return new XSLFRoundtripContainer(parser);
    }
}
