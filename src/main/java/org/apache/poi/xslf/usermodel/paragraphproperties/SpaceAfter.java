/*
 * Spacing element given the space-after name when built directly; otherwise the parser names it.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class SpaceAfter extends Spacing {

    public SpaceAfter() {
        super(ElementNames.SPACE_AFTER);
    }

    public SpaceAfter(XmlPullParser parser) {
        super(parser);
    }
}
