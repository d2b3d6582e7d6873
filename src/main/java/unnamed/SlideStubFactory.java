/*
 * Maps slide-related element names to new model objects built from the parser at that element.
 * These run from whole slides, notes, layouts and masters down to colour maps, header and footer
 * info, text styles and layout id lists. createObject holds the whole mapping in one chain of
 * exact name tests.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.OtherStyle;
import org.apache.poi.xslf.usermodel.BodyStyle;
import org.apache.poi.xslf.usermodel.ColorSchemeMap;
import org.apache.poi.xslf.usermodel.ColorSchemeMapOverride;
import org.apache.poi.xslf.usermodel.CommonSlideData;
import org.apache.poi.xslf.usermodel.HeaderFooterInfo;
import org.apache.poi.xslf.usermodel.OverrideColorMapping;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.SlideLayoutId;
import org.apache.poi.xslf.usermodel.SlideLayoutLst;
import org.apache.poi.xslf.usermodel.SlideMaster;
import org.apache.poi.xslf.usermodel.SlideNotes;
import org.apache.poi.xslf.usermodel.TitleStyle;
import org.apache.poi.xslf.usermodel.TxStyles;
import org.xmlpull.v1.XmlPullParser;

/**
 * Factory class for several objects related to a slide (including the slide).
 */
public final class SlideStubFactory extends LeafProcessor {

    /**
     * Hands the full name straight to the LeafProcessor superclass.
     */
    public SlideStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // Fifteen tag names are tested with case-sensitive equality. Because each comparison is
        // exact, sldLayout, sldLayoutIdLst and sldLayoutId stay distinct, and the order of the
        // tests does not change which object is returned, so a new tag can go anywhere in the
        // chain. The names clrMapOvr and overrideClrMapping produce different classes. Any
        // unlisted name yields null.
        if (xpp.getName().equals("notes"))
            return new SlideNotes(xpp);
        else if (xpp.getName().equals("sld"))
            return new Slide(xpp);
        else if (xpp.getName().equals("sldLayout"))
            return new SlideLayout(xpp);
        else if (xpp.getName().equals("sldMaster"))
            return new SlideMaster(xpp);
        else if (xpp.getName().equals("cSld"))
            return new CommonSlideData(xpp);
        else if (xpp.getName().equals("clrMap"))
            return new ColorSchemeMap(xpp);
        else if (xpp.getName().equals("overrideClrMapping"))
            return new OverrideColorMapping(xpp);
        else if (xpp.getName().equals("clrMapOvr"))
            return new ColorSchemeMapOverride(xpp);
        else if (xpp.getName().equals("hf"))
            return new HeaderFooterInfo(xpp);
        else if (xpp.getName().equals("txStyles"))
            return new TxStyles(xpp);
        else if (xpp.getName().equals("titleStyle"))
            return new TitleStyle(xpp);
        else if (xpp.getName().equals("bodyStyle"))
            return new BodyStyle(xpp);
        else if (xpp.getName().equals("otherStyle"))
            return new OtherStyle(xpp);
        else if (xpp.getName().equals("sldLayoutIdLst"))
            return new SlideLayoutLst(xpp);
        else if (xpp.getName().equals("sldLayoutId"))
            return new SlideLayoutId(xpp);
        else
            return null;
        
    }
}
