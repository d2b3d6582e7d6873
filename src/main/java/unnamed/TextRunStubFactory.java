package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a text run (r).
 */
public final class TextRunStubFactory extends LeafProcessor {

    public TextRunStubFactory() {
        super(ElementNames.CHARACTER_RUN);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("r"))
            return new CharacterRun(xpp);
        else
            return null;
    }
}
