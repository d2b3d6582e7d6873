/*
 * Creates the model object for a child of a theme colour scheme during pull parsing: the parser's
 * current local name picks the type, and each recognised name yields a SchemeColorEntry tagged
 * with that same name.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.SchemeColorEntry;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the colours of a theme colour scheme (dk1, lt1, accent1 ... folHlink), each keyed by
 * its element name.
 */
public final class TableRowStubFactory extends LeafProcessor {

    /**
     * The name is handed to LeafProcessor as given, and this factory keeps no state of its own.
     */
    public TableRowStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // Twelve names are accepted, accent1 through accent6, dk1, dk2, lt1, lt2, hlink and
        // folHlink, and all are mapped the same way. Matching is exact and case-sensitive, so any
        // other name, such as accent7, falls through to null.
        if (xpp.getName().equals("accent1"))
            return new SchemeColorEntry(xpp, xpp.getName());
        else if (xpp.getName().equals("accent2"))
            return new SchemeColorEntry(xpp, xpp.getName());
        else if (xpp.getName().equals("accent3"))
            return new SchemeColorEntry(xpp, xpp.getName());
        else if (xpp.getName().equals("accent4"))
            return new SchemeColorEntry(xpp, xpp.getName());
        else if (xpp.getName().equals("accent5"))
            return new SchemeColorEntry(xpp, xpp.getName());
        else if (xpp.getName().equals("accent6"))
            return new SchemeColorEntry(xpp, xpp.getName());
        else if (xpp.getName().equals("dk1"))
            return new SchemeColorEntry(xpp, xpp.getName());
        else if (xpp.getName().equals("dk2"))
            return new SchemeColorEntry(xpp, xpp.getName());
        else if (xpp.getName().equals("hlink"))
            return new SchemeColorEntry(xpp, xpp.getName());
        else if (xpp.getName().equals("folHlink"))
            return new SchemeColorEntry(xpp, xpp.getName());
        else if (xpp.getName().equals("lt1"))
            return new SchemeColorEntry(xpp, xpp.getName());
        else if (xpp.getName().equals("lt2"))
            return new SchemeColorEntry(xpp, xpp.getName());
        else
            return null;
    }
}
