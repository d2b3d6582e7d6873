package org.apache.poi.xwpf.usermodel.fields;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A complex field character (w:fldChar): the begin, separate or end mark of a field, with the
 * form field data a begin mark of a legacy form field carries.
 */
public class XComplexFieldCharacter extends XPOIStubObject {
    private XFormFieldData formFieldData;

    public XComplexFieldCharacter(XmlPullParser parser) {
        super(parser);
    }

    /** begin, separate or end. */
    public final String getFieldCharType() {
        return getAttribute("fldCharType");
    }

    public final XFormFieldData getFormFieldData() {
        return formFieldData;
    }

    public final void setFormFieldData(XFormFieldData formFieldData) {
        this.formFieldData = formFieldData;
    }
}
