/*
 * Handles v elements, the name ValueParser reports through valueName, for ChartSpaceParser. Each
 * becomes an XSSFChartWalker.PointValueNode that receives this handler and the parser at
 * construction. parseElement then reads the element's content, and the filled node is returned.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.XSSFChartWalker;
import org.xmlpull.v1.XmlPullParser;

public final class ValueParser extends ElementHandler {
    
    private ChartSpaceParser owner;

    ValueParser(ChartSpaceParser owner) {
        this.owner = owner;
    }

    @Override
    public final XPOIFullName getElementName() {
        return ChartSpaceParser.valueName;
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        XPOIStubObject value = new XSSFChartWalker.PointValueNode(this, parser);
        value.parseElement(parser);
        return value;
    }
    
}
