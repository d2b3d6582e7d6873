package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles ofPieTypeName.
 */
final class OfPieTypeHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    OfPieTypeHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.ofPieTypeName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	// Only an exact, case-sensitive "bar" calls setChartType(46); any other value, including null, leaves the
	// chart as it was.
	if("bar".equals(child.getAttribute("val"))==true)
	{
	    owner.chart.setChartType(46);
	}
	return child;
    }
}
