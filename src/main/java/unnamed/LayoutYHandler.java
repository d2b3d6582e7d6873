package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.apache.poi.xssf.usermodel.chart.XPOIChartPlotArea;
import org.xmlpull.v1.XmlPullParser;

final class LayoutYHandler extends ElementHandler {
    
    private ChartSpaceParser owner;
    
    LayoutYHandler(final ChartSpaceParser xmlSpreadsheetParser) {
        super();
        this.owner = xmlSpreadsheetParser;
    }

    @Override
    public final XPOIFullName getElementName() {
        return ChartSpaceParser.yName;
    }

    @Override
    public XPOIStubObject createObject(final XmlPullParser parser, final XPOIStubObject parentObject) {
        final XPOIStubObject t = new XPOIStubObject(parser);
        // Only a legend or plot area two getParent() steps above the parent receives the y value. A
        // null at either step skips it.
        t.parseElement(parser);
        
        //set the legend's or plot area's position
        if(parentObject != null && parentObject.getParent() != null && parentObject.getParent().getParent() != null){
            // The "val" text goes through Float.valueOf, so "0.1" gives 0.1f. Text that is not a
            // number throws NumberFormatException out of parse.
            if(parentObject.getParent().getParent() instanceof XPOIChartLegend){
                //if this is a legend, set the legend's y location (as a fraction of axis size)
                ((XPOIChartLegend) parentObject.getParent().getParent()).setY(Float.valueOf(t.getAttribute("val")).floatValue());
            }
            
            if(parentObject.getParent().getParent() instanceof XPOIChartPlotArea){
                //if this is a plot area, set the plot area's y location (as a fraction of axis size)
                ((XPOIChartPlotArea) parentObject.getParent().getParent()).setY(Float.valueOf(t.getAttribute("val")).floatValue());
            }
        }

        return t;
    }
}
