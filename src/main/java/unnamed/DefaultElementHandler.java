package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * The handler of {@link DefaultHandlerRegistry} for elements nothing else knows: they are kept as
 * round-trip containers, so they are written back unchanged. It is registered under no name.
 */
public final class DefaultElementHandler extends ElementHandler {

    @Override
    public XPOIFullName getElementName() {
        return null;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        return new XSLFRoundtripContainer(parser);
    }
}
