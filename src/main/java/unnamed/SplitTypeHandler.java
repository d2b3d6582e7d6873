/*
 * Reads the splitTypeName element and passes its val text unchanged to the owner's shared chart
 * through setSplitType; nothing is parsed or checked here, so whatever string the attribute holds
 * reaches the chart as it is.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class SplitTypeHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    SplitTypeHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.splitTypeName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	String type=child.getAttribute("val");
	owner.chart.setSplitType(type);
	return child;
    }
}
