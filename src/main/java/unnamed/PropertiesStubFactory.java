/*
 * Turns a parsed XML element into the model object that holds it, chosen only by the element's
 * name as the pull parser reports it, with no check of namespace or parent. Several names share
 * one type: the four non-visual property wrappers give NonVisualPropSpPic, their four inner
 * counterparts give CNonVisualSpPicPr, and slide and master ids both give SlideId. Elements kept
 * without a model of their own (notes size, locks, connection ends, hover link) become plain
 * XPOIStubObject instances, and the embedded font list becomes a round-trip container. Any name
 * outside the chain gives null, leaving the element to the caller.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.EmbeddedFont;
import org.apache.poi.xslf.model.FillReference;
import org.apache.poi.xslf.model.ShapeProperties;
import org.apache.poi.xslf.model.SlideId;
import org.apache.poi.xslf.model.SlideIdList;
import org.apache.poi.xslf.model.SlideMasterIdList;
import org.apache.poi.xslf.model.SlideSize;
import org.apache.poi.xslf.model.Style;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.apache.poi.xslf.model.nonvisual.CNonVisualSpPicPr;
import org.apache.poi.xslf.model.nonvisual.CNvPr;
import org.apache.poi.xslf.model.nonvisual.CustDataLst;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.nonvisual.NvPr;
import org.apache.poi.xslf.usermodel.BodyProperties;
import org.apache.poi.xslf.usermodel.NoAutoFit;
import org.apache.poi.xslf.usermodel.NormalAutoFit;
import org.apache.poi.xslf.usermodel.OleObject;
import org.apache.poi.xslf.usermodel.PresetTextWarp;
import org.apache.poi.xslf.usermodel.ShapeAutoFit;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the properties of shapes and of the presentation: non-visual properties, shape
 * properties, the style and background reference, text body properties and auto-fit, slide
 * sizes, embedded fonts and the slide and master id lists.
 */
public final class PropertiesStubFactory extends LeafProcessor {

    /**
     * The name is handed on unchanged to the base class; this class keeps no state of its own, so
     * one instance can serve every element it is asked about.
     */
    public PropertiesStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // Matching is exact and case-sensitive on getName, which gives the local name when the
        // parser has namespaces on and the raw, possibly prefixed, name when they are off. No name
        // appears twice, so order does not change the result. For example "nvPicPr" gives
        // NonVisualPropSpPic, "sldMasterId" gives SlideId just as "sldId" does, and "xfrm" falls
        // through to null.
        if (xpp.getName().equals("nvSpPr"))
            return new NonVisualPropSpPic(xpp);
        else if (xpp.getName().equals("nvCxnSpPr"))
            return new NonVisualPropSpPic(xpp);
        else if (xpp.getName().equals("nvGraphicFramePr"))
            return new NonVisualPropSpPic(xpp);
        else if (xpp.getName().equals("nvPicPr"))
            return new NonVisualPropSpPic(xpp);
        else if (xpp.getName().equals("cNvSpPr"))
            return new CNonVisualSpPicPr(xpp);
        else if (xpp.getName().equals("cNvCxnSpPr"))
            return new CNonVisualSpPicPr(xpp);
        else if (xpp.getName().equals("cNvGraphicFramePr"))
            return new CNonVisualSpPicPr(xpp);
        else if (xpp.getName().equals("cNvPicPr"))
            return new CNonVisualSpPicPr(xpp);
        else if (xpp.getName().equals("cNvPr"))
            return new CNvPr(xpp);
        else if (xpp.getName().equals("nvPr"))
            return new NvPr(xpp);
        else if (xpp.getName().equals("custDataLst"))
            return new CustDataLst(xpp);
        else if (xpp.getName().equals("spPr"))
            return new ShapeProperties(xpp);
        else if (xpp.getName().equals("bgRef"))
            return new FillReference(xpp);
        else if (xpp.getName().equals("style"))
            return new Style(xpp);
        else if (xpp.getName().equals("sldSz"))
            return new SlideSize(xpp);
        else if (xpp.getName().equals("notesSz"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("oleObj"))
            return new OleObject(xpp);
        else if (xpp.getName().equals("bodyPr"))
            return new BodyProperties(xpp);
        else if (xpp.getName().equals("normAutofit"))
            return new NormalAutoFit(xpp);
        else if (xpp.getName().equals("noAutofit"))
            return new NoAutoFit(xpp);
        else if (xpp.getName().equals("spAutoFit"))
            return new ShapeAutoFit(xpp);
        else if (xpp.getName().equals("prstTxWarp"))
            return new PresetTextWarp(xpp);
        else if (xpp.getName().equals("cxnSpLocks"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("graphicFrameLocks"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("stCxn"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("endCxn"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("hlinkHover"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("embeddedFontLst"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("embeddedFont"))
            return new EmbeddedFont(xpp);
        else if (xpp.getName().equals("sldIdLst"))
            return new SlideIdList(xpp);
        else if (xpp.getName().equals("sldId"))
            return new SlideId(xpp);
        else if (xpp.getName().equals("sldMasterIdLst"))
            return new SlideMasterIdList(xpp);
        else if (xpp.getName().equals("sldMasterId"))
            return new SlideId(xpp);
        else
            return null;
    }
}
