/*
 * Handles w:tbl elements: getElementName gives the qualified name to match, and createObject
 * builds an XTable from the parser with a context that SectionProcessor.contextOf derives from the
 * parent stub and the shared document.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XTable;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds an XTable from a w:tbl element; a nested table belongs to its enclosing cell.
 */
public final class TableProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tbl");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    /**
     * The document context is fixed at construction and shared by every table this handler builds.
     */
    private final DocumentContext document;

    public TableProcessor(DocumentContext document) {
        this.document = document;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        return new XTable(xpp, SectionProcessor.contextOf(parent, document));
    }
}
