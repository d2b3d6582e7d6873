package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class AnchorFinishParser extends ElementHandler {

    private DrawingHandler context;

    AnchorFinishParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.grpSp;
    }

    /**
     * When a group element is read, the current anchor is notified through setHasGroup. If no anchor has
     * been seen yet, nothing happens.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        XPOIStubObject result = new XPOIStubObject();
        result.parseElement(parser);

        if (context.anchor != null)
            context.anchor.setHasGroup();

        return result;
    }
}
