package unnamed;

import java.util.ArrayList;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processor for insertion revisions
 *
 */
public final class InsertRevisionProcessor extends ElementHandler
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
		// The stack is static and shared across instances and parses. This returns null when no
		// ins element is open.
		return revisionStack.size() > 0 ? revisionStack.get(revisionStack.size() - 1) : null;
	}
	
	/**
	 * Element this processor handles
	 * @see ElementHandler#getElementName()
	 */
	@Override
	public final XPOIFullName getElementName()
	{
		return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ins");
	}
	
	/**
	 * Creates the revision and attaches it to the parent object depending on its type
	 * @see ElementHandler#createObject(XmlPullParser, XPOIStubObject)
	 */
	@Override
	public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentObject)
	{
		// getAttributeValue returns null for absent attributes, so id, author and date may each be
		// null.
		Revision rev = new Revision("ins", xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"),
							xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author"),
									xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date"));
		rev.parseElement(xpp);
		
		// Unlike del, list properties can also take an insertion. For other parent types, the
		// revision is pushed but not attached.
		if(parentObject instanceof XCharacterProperties)
        	((XCharacterProperties)parentObject).setInsRevision(rev);
        else if(parentObject instanceof TableRowProperties)
        	((TableRowProperties)parentObject).setInsRevision(rev);
        else if(parentObject instanceof XListProperties)
        	((XListProperties)parentObject).setInsRevision(rev);
        
        // The revision stays current while the ins element's children are parsed. endElement pops
        // it.
        InsertRevisionProcessor.revisionStack.add(rev);
		
		return rev;
	}
	
	/**
	 * Remove an existing revision element from the revision processor
	 * @see ElementHandler#endElement(XmlPullParser, XPOIStubObject, XPOIStubObject)
	 */
	@Override
	public final void endElement(XmlPullParser xpp, XPOIStubObject parentObject, XPOIStubObject child)
	{
		// The base handling runs before the pop.
		super.endElement(xpp, parentObject, child);
		
		// The size check keeps an unmatched end from throwing on an empty stack.
		if(InsertRevisionProcessor.revisionStack.size() > 0)
			InsertRevisionProcessor.revisionStack.remove(InsertRevisionProcessor.revisionStack.size() - 1);
	}
}
