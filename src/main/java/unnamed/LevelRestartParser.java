/*
 * Parses the w:lvlRestart value of a list level into an integer and stores it as the level's
 * restart setting. It returns no stub.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListLevel;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for representing level restart tag <w:lvlRestart> details of
 * list item.
 */
public final class LevelRestartParser extends ElementHandler {
    private DocumentBlocks parserContext;

    public LevelRestartParser(DocumentBlocks parserContext) {
        super();
        this.parserContext = parserContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIFullName getElementName() {
        return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lvlRestart");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(XmlPullParser tagReader,
                                         XPOIStubObject currentTarget) {
        // The parent must be an XListLevel; any other type throws ClassCastException.
        XListLevel listLevel = (XListLevel) currentTarget;
        XPOIStubObject stub = super.createObject(tagReader, currentTarget);
        // A missing or non-numeric val makes parseInt throw NumberFormatException, which ends the
        // parse of this element.
        Integer restart = Integer.parseInt(stub.getAttribute("val"));
        listLevel.setRestart(restart);
        return null;
    }
}
