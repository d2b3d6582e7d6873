/*
 * Gathers the author children of an authors element once that element ends, so getAuthorsList is
 * empty until finishElement has run.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIAuthorsContainer extends XPOIStubObject {
    private ArrayList<XPOIAuthor> authorsList = new ArrayList<>();

    public XPOIAuthorsContainer() {
    }

    public XPOIAuthorsContainer(XmlPullParser xmlPullParserValue) {
        super(xmlPullParserValue);
    }

    public final ArrayList<XPOIAuthor> getAuthorsList() {
        return this.authorsList;
    }

    @Override
    public final void finishElement() {
        super.finishElement();
        // The namespace test checks the container's own name. Children are matched only by their
        // local name "author" and are then cast to XPOIAuthor, so a child with that name built as
        // another type would raise ClassCastException.
        if ("http://schemas.openxmlformats.org/spreadsheetml/2006/main".equals(this.getFullName().getNamespace()) && this.children != null) {
            for (XPOIStubObject xPOIStubObject : this.children) {
                if (!"author".equals(xPOIStubObject.getFullName().getLocalName())) continue;
                XPOIAuthor xPOIAuthor = (XPOIAuthor)xPOIStubObject;
                // The list is never cleared, so running finishElement again would add the same
                // authors a second time.
                this.authorsList.add(xPOIAuthor);
            }
        }
        this.reset();
    }
}
