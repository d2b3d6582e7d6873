/*
 * Reads the secondPieSizeName element and stores its val as an int on the owner's shared chart
 * through setSecondChartSize.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class SecondPieSizeHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    SecondPieSizeHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.secondPieSizeName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	String secondPieSize=child.getAttribute("val");
	// There is no null check or catch, unlike HoleSizeHandler and GapWidthHandler; null or text
	// such as "75%" throws NumberFormatException.
	owner.chart.setSecondChartSize(Integer.valueOf(secondPieSize).intValue());
	return child;
    }
}
