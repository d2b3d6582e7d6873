package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processor for the end of a move-from range
 *
 */
public final class MoveFromRangeEndProcessor extends ElementHandler
{
	/**
	 * Element this processor handles
	 * @see ElementHandler#getElementName()
	 */
	@Override
	public final XPOIFullName getElementName()
	{
		// The range end is a separate element from its start, so nothing in the start's own
		// subtree closes the revision.
		return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "moveFromRangeEnd");
	}
	
	/**
	 * Remove the revision opened by the range start; no object is created
	 * @see ElementHandler#createObject(XmlPullParser, XPOIStubObject)
	 */
	@Override
	public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentObject)
	{
		// The pop happens here because a null child means parseChildren never calls endElement for
		// this tag.
		MoveFromRangeStartProcessor.popRevision();
		
		return null;
	}
}
