/*
 * Parses a shape-properties element into an XPOISpPr and attaches it according to the direct
 * parent: a legend, a data point, the plot area, or a parent holding a child named chart. A marker
 * parent gets nothing. Separately, a series parent also receives it. The XPOISpPr is returned
 * whether or not it was attached.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.apache.poi.xssf.usermodel.chart.XPOIChartPlotArea;
import org.apache.poi.xssf.usermodel.chart.XPOIDpt;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.apache.poi.xssf.usermodel.chart.XPOISpPr;
import org.xmlpull.v1.XmlPullParser;

final class SpPrHandler extends ElementHandler {

    private ChartSpaceParser owner;

    SpPrHandler(ChartSpaceParser owner) {
        super();
        this.owner = owner;
    }

    @Override
    public XPOIFullName getElementName() {
        return ChartSpaceParser.spPrName;
    }


    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
        XPOISpPr sp = new XPOISpPr(parser);
        sp.parseElement(parser);
        
        // The first matching branch wins, so a parent matching an earlier case is never checked
        // against later ones. The chart case looks up a child named chart and casts it to
        // XPOIChart.
        if(parentObject != null && parentObject instanceof XPOIChartLegend){
            ((XPOIChartLegend) parentObject).setSpPr(sp);
        }else if(parentObject != null && parentObject instanceof XPOIDpt){
            ((XPOIDpt) parentObject).setSpPr(sp);
        }else if(parentObject != null && parentObject instanceof XPOIChartPlotArea){
            ((XPOIChartPlotArea) parentObject).setSpPr(sp);
        }else if(parentObject != null && parentObject.getChildByName("chart") != null){
            ((XPOIChart) parentObject.getChildByName("chart")).setSpPr(sp);
        }else if(parentObject != null && ChartSpaceParser.markerName.equals(parentObject.getFullName())){
            // marker shape properties are not applied
        }
        
        // This check stands outside the else-if chain, so a series parent receives sp whatever
        // happened above. A parent matching no case, null included, leaves sp unattached.
        if(parentObject != null && parentObject instanceof XPOISeries){
            ((XPOISeries) parentObject).setSpPr(sp);
        }
        
        return sp;
    }

}
