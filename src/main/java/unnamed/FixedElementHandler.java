package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.apache.poi.xslf.usermodel.ViewProps;
import org.xmlpull.v1.XmlPullParser;

/**
 * The one handler of {@link FixedHandlerSource}, for the view properties part: its root becomes
 * {@link ViewProps}, every other element a round-trip container, so the part is written back as it
 * was read.
 */
public final class FixedElementHandler extends ElementHandler {

    @Override
    public XPOIFullName getElementName() {
        return null;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        if (parent == null) {
            return new ViewProps(parser);
        }
        return new XSLFRoundtripContainer(parser);
    }
}
