package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles showCatNameName, acting only when the parent's name equals dLblsName.
 */
final class ShowCatNameHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    ShowCatNameHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.showCatNameName;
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
	    if(owner.dLblsName.equals(parent.getFullName())==true)
	    {
		boolean enabled;
		String valueStr=child.getAttribute("val");
		// The grandparent picks the target: a series' own label properties, otherwise the chart's. Both
		// are cast to ChartStyle, and any other type throws ClassCastException.
		XPOIStubObject gParent=parent.getParent();
		// labels of a series, otherwise the labels of the whole chart
		if(gParent!=null && gParent instanceof XPOISeries)
		{
		    // Only an exact "on", "true" or "1" enables; null, "0" or other text disables, unlike
		    // VaryColorsHandler.
		    enabled=("on".equals(valueStr)==true)||
			("true".equals(valueStr)==true)||
			("1".equals(valueStr)==true);
		    ((ChartStyle)((XPOISeries)gParent).getLabelProperties()).
			showCatName=enabled;
		}
		else
		{
		    enabled=("on".equals(valueStr)==true)||
			("true".equals(valueStr)==true)||
			("1".equals(valueStr)==true);
		    ((ChartStyle)owner.chart.getLabelProperties()).showCatName=
			enabled;
		}
	    }
	}
	return child;
    }
}
