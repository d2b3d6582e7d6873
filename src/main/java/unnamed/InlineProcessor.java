/*
 * Answers the wordprocessingDrawing inline name and turns each such element into an
 * XInternalObject. Its context comes from SectionProcessor.contextOf, given the parent stub and
 * the stored document.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XInternalObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the drawing object of an inline picture or shape (wp:inline).
 */
public final class InlineProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "inline");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    /**
     * Passed to contextOf together with each element's parent stub.
     */
    private final DocumentContext document;

    public InlineProcessor(DocumentContext document, ContainerProcessor body) {
        this.document = document;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        return new XInternalObject(xpp, SectionProcessor.contextOf(parent, document));
    }
}
