/*
 * Reads a show-series-name element and, when it sits directly under a data-label element, turns
 * its val attribute into a boolean showSerName flag. The flag goes to the label properties of the
 * enclosing series when the data labels belong to one, and otherwise to the label properties of
 * the owner's chart. Both targets are cast to ChartStyle.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

final class ShowSerNameHandler extends ElementHandler {

    private ChartSpaceParser owner;

    ShowSerNameHandler(ChartSpaceParser owner) {
        super();
        this.owner = owner;
    }

    @Override
    public XPOIFullName getElementName() {
        return ChartSpaceParser.showSerNameName;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
        XPOIStubObject t = new XPOIStubObject(parser);
        t.parseElement(parser);
        
        // Outside data labels the element is parsed and returned with no effect on any series or
        // the chart.
        if(parentObject != null && ChartSpaceParser.dLblsName.equals(parentObject.getFullName())){
            // Only on, true and 1 give true. For example val="true" sets the flag, while
            // val="false" or a missing val clears it.
            String lblsShowSerNameAttr = t.getAttribute("val");
            // instanceof is false for a null grandparent, so that case also sets the chart-level
            // flag.
            if(parentObject.getParent() instanceof XPOISeries){
                //set show name on individual series
                ((ChartStyle) ((XPOISeries) parentObject.getParent()).getLabelProperties()).showSerName = ("on".equals(lblsShowSerNameAttr) || "true".equals(lblsShowSerNameAttr) || "1".equals(lblsShowSerNameAttr));
            }else{
                //set show name on the chart
                ((ChartStyle) owner.chart.getLabelProperties()).showSerName = ("on".equals(lblsShowSerNameAttr) || "true".equals(lblsShowSerNameAttr) || "1".equals(lblsShowSerNameAttr));
            }
        }
        return t;
    }

}
