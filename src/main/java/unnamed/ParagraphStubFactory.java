/*
 * Turns a start tag of a slide's text into its model object: createObject compares the parser's
 * current element name with each known name in turn and builds a Paragraph for p or the matching
 * bullet object for a bullet colour, size, font or type element, each reading its own attributes
 * from the parser. Names it does not know give null.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuAutoNum;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuBlip;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuChar;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuClr;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuClrTx;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuFont;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuFontTx;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuNone;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuSzPct;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuSzPts;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuSzTx;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds paragraphs (p) and the bullet properties of a paragraph: bullet colour, size, font and
 * type.
 */
public final class ParagraphStubFactory extends LeafProcessor {

    /**
     * currentName goes unchanged to LeafProcessor; createObject dispatches on the parser's name,
     * not on this value.
     */
    public ParagraphStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // Each test is an exact, case-sensitive equality, so the order of the tests does not
        // matter: buClr does not catch buClrTx, and buSzPct and buSzPts stay apart.
        if (xpp.getName().equals("p"))
            return new Paragraph(xpp);
        else if (xpp.getName().equals("buClrTx"))
            return new BuClrTx(xpp);
        else if (xpp.getName().equals("buClr"))
            return new BuClr(xpp);
        else if (xpp.getName().equals("buSzTx"))
            return new BuSzTx(xpp);
        else if (xpp.getName().equals("buSzPct"))
            return new BuSzPct(xpp);
        else if (xpp.getName().equals("buSzPts"))
            return new BuSzPts(xpp);
        else if (xpp.getName().equals("buFontTx"))
            return new BuFontTx(xpp);
        else if (xpp.getName().equals("buFont"))
            return new BuFont(xpp);
        else if (xpp.getName().equals("buNone"))
            return new BuNone(xpp);
        else if (xpp.getName().equals("buAutoNum"))
            return new BuAutoNum(xpp);
        else if (xpp.getName().equals("buChar"))
            return new BuChar(xpp);
        else if (xpp.getName().equals("buBlip"))
            return new BuBlip(xpp);
        else
            return null;
    }
}
