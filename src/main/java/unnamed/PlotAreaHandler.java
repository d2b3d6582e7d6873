package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles area3DChartName and hands the stub to owner.chart with 52; no attribute is read here.
 */
final class PlotAreaHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    PlotAreaHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getFullName(
	)
    {
	return owner.area3DChartName;
    }

    @Override
    public final XPOIStubObject parse(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.a(parser);
	owner.chart.a(52,child);
	return child;
    }
}
