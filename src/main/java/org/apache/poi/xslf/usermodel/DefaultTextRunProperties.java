/*
 * Character run properties bound to the default-text-run element name; all parsing and output are
 * inherited from CharacterRunProperties.
 */
package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class DefaultTextRunProperties extends CharacterRunProperties {
    public DefaultTextRunProperties() {
        super(ElementNames.DEFAULT_TEXT_RUN_PROPERTIES);
    }

    public DefaultTextRunProperties(XmlPullParser parser) {
        super(parser);
    }
}
