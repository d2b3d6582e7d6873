package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.Table;
import org.apache.poi.xslf.usermodel.TableGrid;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a table (tbl) and its grid (tblGrid).
 */
public final class TableStubFactory extends LeafProcessor {

    public TableStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("tbl"))
            return new Table(xpp);
        else if (xpp.getName().equals("tblGrid"))
            return new TableGrid(xpp);
        else
            return null;
    }
}
