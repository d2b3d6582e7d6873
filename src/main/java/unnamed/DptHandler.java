/*
 * Parses a chart data point element into an XPOIDpt and, when its parent is a series, sets it on
 * that series. The idx handler attaches index nodes to XPOIDpt parents, so this object is where a
 * point's index ends up.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIDpt;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

final class DptHandler extends ElementHandler {

    private ChartSpaceParser context;
    DptHandler(ChartSpaceParser context)
    {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return ChartSpaceParser.dPtName;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser p, XPOIStubObject parent) {
        XPOIDpt dpt = new XPOIDpt(p);
        dpt.parseElement(p);

        if(parent !=null && parent instanceof XPOISeries)
        {
            ((XPOISeries)parent).setDPt(dpt);
        }
        return dpt;
    }

}
