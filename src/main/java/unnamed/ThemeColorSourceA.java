package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for the definedName entries of the workbook part: the defined name with the given
 * name has its value (the element text) registered in the document under the given order.
 */
public final class ThemeColorSourceA extends ElementHandler {

    private static final XPOIFullName qualifiedName = XPOIFullName.valueOf(
            "http://schemas.openxmlformats.org/spreadsheetml/2006/main", "definedName");

    private final WorkbookDocument workbook;
    private final String name;
    private final int order;

    public ThemeColorSourceA(WorkbookDocument workbook, String name, int order) {
        this.workbook = workbook;
        this.name = name;
        this.order = order;
    }

    @Override
    public final XPOIFullName getElementName() {
        return qualifiedName;
    }

    @Override
    public final void endElement(XmlPullParser parser, XPOIStubObject parent, XPOIStubObject child) {
        super.endElement(parser, parent, child);
        String value = child.getAttribute("text");
        if (value != null && name.equals(child.getAttribute("name"))) {
            workbook.registerName(order, value, name);
        }
    }
}
