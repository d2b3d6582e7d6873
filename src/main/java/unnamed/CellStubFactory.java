package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the colour scheme of a theme (clrScheme): it is no node of its own, its colours go
 * straight to the theme.
 */
public final class CellStubFactory extends LeafProcessor {

    public CellStubFactory() {
        super(ElementNames.CLR_SCHEME);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("clrScheme"))
            return null;
        else
            return null;
    }
}
