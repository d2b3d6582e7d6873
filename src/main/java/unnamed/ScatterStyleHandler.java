/*
 * Parses a scatter-style element into a stub and stores its val attribute on the owner's chart as
 * the scatter style, whatever the parent is.
 */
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
    public XPOIFullName getElementName() {
        return ChartSpaceParser.scatterStyleName;
    }


    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
            XPOIStubObject t = new XPOIStubObject(parser);
            t.parseElement(parser);
            // The value is read only after parseElement. It goes to the chart rather than to
            // parentObject, so the element's place in the tree does not matter.
            owner.chart.setScatterStyle(t.getAttribute("val"));
            return t;
    }

}
