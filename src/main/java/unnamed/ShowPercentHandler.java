/*
 * Reads a show-percent element and, when it sits directly under a data-label element, turns its
 * val attribute into a boolean showPercent flag. The flag goes to the label properties of the
 * enclosing series when the data labels belong to one, and otherwise to the label properties of
 * the owner's chart. Both targets are cast to ChartStyle.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

final class ShowPercentHandler extends ElementHandler {

    private ChartSpaceParser owner;

    ShowPercentHandler(ChartSpaceParser owner) {
        super();
        this.owner = owner;
    }

    @Override
    public XPOIFullName getElementName() {
        return ChartSpaceParser.showPercentName;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
        XPOIStubObject t = new XPOIStubObject(parser);
        t.parseElement(parser);
        
        // Outside data labels the element is parsed and returned with no effect on any series or
        // the chart.
        if(parentObject != null && ChartSpaceParser.dLblsName.equals(parentObject.getFullName())){
            // Only the strings on, true and 1 count as true, and any other value, including a
            // missing one, gives false. For example val="1" sets showPercent to true, while
            // val="0" sets it to false.
            String lblsShowPercentAttr = t.getAttribute("val");
            XPOIStubObject master = parentObject.getParent();
            // A null parent of the data labels also falls through to the chart-level branch.
            if(master != null && master instanceof XPOISeries){
                //set show percent on individual series
                ((ChartStyle) ((XPOISeries) master).getLabelProperties()).showPercent = ("on".equals(lblsShowPercentAttr) || "true".equals(lblsShowPercentAttr) || "1".equals(lblsShowPercentAttr));
            }else{
                //set show percent on the chart
                ((ChartStyle) owner.chart.getLabelProperties()).showPercent = ("on".equals(lblsShowPercentAttr) || "true".equals(lblsShowPercentAttr) || "1".equals(lblsShowPercentAttr));
            }
        }
        return t;
    }

}
