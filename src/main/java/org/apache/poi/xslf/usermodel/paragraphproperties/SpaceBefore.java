/*
 * Spacing element given the space-before name when built directly; otherwise the parser names it.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class SpaceBefore extends Spacing {

    public SpaceBefore() {
        super(ElementNames.SPACE_BEFORE);
    }

    public SpaceBefore(XmlPullParser parser) {
        super(parser);
    }
}
