/*
 * Reads a show-value element and, when it sits directly under a data-label element, turns its val
 * attribute into a boolean showVal flag. The flag goes to the label properties of the enclosing
 * series when the data labels belong to one, and otherwise to the label properties of the owner's
 * chart. Both targets are cast to ChartStyle.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

final class ShowValHandler extends ElementHandler {

    private ChartSpaceParser owner;

    ShowValHandler(ChartSpaceParser owner) {
        super();
        this.owner = owner;
    }

    @Override
    public XPOIFullName getElementName() {
        return ChartSpaceParser.showValName;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
        XPOIStubObject t = new XPOIStubObject(parser);
        t.parseElement(parser);
        
        
        // Outside data labels the element is parsed and returned with no effect on any series or
        // the chart.
        if(parentObject != null && ChartSpaceParser.dLblsName.equals(parentObject.getFullName())){
            // Only on, true and 1 give true. For example val="on" sets showVal, while val="0" or a
            // missing val clears it.
            String lblsShowValAttr = t.getAttribute("val");
            XPOIStubObject master = parentObject.getParent();
            // A null or non-series parent of the data labels falls through to the chart-level
            // branch.
            if(master != null && master instanceof XPOISeries){
                //set show value on individual series
                ((ChartStyle) ((XPOISeries) master).getLabelProperties()).showVal = ("on".equals(lblsShowValAttr) || "true".equals(lblsShowValAttr) || "1".equals(lblsShowValAttr));
            }else{
                //set show value on the chart
                ((ChartStyle) owner.chart.getLabelProperties()).showVal = ("on".equals(lblsShowValAttr) || "true".equals(lblsShowValAttr) || "1".equals(lblsShowValAttr));
            }
        }
        
        return t;
    }

}
