package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles pie3DChartName and hands the stub to owner.chart with 47; no attribute is read.
 */
final class MarkerHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    MarkerHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getFullName(
	)
    {
	return owner.pie3DChartName;
    }

    @Override
    public final XPOIStubObject parse(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.a(parser);
	owner.chart.a(47,child);
	return child;
    }
}
