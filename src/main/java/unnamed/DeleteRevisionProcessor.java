package unnamed;

import java.util.ArrayList;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processor for deletion revisions
 *
 */
public final class DeleteRevisionProcessor extends ElementHandler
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
		// The stack is static, so it is shared by every instance and every parse. This returns
		// null when no del element is open.
		return revisionStack.size() > 0 ? revisionStack.get(revisionStack.size() - 1) : null;
	}
	
	/**
	 * Element this processor handles
	 * @see ElementHandler#getElementName()
	 */
	@Override
	public final XPOIFullName getElementName()
	{
		return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "del");
	}
	
	/**
	 * Creates the revision and attaches it to the parent object depending on its type
	 * @see ElementHandler#createObject(XmlPullParser, XPOIStubObject)
	 */
	@Override
	public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentObject)
	{
		// getAttributeValue returns null for an attribute that is absent, so id, author and date
		// may each be null.
		Revision rev = new Revision("del", xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"),
							xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author"),
									xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date"));
		rev.parseElement(xpp);
		
		// Under any other parent type, the revision is still pushed and returned but not attached.
		if(parentObject instanceof XCharacterProperties)
        	((XCharacterProperties)parentObject).setDelRevision(rev);
        else if(parentObject instanceof TableRowProperties)
        	((TableRowProperties)parentObject).setDelRevision(rev);
        
        // The revision is pushed so getCurrentRevision reports it while the del element's children
        // are parsed. endElement pops it.
        DeleteRevisionProcessor.revisionStack.add(rev);
		
		return rev;
	}
	
	/**
	 * Remove an existing revision element from the revision processor
	 * @see ElementHandler#endElement(XmlPullParser, XPOIStubObject, XPOIStubObject)
	 */
	@Override
	public final void endElement(XmlPullParser xpp, XPOIStubObject parentObject, XPOIStubObject child)
	{
		// The base handling runs before the pop, so the revision is still current during it.
		super.endElement(xpp, parentObject, child);
		
		// The size check keeps an unmatched end from throwing on an empty stack.
		if(DeleteRevisionProcessor.revisionStack.size() > 0)
			DeleteRevisionProcessor.revisionStack.remove(DeleteRevisionProcessor.revisionStack.size() - 1);
	}
}
