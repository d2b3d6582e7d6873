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
    public XPOIFullName getTag() {
        return ChartSpaceParser.stockChartName;
    }


    @Override
    public XPOIStubObject parse(XmlPullParser parser, XPOIStubObject parentObject) {
            //save the chart data for later use
            XPOIStubObject t = new XPOIStubObject(parser);
            t.a(parser);
           // Stock passes 71 to the same call that radar and scatter reach with 62 and 55.
           owner.chart.a(71, t);

           return t;
    }

}
