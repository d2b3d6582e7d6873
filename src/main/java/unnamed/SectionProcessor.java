package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the section properties (w:sectPr). A section that closes the body becomes the
 * document's final section. It also keeps, for the part being parsed, the document the blocks
 * belong to and the paragraph read last, which receives runs found outside any paragraph.
 */
public final class SectionProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr");

    /** The document of the part being parsed, set when its body processor is built. */
    private static DocumentContext currentDocument;
    /** The paragraph read last in the part being parsed. */
    private static XParagraph currentContainer;

    private final DocumentContext document;

    public SectionProcessor(DocumentContext document, ContainerProcessor body) {
        this.document = document;
        currentDocument = document;
        currentContainer = null;
    }

    public static XParagraph getCurrentContainer() {
        return currentContainer;
    }

    static void setCurrentContainer(XParagraph paragraph) {
        currentContainer = paragraph;
    }

    /**
     * The container the blocks read below parent belong to: the nearest enclosing container
     * (table cell, text box, footnote ...) or the block that knows its document; else the given
     * document, else the document of the part being parsed.
     */
    public static DocumentContext contextOf(XPOIStubObject parent, DocumentContext fallback) {
        for (XPOIStubObject node = parent; node != null; node = node.getParent()) {
            if (node instanceof DocumentContext) {
                return (DocumentContext) node;
            }
            if (node instanceof org.apache.poi.xwpf.model.XPOIBlock && ((org.apache.poi.xwpf.model.XPOIBlock) node).getDocument() != null) {
                return ((org.apache.poi.xwpf.model.XPOIBlock) node).getDocument();
            }
        }
        return fallback != null ? fallback : currentDocument;
    }

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        return new XSectionProperties(xpp);
    }

    @Override
    public void endElement(XmlPullParser xpp, XPOIStubObject parent, XPOIStubObject child) {
        child.finishElement();
        // A sectPr directly in the body is the last section of the document; one in a paragraph's
        // properties stays with that paragraph.
        if (parent != null && "body".equals(parent.getLocalName()) && document instanceof DocumentBlocks) {
            ((DocumentBlocks) document).setSectionProperties((XSectionProperties) child);
        }
    }
}
