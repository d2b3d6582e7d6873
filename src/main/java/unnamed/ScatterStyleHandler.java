package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class ScatterStyleHandler extends ElementHandler {

    private ChartSpaceParser owner;

    ScatterStyleHandler(ChartSpaceParser owner) {
        super();
        this.owner = owner;
    }

    @Override
    public XPOIFullName getTag() {
        return ChartSpaceParser.scatterStyleName;
    }


    @Override
    public XPOIStubObject parse(XmlPullParser parser, XPOIStubObject parentObject) {
            XPOIStubObject t = new XPOIStubObject(parser);
            t.a(parser);
            // There is no parent check: any scatterStyle element sends its "val" value to the
            // chart, whatever encloses it.
            owner.chart.d(t.a_18("val"));
            return t;
    }

}
