/*
 * Parses the catName element as a generic stub and uses it only as a signal to the enclosing
 * series, leaving the owner's chart untouched.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles catName. Its presence alone marks a parent XPOISeries through setParseFlag((byte) 1); the element's
 * val is never read.
 */
final class CatHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    CatHandler(
	final ChartSpaceParser owner)
    {
	super();
	this.owner=owner;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.catName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XPOIStubObject(parser);
	child.parseElement(parser);
	// With a null parent or a parent of any other type, no flag is set, but the parsed stub is
	// still returned.
	if(parent!=null)
	{
	    if(parent instanceof XPOISeries)
	    {
		((XPOISeries)parent).setParseFlag(
		    (byte) 1);
	    }
	}
	return child;
    }
}
