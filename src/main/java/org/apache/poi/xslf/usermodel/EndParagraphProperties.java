/*
 * Character run properties for the end-of-paragraph element; they can also be built from an
 * existing CharacterRunProperties through the superclass.
 */
package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class EndParagraphProperties extends CharacterRunProperties {
    public EndParagraphProperties() {
        super(ElementNames.END_PARAGRAPH_PROPERTIES);
    }

    public EndParagraphProperties(CharacterRunProperties props) {
        super(ElementNames.END_PARAGRAPH_PROPERTIES, props);
    }

    public EndParagraphProperties(XmlPullParser parser) {
        super(parser);
    }
}
