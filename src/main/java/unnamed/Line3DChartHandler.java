/*
 * Reads the line3DChartName element into a generic stub, registers it on the owner's shared chart
 * as type 36 and marks that chart as 3D.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class Line3DChartHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    Line3DChartHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.line3DChartName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	owner.chart.addChartType(36,child);
	// Uses the same 36 as lineChartName in LineChartHandler; this setIs3d(true) call is the only added
	// step.
	owner.chart.setIs3d(true);
	// The parent argument is not consulted, so the same effects follow wherever the element
	// appears.
	return child;
    }
}
