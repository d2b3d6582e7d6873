/*
 * Reads the areaChartName element into a generic stub, registers it on the owner's shared chart as
 * type 49 and returns it; the parent argument is not consulted.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class AreaChartHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    AreaChartHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.areaChartName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	owner.chart.addChartType(49,child);
	return child;
    }
}
