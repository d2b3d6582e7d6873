package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles barChartName and hands the stub to owner.chart with 21, the same number
 * Bar3DChartHandler uses, but without setIs3d(true).
 */
final class BarChartHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    BarChartHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.barChartName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	owner.chart.addChartType(21,child);
	return child;
    }
}
