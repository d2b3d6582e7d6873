package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.xmlpull.v1.XmlPullParser;

/**
 * Turns the chart element into an XPOIChart and records it on the owner, so later handlers can
 * reach it.
 */
final class ChartElementParser extends ElementHandler {
    
    private ChartSpaceParser owner;

    ChartElementParser(ChartSpaceParser owner) {
        this.owner = owner;
    }

    @Override
    public final XPOIFullName getElementName() {
        return ChartSpaceParser.chartName;
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        // Replaces owner.chart. Handlers for the elements that follow act on this new chart.
        owner.chart = new XPOIChart(parser, owner.partName);
        // Stamps the index that was set on the owner before parsing. The call must come before
        // parseElement(parser) so the index is in place first.
        owner.chart.setIdGraphic(owner.chartIndex);
        owner.chart.parseElement(parser);
        return owner.chart;
    }
    
    
}
