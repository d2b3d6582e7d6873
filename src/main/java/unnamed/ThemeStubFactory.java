package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.Theme;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the theme. The theme elements and the format scheme are no nodes of their own: their
 * children go straight to the theme.
 */
public final class ThemeStubFactory extends LeafProcessor {

    public ThemeStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("theme"))
            return new Theme(xpp);
        else if (xpp.getName().equals("themeElements"))
            return null;
        else if (xpp.getName().equals("fmtScheme"))
            return null;
        else
            return null;
    }
}
