package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLine;
import org.apache.poi.xssf.usermodel.chart.XPOIChartPlotArea;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.apache.poi.xssf.usermodel.chart.XPOISpPr;
import org.xmlpull.v1.XmlPullParser;

final class ChartLineHandler extends ElementHandler {
    private ChartSpaceParser owner;

    ChartLineHandler(final ChartSpaceParser xmlSpreadsheetParser) {
        super();
        this.owner = xmlSpreadsheetParser;
    }

    @Override
    public final XPOIFullName getElementName() {
        return ChartSpaceParser.lnName;
    }

    @Override
    public XPOIStubObject createObject(final XmlPullParser parser, final XPOIStubObject parentObject) {
        // A null or non-XPOISpPr parent leaves the line unattached. Otherwise the owner decides: a
        // plot area, legend or series takes it. Anything else reaches the chart only when its name
        // is chartSpace, so marker and dLbls lines are dropped.
        final XPOIChartLine line = new XPOIChartLine(parser);
        line.parseElement(parser);
        
        //gather line stuff to add to the appropriate place in the node tree
        if (parentObject != null && parentObject instanceof XPOISpPr) {
            //set line information on the plot area, legend or series owning the shape properties
            if(parentObject.getParent() instanceof XPOIChartPlotArea){
               ((XPOIChartPlotArea) ((XPOISpPr) parentObject).getParent()).setLine(line);
            }else if(parentObject.getParent() instanceof XPOIChartLegend){
                ((XPOIChartLegend) ((XPOISpPr) parentObject).getParent()).setLineFormat(line);
            }else if(parentObject.getParent() instanceof XPOISeries){
                ((XPOISeries) ((XPOISpPr) parentObject).getParent()).setLineFormat(line);
            }else if(!ChartSpaceParser.markerName.equals(parentObject.getParent().getFullName())){
                //if this is not a marker child, then it's a border style for the chart
                if(!ChartSpaceParser.dLblsName.equals(parentObject.getParent().getFullName())
                        && ChartSpaceParser.chartSpaceName.equals(parentObject.getParent().getFullName())){
                    owner.chart.setLine(line);
                }
            }
        }
        
        // Returned even when unattached, so a nested prstDash still finds an XPOIChartLine parent.
        return line;
    }

}
