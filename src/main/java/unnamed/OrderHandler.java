package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles orderName and sets the parent series' order from val; a parent that is not an XPOISeries
 * gets nothing.
 */
final class OrderHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    OrderHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.orderName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	if(parent!=null)
	{
	    // Integer.parseInt needs a decimal int: "2" gives 2, while "2.0" throws
	    // NumberFormatException.
	    if(parent instanceof XPOISeries)
	    {
		((XPOISeries)parent).setOrder(Integer.parseInt(
		    child.getAttribute("val")));
	    }
	}
	return child;
    }
}
