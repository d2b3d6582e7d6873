package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles bar3DChartName.
 */
final class Bar3DChartHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    Bar3DChartHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.bar3DChartName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	owner.chart.addChartType(21,child);
	// Uses the same 21 as barChartName in BarChartHandler; this setIs3d(true) call is the only step
	// that differs.
	owner.chart.setIs3d(true);
	return child;
    }
}
