package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles barDirName.
 */
final class BarDirHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    BarDirHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.barDirName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	// Only an exact, case-sensitive "col" calls resetLastChartType; "bar", any other string or null leaves the
	// chart unchanged.
	if("col".equals(child.getAttribute("val"))==true)
	{
	    owner.chart.resetLastChartType();
	}
	return child;
    }
}
