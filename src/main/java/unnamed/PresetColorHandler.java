/*
 * Turns a preset color element into an XPOIPresetColor and hands it, with the enclosing object, to
 * the shared ChartSpaceParser.applyColor routine.
 */
package unnamed;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIPresetColor;
import org.xmlpull.v1.XmlPullParser;

final class PresetColorHandler extends PresetColorParser {

    private ChartSpaceParser owner;

    PresetColorHandler(ChartSpaceParser owner) {
        this.owner = owner;
    }


    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
        // No parseElement call is made here, so the color object is built from the parser and
        // returned as is.
        XPOIPresetColor comment = new XPOIPresetColor(parser);
        ChartSpaceParser.applyColor(parentObject, comment);
        return comment;
    }

}
