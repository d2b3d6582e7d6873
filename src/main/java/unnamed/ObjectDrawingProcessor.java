package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XInternalObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the drawing objects of an embedded object, drawing or VML picture (w:object, w:drawing, w:pict) and of everything inside them; they share one picture and are written back unchanged.
 */
public final class ObjectDrawingProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "drawing");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    private final DocumentContext document;

    public ObjectDrawingProcessor(DocumentContext document) {
        this.document = document;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        return new XInternalObject(xpp, SectionProcessor.contextOf(parent, document));
    }
}
