/*
 * Reads the pieChartName element into a generic stub and registers it on the owner's shared chart
 * as type 43, a different code from the 47 that Pie3DChartHandler uses.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class PieChartHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    PieChartHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.pieChartName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	owner.chart.addChartType(43,child);
	return child;
    }
}
