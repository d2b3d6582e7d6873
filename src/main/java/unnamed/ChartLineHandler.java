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
    public final XPOIFullName getTag() {
        return ChartSpaceParser.lnName;
    }

    @Override
    public XPOIStubObject parse(final XmlPullParser parser, final XPOIStubObject parentObject) {
        // A null or non-XPOISpPr parent leaves the line unattached. Otherwise the owner decides: a
        // plot area, legend or series takes it. Anything else reaches the chart only when its name
        // is chartSpace, so marker and dLbls lines are dropped.
        final XPOIChartLine line = new XPOIChartLine(parser);
        line.a(parser);
        
        //gather line stuff to add to the appropriate place in the node tree
        if (parentObject != null && parentObject instanceof XPOISpPr) {
            //set line information on the plot area, legend or series owning the shape properties
            if(parentObject.a_20() instanceof XPOIChartPlotArea){
               ((XPOIChartPlotArea) ((XPOISpPr) parentObject).a_20()).a(line);
            }else if(parentObject.a_20() instanceof XPOIChartLegend){
                ((XPOIChartLegend) ((XPOISpPr) parentObject).a_20()).a(line);
            }else if(parentObject.a_20() instanceof XPOISeries){
                ((XPOISeries) ((XPOISpPr) parentObject).a_20()).a(line);
            }else if(!ChartSpaceParser.markerName.equals(parentObject.a_20().a_19())){
                //if this is not a marker child, then it's a border style for the chart
                if(!ChartSpaceParser.dLblsName.equals(parentObject.a_20().a_19())
                        && ChartSpaceParser.chartSpaceName.equals(parentObject.a_20().a_19())){
                    owner.chart.a(line);
                }
            }
        }
        
        // Returned even when unattached, so a nested prstDash still finds an XPOIChartLine parent.
        return line;
    }

}
