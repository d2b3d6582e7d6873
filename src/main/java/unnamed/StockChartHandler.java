/*
 * Parses a stock-chart element into a stub, registers it with the owner's chart under the numeric
 * type code 71, and returns the same stub.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class StockChartHandler extends ElementHandler {

    private ChartSpaceParser owner;

    StockChartHandler(ChartSpaceParser owner) {
        super();
        this.owner = owner;
    }

    @Override
    public XPOIFullName getElementName() {
        return ChartSpaceParser.stockChartName;
    }


    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
            //save the chart data for later use
            XPOIStubObject t = new XPOIStubObject(parser);
            t.parseElement(parser);
           // Registration comes after parseElement has read the element, and owner.chart must
           // already be set when this runs.
           owner.chart.addChartType(71, t);

           return t;
    }

}
