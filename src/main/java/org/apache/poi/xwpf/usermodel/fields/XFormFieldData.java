package org.apache.poi.xwpf.usermodel.fields;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The data of a legacy form field (w:ffData): its name and settings, and the check box, drop-down
 * list or text input part, each kept as the node read with its children and attributes, so the
 * field is written back as it was read.
 */
public class XFormFieldData extends XPOIStubObject {

    public XFormFieldData(XmlPullParser parser) {
        super(parser);
    }

    /** The value of the child element's val attribute, or null. */
    public final String getChildValue(String localName) {
        XPOIStubObject child = getChildren() != null ? getChildByName(localName) : null;
        return child != null ? child.getAttribute("val") : null;
    }

    /** The field's name (w:name). */
    public final String getFieldName() {
        return getChildValue("name");
    }

    public final XPOIStubObject getCheckBox() {
        return getChildren() != null ? getChildByName("checkBox") : null;
    }

    public final XPOIStubObject getDropDownList() {
        return getChildren() != null ? getChildByName("ddList") : null;
    }

    public final XPOIStubObject getTextInput() {
        return getChildren() != null ? getChildByName("textInput") : null;
    }
}
