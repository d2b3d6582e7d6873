/*
 * Takes the symbolName element's val and sets it as the marker of the series two levels up, whose
 * child stub carries markerName as MarkerHandler produces it; the owner's chart itself is never
 * changed.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

final class SymbolHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    SymbolHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.symbolName;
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
	    // Acts only when the parent's name equals markerName and the parent's getParent() is an
	    // XPOISeries; otherwise val is ignored.
	    if(owner.markerName.equals(parent.getFullName())==true)
	    {
		if(parent.getParent()!=null)
		{
		    if(parent.getParent() instanceof XPOISeries)
		    {
			((XPOISeries)parent.getParent()).setMarker(
			    child.getAttribute("val"));
		    }
		}
	    }
	}
	return child;
    }
}
