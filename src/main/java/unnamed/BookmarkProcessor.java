/*
 * Handles each w:bookmarkStart element by building its stub. When the stub has a name attribute
 * and a DocumentBlocks instance exists, the name is added to that instance's bookmark names. The
 * stub is returned either way.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Records the name of each bookmark (w:bookmarkStart) with the open document, so new bookmarks get unused names.
 */
public final class BookmarkProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bookmarkStart");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        XPOIStubObject bookmark = new XPOIStubObject(xpp);
        String name = bookmark.getAttribute("name");
        // Without a current DocumentBlocks instance the name is not recorded.
        if (name != null && DocumentBlocks.getInstance() != null) {
            DocumentBlocks.getInstance().getBookmarkNames().add(name);
        }
        return bookmark;
    }
}
