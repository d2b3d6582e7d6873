package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.XSSFChartWalker;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles formatCodeName. The stub is an XSSFChartWalker.FormatCodeNode built with this handler and
 * the parser, then filled by child.parseElement(parser).
 */
public final class FormatCodeHandler
    extends ElementHandler
{
    private ChartSpaceParser owner;

    FormatCodeHandler(
	final ChartSpaceParser walker)
    {
	super();
	this.owner=walker;
    }

    @Override
    public final XPOIFullName getElementName(
	)
    {
	return owner.formatCodeName;
    }

    @Override
    public final XPOIStubObject createObject(
	final XmlPullParser parser,
	final XPOIStubObject parent)
    {
	XPOIStubObject child=new XSSFChartWalker.FormatCodeNode(
	    this,
	    parser);
	child.parseElement(parser);
	return child;
    }
}
