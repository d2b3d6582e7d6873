package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles barChartName and hands the stub to owner.chart with 21, the same number
 * VaryColorsHandler uses, but without a(true).
 */
final class CategoryAxisHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    CategoryAxisHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getFullName(
	)
    {
	return owner.barChartName;
    }

    @Override
    public final XPOIStubObject parse(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.a(parser);
	owner.chart.a(21,child);
	return child;
    }
}
