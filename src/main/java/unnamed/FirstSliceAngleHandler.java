/*
 * Reads the firstSliceAngName element and stores its val on the owner's shared chart through
 * setAngle as a short; the parsed stub is returned.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class FirstSliceAngleHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    FirstSliceAngleHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.firstSliceAngName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	String overlapStr=child.getAttribute("val");
	// Short.valueOf takes decimal text within -32768..32767; null or "40000" throws
	// NumberFormatException.
	owner.chart.setAngle(Short.valueOf(overlapStr).shortValue());
	return child;
    }
}
