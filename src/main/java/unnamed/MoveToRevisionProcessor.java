package unnamed;

import java.util.ArrayList;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processor for move-to revisions
 *
 */
public final class MoveToRevisionProcessor extends ElementHandler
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
		// The stack is static and shared. This returns null when no moveTo element is open.
		return revisionStack.size() > 0 ? revisionStack.get(revisionStack.size() - 1) : null;
	}
	
	/**
	 * Element this processor handles
	 * @see ElementHandler#getElementName()
	 */
	@Override
	public final XPOIFullName getElementName()
	{
		return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "moveTo");
	}
	
	/**
	 * Creates the revision and attaches it to character properties of the parent
	 * @see ElementHandler#createObject(XmlPullParser, XPOIStubObject)
	 */
	@Override
	public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentObject)
	{
		// Absent attributes arrive as null.
		Revision rev = new Revision("moveTo", xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"),
							xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author"),
									xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date"));
		rev.parseElement(xpp);
		
		// Only character properties take a moveTo revision. Under any other parent, it is pushed
		// but not attached.
		if(parentObject instanceof XCharacterProperties)
        	((XCharacterProperties)parentObject).setMoveToRevision(rev);
        
        MoveToRevisionProcessor.revisionStack.add(rev);
		
		return rev;
	}
	
	/**
	 * Remove an existing revision element from the revision processor
	 * @see ElementHandler#endElement(XmlPullParser, XPOIStubObject, XPOIStubObject)
	 */
	@Override
	public final void endElement(XmlPullParser xpp, XPOIStubObject parentObject, XPOIStubObject child)
	{
		// The base handling runs before the pop. The size check guards against an empty stack.
		super.endElement(xpp, parentObject, child);
		
		if(MoveToRevisionProcessor.revisionStack.size() > 0)
			MoveToRevisionProcessor.revisionStack.remove(MoveToRevisionProcessor.revisionStack.size() - 1);
	}
}
