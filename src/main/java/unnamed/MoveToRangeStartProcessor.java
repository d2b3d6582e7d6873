package unnamed;

import java.util.ArrayList;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processor for the start of a move-to range
 *
 */
public final class MoveToRangeStartProcessor extends ElementHandler
{
	/**
	 * Stack holding the current revisions
	 */
	private static final ArrayList<Revision> revisionStack = new ArrayList<Revision>();
	
	/**
	 * Gets the currently active revision
	 * @return The currently active revision
	 */
	public static Revision getCurrentRevision()
	{
		// The stack is static and shared. A range start stays current until a range end element
		// pops it.
		return revisionStack.size() > 0 ? revisionStack.get(revisionStack.size() - 1) : null;
	}
	
	/**
	 * Removes the most recent revision, if any
	 */
	public static void popRevision()
	{
		// This removes the latest entry, not the one whose id matches the range end. An empty
		// stack is left unchanged.
		if(MoveToRangeStartProcessor.revisionStack.size() > 0)
			MoveToRangeStartProcessor.revisionStack.remove(MoveToRangeStartProcessor.revisionStack.size() - 1);
	}
	
	/**
	 * Element this processor handles
	 * @see ElementHandler#getElementName()
	 */
	@Override
	public final XPOIFullName getElementName()
	{
		// There is no endElement override, so closing the start tag does not pop. Only
		// MoveToRangeEndProcessor does.
		return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "moveToRangeStart");
	}
	
	/**
	 * Create a moveToRangeStart revision from the tag
	 * @see ElementHandler#createObject(XmlPullParser, XPOIStubObject)
	 */
	@Override
	public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentObject)
	{
		// Unlike the other revisions, this one also records the name attribute, and it is attached
		// to no parent.
		Revision rev = new Revision("moveToRangeStart", xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"),
							xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author"),
									xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date"),
									xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name"));
		rev.parseElement(xpp);
        
        MoveToRangeStartProcessor.revisionStack.add(rev);
		
		return rev;
	}
}
