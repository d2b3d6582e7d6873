package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.ComplexScriptFont;
import org.apache.poi.xslf.usermodel.EastAsianFont;
import org.apache.poi.xslf.usermodel.Latin;
import org.apache.poi.xslf.usermodel.SymbolFont;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the fonts of a text run: Latin, East Asian, complex script and symbol font.
 */
public final class FontStubFactory extends LeafProcessor {

    public FontStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("latin"))
            return new Latin(xpp);
        else if (xpp.getName().equals("ea"))
            return new EastAsianFont(xpp);
        else if (xpp.getName().equals("cs"))
            return new ComplexScriptFont(xpp);
        else if (xpp.getName().equals("sym"))
            return new SymbolFont(xpp);
        else
            return null;
    }
}
