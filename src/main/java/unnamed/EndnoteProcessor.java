package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.endnotes.XEndnote;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processor for endnote objects
 *
 */
public final class EndnoteProcessor extends ElementHandler
{
	/**
	 * The DocumentBlocks object to operate on
	 */
	private DocumentBlocks endnotesPart;

	/**
	 * The element this processor handles
	 */
	private final XPOIFullName m_FullName;
	
	/**
	 * Creates a new endnote processor
	 * @param endnotesPart The endnotes part as a DocumentBlocks element
	 */
	public EndnoteProcessor(DocumentBlocks endnotesPart)
	{
		// Every endnote created here is registered in this part.
		this.endnotesPart = endnotesPart;
		// The name is set as a field here, unlike the revision processors, which override
		// getElementName.
		this.m_FullName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnote");
	}
	
	@Override
	public final XPOIFullName getElementName()
	{
		return this.m_FullName;
	}

	/**
	 * Use the DocumentBlocks object to create a endnote
	 * @see ElementHandler#createObject(org.xmlpull.v1.XmlPullParser, XPOIStubObject)
	 */
	@Override
	public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentObject) 
	{
		//Lock changes to the document
		this.endnotesPart.changeNestingLevel(true);
		
		// type is optional and stays null when the attribute is absent.
		String type = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
		// A missing id gives null, which parseInt rejects with NumberFormatException, as it does a
		// non-numeric id. changeNestingLevel(true) has already run at that point.
		int id = Integer.parseInt(xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"));
		
		XEndnote endnote = new XEndnote(xpp, this.endnotesPart);
		endnote.setEndnoteId(id);
		endnote.setType(type);
		// The endnote is added through getDrawingProperties().endnotes.add before its children are parsed.
		this.endnotesPart.getDrawingProperties().endnotes.add(endnote);
		
		return endnote;
	}
}
