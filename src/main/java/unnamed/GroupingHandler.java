/*
 * Reads the grouping element and passes its val text unchanged, without checks, to the owner's
 * shared chart through setGrouping; unlike the other handlers shown, it takes its element name
 * from a static field of ChartSpaceParser.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class GroupingHandler extends ElementHandler {

    private ChartSpaceParser owner;

    GroupingHandler(ChartSpaceParser owner) {
        super();
        this.owner = owner;
    }

    @Override
    public XPOIFullName getElementName() {
        return ChartSpaceParser.groupingName;
    }


    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {   
            XPOIStubObject t = new XPOIStubObject(parser);
            t.parseElement(parser);
            owner.chart.setGrouping(t.getAttribute("val"));
            return t;
    }

}
