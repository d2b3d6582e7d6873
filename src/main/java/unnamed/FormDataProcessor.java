/*
 * Matches whichever element name the caller supplies, and builds one XFormFieldData per matching
 * element from the parser positioned on it.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.fields.XFormFieldData;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the form field data (w:ffData) of a field character.
 */
public final class FormDataProcessor extends ElementHandler {
    /**
     * Supplied by the constructor rather than fixed, so the caller decides which element this
     * handler matches.
     */
    private final XPOIFullName name;

    public FormDataProcessor(XPOIFullName name) {
        this.name = name;
    }

    @Override
    public XPOIFullName getElementName() {
        return name;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        // The parent is not used here.
        return new XFormFieldData(xpp);
    }
}
