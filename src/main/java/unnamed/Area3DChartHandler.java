/*
 * Reads the area3DChartName element into a generic stub and registers that stub on the owner's
 * shared chart as type 52; unlike the Bar3D and Line3D handlers it never calls setIs3d.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class Area3DChartHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    Area3DChartHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.area3DChartName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	owner.chart.addChartType(52,child);
	return child;
    }
}
