/*
 * Applies the explosion element's val according to its parent: under an XPOISeries the number goes
 * to the shared chart through setExplode, and under an XPOIDpt it goes to that data point through
 * setExplosion.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIDpt;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

final class ExplosionHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    ExplosionHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.explosionName;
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
	    // Under a series, the value is set on the whole chart through setExplode, not on that series.
	    if(parent instanceof XPOISeries)
	    {
		String explosionStr=child.getAttribute("val");
		// Integer.valueOf needs decimal int text such as "25"; null or "2.5" throws
		// NumberFormatException out of createObject.
		owner.chart.setExplode(Integer.valueOf(explosionStr).intValue());
	    }
	}
	// This check is independent of the one above; a null parent, or one of neither type, leaves
	// val unread.
	if(parent!=null)
	{
	    if(parent instanceof XPOIDpt)
	    {
		String explosionStr=child.getAttribute("val");
		((XPOIDpt)parent).setExplosion(
		    Integer.valueOf(explosionStr).intValue());
	    }
	}
	return child;
    }
}
