/*
 * Builds an XPOISeries bound to the owner's shared chart, parses it, and appends it to a cell list
 * with a 1-based index: the second chart's list when one exists, otherwise the main chart's.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

final class SeriesHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    SeriesHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.serName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOISeries child=new XPOISeries(
	    parser,
	    owner.chart);
	child.parseElement(parser);
	// series are numbered from 1 and stored on the enclosing chart when there is one
	if(owner.chart.getSecondChart()==null)
	{
	    // The index is the list size plus one, taken before the add, so with two series already
	    // stored the new one gets 3.
	    child.setIndex(
		owner.chart.getCells().size()+1);
	    owner.chart.getCells().add(child);
	}
	else
	{
	    child.setIndex(
		owner.chart.getSecondChart().getCells().size()+1);
	    owner.chart.getSecondChart().getCells().add(child);
	}
	return child;
    }
}
