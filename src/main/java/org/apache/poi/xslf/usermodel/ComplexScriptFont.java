/*
 * Font element fixed to the complex-script font element name, with all parsing and output
 * inherited from FontProperties.
 */
package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class ComplexScriptFont extends FontProperties {
    public ComplexScriptFont() {
        super(ElementNames.COMPLEX_SCRIPT_FONT);
    }

    public ComplexScriptFont(XmlPullParser parser) {
        super(parser);
    }
}
