/*
 * Reads a ptCount element and passes its val attribute, without numeric conversion, to the
 * enclosing series as its number of values.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

final class PtCountHandler extends ElementHandler {

    private ChartSpaceParser context;
    PtCountHandler(ChartSpaceParser context)
    {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return ChartSpaceParser.ptCountName;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser p, XPOIStubObject parent) {
        XPOIStubObject v = new XPOIStubObject(p);
        // Parsing comes before the ancestor walk, so val is available. Each getParent result is
        // checked for null before the next call; if the chain is shorter, or the object three
        // levels above the parent is not a series, the count is dropped and only the node is
        // returned.
        v.parseElement(p);

        // the series sits three levels above the parent element
        if(parent !=null  && parent.getParent() !=null && parent.getParent().getParent() !=null && parent.getParent().getParent().getParent() !=null &&
                parent.getParent().getParent().getParent() instanceof XPOISeries)
        {
            ((XPOISeries)(parent.getParent().getParent().getParent())).setNumValues(v.getAttribute("val"));
        }
        return v;
    }

}
