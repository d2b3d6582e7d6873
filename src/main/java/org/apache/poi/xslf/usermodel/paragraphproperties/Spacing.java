/*
 * Wraps one spacing value child whose element name carries the unit, percent or points. setVal
 * creates that child, named as percent, when it is missing, and setInPercent then renames it and
 * records the unit. Parsing instead derives the unit flags from the child's name in addChild2. The
 * element has no attributes of its own.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class Spacing extends XSLFFullRoundtripContainer {

    private boolean isInPercent;
    private boolean isInPoints;
    private SpacingVal spacingVal;

    public Spacing(XPOIFullName name) {
        super(name);
    }

    public Spacing(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        List<XPOIStubObject> list = new ArrayList();
        if (spacingVal != null)
            list.add(spacingVal);
        return list;
    }

    public final SpacingVal getSpacingVal() {
        return spacingVal;
    }

    public final void setVal(int val) {
        // A new value child is named as percent until setInPercent says otherwise.
        if (spacingVal == null)
            spacingVal = new SpacingVal(ElementNames.SPACING_PERCENT);
        spacingVal.val = val;
    }

    @Override
    protected final void addParsedAttribute(String param1, String param2, String param3) {
    }

    /**
     * Precondition: spacingVal must already exist, from setVal or from parsing, because it is
     * renamed here without a null check.
     */
    public final void setInPercent(boolean isInPercent) {
        this.isInPercent = isInPercent;
        if (isInPercent)
            spacingVal.setFullName(ElementNames.SPACING_PERCENT);
        else
            spacingVal.setFullName(ElementNames.SPACING_POINTS);
    }

    public final boolean isInPercent() {
        return isInPercent;
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        if (child instanceof SpacingVal) {
            spacingVal = (SpacingVal) child;
            // The unit flags follow the child's element name; a name matching neither leaves both
            // false.
            isInPercent = child.getFullName().equals(ElementNames.SPACING_PERCENT);
            isInPoints = child.getFullName().equals(ElementNames.SPACING_POINTS);
        }
    }
}
