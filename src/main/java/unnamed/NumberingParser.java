package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Numbering;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for tag <w:num> representing actual numbering instance.
 */
public final class NumberingParser extends ElementHandler {
    private DocumentBlocks parserContext;

    /**
     * The same context is handed to every Numbering this parser creates.
     */
    public NumberingParser(DocumentBlocks parserContext) {
        this.parserContext = parserContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIFullName getElementName() {
        return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "num");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(
            XmlPullParser tagReader, XPOIStubObject currentTarget) {
        // A new Numbering is created for each <w:num>.
        return new Numbering(tagReader, parserContext);
    }
}
