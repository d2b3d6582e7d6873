package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for the externalReference entries of the workbook part: the relationship id of each
 * external book link is added, in workbook order, to the document's external references (book
 * number n of a formula such as "[1]Sheet1!A1" is entry n).
 */
public final class ThemeColorSourceB extends ElementHandler {

    private static final XPOIFullName qualifiedName = XPOIFullName.valueOf(
            "http://schemas.openxmlformats.org/spreadsheetml/2006/main", "externalReference");

    private final WorkbookDocument workbook;

    public ThemeColorSourceB(WorkbookDocument workbook) {
        this.workbook = workbook;
    }

    @Override
    public final XPOIFullName getElementName() {
        return qualifiedName;
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        XPOIStubObject self = super.createObject(parser, parent);
        String relId = self.getAttribute("id");
        if (relId != null && !workbook.getExternalReferences().contains(relId)) {
            workbook.getExternalReferences().add(relId);
        }
        return self;
    }
}
