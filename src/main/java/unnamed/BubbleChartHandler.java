/*
 * Reads the bubbleChartName element into a generic stub and registers it on the owner's shared
 * chart as type 69; the parent argument is ignored and no attribute is read.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class BubbleChartHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    BubbleChartHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.bubbleChartName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	owner.chart.addChartType(69,child);
	return child;
    }
}
