/*
 * Reads the holeSizeName element and sets the shared chart's center hole size from its val; a null
 * val leaves the chart unchanged.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class HoleSizeHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    HoleSizeHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.holeSizeName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	String holeSize=child.getAttribute("val");
	// Only null is skipped; a non-numeric val such as "50%" still throws NumberFormatException
	// from Integer.valueOf.
	if (holeSize!=null)
	    owner.chart.setCenterHoleSize(Integer.valueOf(holeSize).intValue());
	return child;
    }
}
