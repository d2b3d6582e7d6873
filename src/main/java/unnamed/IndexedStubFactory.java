package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.LevelParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the paragraph properties of one list level (lvl1pPr .. lvl9pPr); each registration
 * carries its level.
 */
public final class IndexedStubFactory extends LeafProcessor {

    private final int paragraphLevel;

    public IndexedStubFactory(XPOIFullName currentName, int paragraphLevel) {
        super(currentName);
        this.paragraphLevel = paragraphLevel;
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().startsWith("lvl") && xpp.getName().endsWith("pPr"))
            return new LevelParagraphProperties(xpp, paragraphLevel);
        else
            return null;
    }
}
