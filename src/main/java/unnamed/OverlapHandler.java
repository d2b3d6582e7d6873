/*
 * Reads the overlapName element and stores its val as an int on the owner's shared chart through
 * setOverlap, returning the parsed stub.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class OverlapHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    OverlapHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.overlapName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	String overlapStr=child.getAttribute("val");
	// Unlike GapWidthHandler, there is no catch here: null or non-integer text such as "-50.5"
	// throws NumberFormatException to the caller.
	owner.chart.setOverlap(Integer.valueOf(overlapStr).intValue());
	return child;
    }
}
