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
    public final XPOIFullName getFullName(
	)
    {
	return owner.serName;
    }

    @Override
    public final XPOIStubObject parse(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	// Every series element yields a new XPOISeries tied to owner.chart, whatever the parent is.
	XPOISeries child=new XPOISeries(
	    parser,
	    owner.chart);
	child.a(parser);
	// series are numbered from 1 and stored on the enclosing chart when there is one
	if(owner.chart.a_28()==null)
	{
	    // The number is taken before add, so it is the list size plus one: with two series already
	    // listed, the new one gets 3.
	    child.a_26(
		owner.chart.a_13().size()+1);
	    owner.chart.a_13().add(child);
	}
	else
	{
	    child.a_26(
		owner.chart.a_28().a_13().size()+1);
	    owner.chart.a_28().a_13().add(child);
	}
	return child;
    }
}
