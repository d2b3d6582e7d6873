/*
 * Reads the varyColorsName element and sets the shared chart's vary-colors flag from its val,
 * treating every value as true except the exact strings "0", "false" and "off".
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class VaryColorsHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    VaryColorsHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.varyColorsName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	String varyColorsStr=child.getAttribute("val");
	// accepts both numeric and textual boolean values
	boolean varyColors="0".equals(varyColorsStr)==false &&
	    "false".equals(varyColorsStr)==false &&
	    "off".equals(varyColorsStr)==false;
	// A null val, "1", "on" or even "no" yields true here, the opposite default to
	// ShowCatNameHandler.
	owner.chart.setVaryColors(varyColors);
	return child;
    }
}
