/*
 * Turns XML pull-parser elements of DrawingML text styling into model stub objects. createObject
 * compares the name of the element the parser is on with a fixed list and builds the matching
 * object from that same parser, so each object starts at the current element. The list covers list
 * styles and text styles, paragraph and run property blocks, line spacing and space before and
 * after, tab lists and stops, underline, highlight and mouse-over hyperlinks. Any other name
 * yields null and is left to the caller.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.DefaultTextRunProperties;
import org.apache.poi.xslf.usermodel.EndParagraphProperties;
import org.apache.poi.xslf.usermodel.ListStyle;
import org.apache.poi.xslf.usermodel.MouseOverHyperlink;
import org.apache.poi.xslf.usermodel.TextStyle;
import org.apache.poi.xslf.usermodel.UnderlineFill;
import org.apache.poi.xslf.usermodel.UnderlineText;
import org.apache.poi.xslf.usermodel.paragraphproperties.LineSpacing;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.apache.poi.xslf.usermodel.paragraphproperties.SpaceAfter;
import org.apache.poi.xslf.usermodel.paragraphproperties.SpaceBefore;
import org.apache.poi.xslf.usermodel.paragraphproperties.SpacingVal;
import org.apache.poi.xslf.usermodel.paragraphproperties.TabList;
import org.apache.poi.xslf.usermodel.paragraphproperties.TabStop;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds list styles, text styles and the paragraph and run properties in them: spacing, tabs,
 * underline and highlight.
 */
public final class ListStyleStubFactory extends LeafProcessor {

    /**
     * currentName goes straight to LeafProcessor. This class adds no fields of its own, so the
     * result of createObject depends only on the parser's current element.
     */
    public ListStyleStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // Several names share one type. defPPr and pPr both give ParagraphProperties, spcPct and
        // spcPts both give SpacingVal, and defaultTextStyle and notesStyle both give TextStyle.
        // uFillTx and highlight get the generic XSLFRoundtripContainer, and rtl gets a bare
        // XPOIStubObject. Names are compared exactly and case-sensitively, so "PPR" would fall
        // through to null. Every name in the chain is distinct, so reordering the branches would
        // not change any result.
        if (xpp.getName().equals("lstStyle"))
            return new ListStyle(xpp);
        else if (xpp.getName().equals("defPPr"))
            return new ParagraphProperties(xpp);
        else if (xpp.getName().equals("pPr"))
            return new ParagraphProperties(xpp);
        else if (xpp.getName().equals("rPr"))
            return new CharacterRunProperties(xpp);
        else if (xpp.getName().equals("defRPr"))
            return new DefaultTextRunProperties(xpp);
        else if (xpp.getName().equals("endParaRPr"))
            return new EndParagraphProperties(xpp);
        else if (xpp.getName().equals("lnSpc"))
            return new LineSpacing(xpp);
        else if (xpp.getName().equals("spcBef"))
            return new SpaceBefore(xpp);
        else if (xpp.getName().equals("spcAft"))
            return new SpaceAfter(xpp);
        else if (xpp.getName().equals("spcPct"))
            return new SpacingVal(xpp);
        else if (xpp.getName().equals("spcPts"))
            return new SpacingVal(xpp);
        else if (xpp.getName().equals("tabLst"))
            return new TabList(xpp);
        else if (xpp.getName().equals("tab"))
            return new TabStop(xpp);
        else if (xpp.getName().equals("defaultTextStyle"))
            return new TextStyle(xpp);
        else if (xpp.getName().equals("uLnTx"))
            return new UnderlineText(xpp);
        else if (xpp.getName().equals("uFillTx"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("uFill"))
            return new UnderlineFill(xpp);
        else if (xpp.getName().equals("highlight"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("rtl"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("hlinkMouseOver"))
            return new MouseOverHyperlink(xpp);
        else if (xpp.getName().equals("notesStyle"))
            return new TextStyle(xpp);
        else
            return null;
    }
}
