/*
 * Reads a preset-dash element into a stub. When its direct parent is an XPOIChartLine, the
 * element's val attribute is copied onto that line as its pattern.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLine;
import org.xmlpull.v1.XmlPullParser;

final class PrstDashHandler extends ElementHandler {
    private ChartSpaceParser owner;

    PrstDashHandler(final ChartSpaceParser xmlSpreadsheetParser) {
        super();
        this.owner = xmlSpreadsheetParser;
    }

    @Override
    public final XPOIFullName getElementName() {
        return ChartSpaceParser.prstDashName;
    }

    @Override
    public XPOIStubObject createObject(final XmlPullParser parser, final XPOIStubObject parentObject) {
        // Although it is named line, this stub holds only the dash element; the line that receives
        // the pattern is parentObject itself.
        final XPOIStubObject line = new XPOIStubObject(parser);
        line.parseElement(parser);
        
        //if this is a chart line, set the line dash value.
        if (parentObject != null && parentObject instanceof XPOIChartLine) {
            ((XPOIChartLine) parentObject).setPattern(line.getAttribute("val"));
        }
        // Under any other parent the val attribute goes nowhere and only the stub is returned.
        return line;
    }
}
