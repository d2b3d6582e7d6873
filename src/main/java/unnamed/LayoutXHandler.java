package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.apache.poi.xssf.usermodel.chart.XPOIChartPlotArea;
import org.xmlpull.v1.XmlPullParser;

final class LayoutXHandler extends ElementHandler {
    
    private ChartSpaceParser owner;
    
    LayoutXHandler(final ChartSpaceParser xmlSpreadsheetParser) {
        super();
        this.owner = xmlSpreadsheetParser;
    }

    @Override
    public final XPOIFullName getElementName() {
        return ChartSpaceParser.xName;
    }

    @Override
    public XPOIStubObject createObject(final XmlPullParser parser, final XPOIStubObject parentObject) {
        final XPOIStubObject t = new XPOIStubObject(parser);
        // Only a legend or plot area found two getParent() steps above the parent gets the x value. A
        // null at either step skips it.
        t.parseElement(parser);
        
        //set the legend's or plot area's position
        if(parentObject != null && parentObject.getParent() != null && parentObject.getParent().getParent() != null){
            // Float.valueOf parses the "val" text, so "0.25" gives 0.25f. Non-numeric text throws
            // NumberFormatException out of this method.
            if(parentObject.getParent().getParent() instanceof XPOIChartLegend){
                //if this is a legend, set the legend's x location (as a fraction of axis size)
                ((XPOIChartLegend) parentObject.getParent().getParent()).setX(Float.valueOf(t.getAttribute("val")).floatValue());
            }
            
            if(parentObject.getParent().getParent() instanceof XPOIChartPlotArea){
                //if this is a plot area, set the plot area's x location (as a fraction of axis size)
                ((XPOIChartPlotArea) parentObject.getParent().getParent()).setX(Float.valueOf(t.getAttribute("val")).floatValue());
            }
        }

        return t;
    }
}
