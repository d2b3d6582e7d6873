/*
 * Reads the pie3DChartName element into a generic stub and registers it on the owner's shared
 * chart as type 47; unlike Bar3DChartHandler and Line3DChartHandler, it does not call setIs3d.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class Pie3DChartHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    Pie3DChartHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.pie3DChartName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	owner.chart.addChartType(47,child);
	return child;
    }
}
