package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles gapWidthName and sets the chart's h from val.
 */
final class GapWidthHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    GapWidthHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.gapWidthName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	String gapWidthStr=child.getAttribute("val");
	// Needs a decimal int such as "150"; for "1.5", a value past int range or null
	// the chart keeps its default gap width.
	try {
	    owner.chart.setGapWidth(Integer.valueOf(gapWidthStr).intValue());
	} catch (NumberFormatException e) {
	    // keep default gap width
	}
	return child;
    }
}
