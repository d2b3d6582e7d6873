/*
 * Reads the splitPosName element and stores its val as an int on the owner's shared chart through
 * setSplitPos, returning the parsed stub.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class SplitPosHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    SplitPosHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.splitPosName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	String splitPos=child.getAttribute("val");
	// Integer.valueOf takes only decimal integer text; null or a fraction such as "2.5" throws
	// NumberFormatException here.
	owner.chart.setSplitPos(Integer.valueOf(splitPos).intValue());
	return child;
    }
}
