package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.HyperLink;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a HyperLink from a w:hyperlink element; once read it is added to its paragraph and to the field tracker.
 */
public final class HyperlinkProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hyperlink");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    private final DocumentContext document;

    public HyperlinkProcessor(DocumentContext document) {
        this.document = document;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        HyperLink link = new HyperLink(xpp);
        // The runs of the link are appended to its paragraph as they are read.
        if (parent instanceof XParagraph) {
            link.setParagraph((XParagraph) parent);
        }
        return link;
    }

    @Override
    public void endElement(XmlPullParser xpp, XPOIStubObject parent, XPOIStubObject child) {
        child.finishElement();
        // The address of an external link stands in the document part's relationships, under the link's id.
        if (((HyperLink) child).getId() != null) {
            ((HyperLink) child).setUrl(document.getDocumentPart().getRelationshipManager().getTargetById(((HyperLink) child).getId()));
        }
        if (parent instanceof XParagraph) {
            int index = ((XParagraph) parent).addHyperLink((HyperLink) child);
            // Each run of the link records which link of the paragraph it belongs to.
            if (child.getChildren() != null) {
                for (XPOIStubObject run : child.getChildren()) {
                    if (run instanceof XCharacterRun) {
                        ((XCharacterRun) run).setHyperlinkIndex(index);
                    }
                }
            }
        }
        document.getFieldTracker().attachToLink((HyperLink) child);
    }
}
