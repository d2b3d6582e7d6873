package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the revision tracking switch (w:trackRevisions) of the settings part into the document.
 */
public final class SettingsProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "trackRevisions");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    private final DocumentBlocks document;

    public SettingsProcessor(DocumentBlocks document) {
        this.document = document;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        String val = xpp.getAttributeValue(NAME.getNamespace(), "val");
        // The element alone switches tracking on; val can switch it off.
        document.setTrackChanges(val == null || !(val.equals("0") || val.equalsIgnoreCase("false") || val.equalsIgnoreCase("off")));
        return new XPOIStubObject(xpp);
    }
}
