/*
 * Turns XML pull-parser elements of DrawingML outlines into model stub objects. createObject reads
 * the name of the element the parser is on and builds the matching object from that same parser,
 * so each constructor starts at the current element. The covered elements are the outline itself,
 * the outline elements of cell borders and underline, and the dash, line-join and line-end parts
 * inside them. Any other name yields null and is left to the caller.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.CustDash;
import org.apache.poi.xslf.model.Ds;
import org.apache.poi.xslf.model.HeadEnd;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.PresetDash;
import org.apache.poi.xslf.model.Round;
import org.apache.poi.xslf.model.TailEnd;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds outlines (ln, cell borders, underline line) and their dash, join and line-end parts.
 */
public final class LineStubFactory extends LeafProcessor {

    /**
     * currentName goes straight to LeafProcessor. This class adds no fields of its own, so
     * createObject depends only on the parser's current element.
     */
    public LineStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // All eight outline names (ln, lnL, lnR, lnT, lnB, lnTlToBr, lnBlToTr and uLn) give the
        // same Line type. miter and bevel get the generic XSLFRoundtripContainer instead of a type
        // of their own. Names are compared exactly and case-sensitively, and since they are all
        // distinct, the order of the branches does not change any result.
        if (xpp.getName().equals("ln"))
            return new Line(xpp);
        else if (xpp.getName().equals("lnL"))
            return new Line(xpp);
        else if (xpp.getName().equals("lnR"))
            return new Line(xpp);
        else if (xpp.getName().equals("lnT"))
            return new Line(xpp);
        else if (xpp.getName().equals("lnB"))
            return new Line(xpp);
        else if (xpp.getName().equals("lnTlToBr"))
            return new Line(xpp);
        else if (xpp.getName().equals("lnBlToTr"))
            return new Line(xpp);
        else if (xpp.getName().equals("uLn"))
            return new Line(xpp);
        else if (xpp.getName().equals("prstDash"))
            return new PresetDash(xpp);
        else if (xpp.getName().equals("custDash"))
            return new CustDash(xpp);
        else if (xpp.getName().equals("ds"))
            return new Ds(xpp);
        else if (xpp.getName().equals("headEnd"))
            return new HeadEnd(xpp);
        else if (xpp.getName().equals("tailEnd"))
            return new TailEnd(xpp);
        else if (xpp.getName().equals("round"))
            return new Round(xpp);
        else if (xpp.getName().equals("miter"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("bevel"))
            return new XSLFRoundtripContainer(xpp);
        else
            return null;
    }
}
