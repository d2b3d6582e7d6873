package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processor for the end of a move-to range
 *
 */
public final class MoveToRangeEndProcessor extends ElementHandler
{
	/**
	 * Element this processor handles
	 * @see ElementHandler#getElementName()
	 */
	@Override
	public final XPOIFullName getElementName()
	{
		// The range end is a separate element from its start, so the start's own end tag does not
		// close the revision.
		return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "moveToRangeEnd");
	}
	
	/**
	 * Remove the revision opened by the range start; no object is created
	 * @see ElementHandler#createObject(XmlPullParser, XPOIStubObject)
	 */
	@Override
	public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentObject)
	{
		// This pops the range-start stack. It must happen here because a null child means
		// parseChildren never calls endElement for this tag.
		MoveToRangeStartProcessor.popRevision();
		
		return null;
	}
}
