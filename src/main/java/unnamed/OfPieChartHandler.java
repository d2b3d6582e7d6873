/*
 * Reads the ofPieChartName element into a generic stub and registers it on the owner's shared
 * chart as type 44; OfPieTypeHandler can switch the chart type to 46 when its val is "bar".
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class OfPieChartHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    OfPieChartHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.ofPieChartName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	owner.chart.addChartType(44,child);
	return child;
    }
}
