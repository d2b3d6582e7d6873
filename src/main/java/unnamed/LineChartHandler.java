package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles lineChartName and hands the stub to owner.chart with 36, the number line3DChartName also
 * uses in Line3DChartHandler.
 */
final class LineChartHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    LineChartHandler(
	final ChartSpaceParser callerReference)
    {
	super();
	this.owner=callerReference;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.lineChartName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	owner.chart.addChartType(36,child);
	return child;
    }
}
