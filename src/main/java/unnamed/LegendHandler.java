package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles areaChartName and hands the stub to owner.chart with 49; no attribute is read here.
 */
final class LegendHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    LegendHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getFullName(
	)
    {
	return owner.areaChartName;
    }

    @Override
    public final XPOIStubObject parse(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.a(parser);
	owner.chart.a(49,child);
	return child;
    }
}
