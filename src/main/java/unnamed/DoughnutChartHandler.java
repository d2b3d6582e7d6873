/*
 * Lets the chart-space parser turn each doughnut chart element into a generic stub that is
 * registered on the chart being built.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles doughnutChartName and hands the stub to owner.chart with 60; no attribute is read.
 */
final class DoughnutChartHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    DoughnutChartHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.doughnutChartName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	// owner.chart is read when this runs, so it must already be set by the time the parser reaches
	// this element.
	owner.chart.addChartType(60,child);
	return child;
    }
}
