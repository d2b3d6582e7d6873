package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XFootnote;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processor for footnote objects
 *
 */
public final class FootnoteProcessor extends ElementHandler
{
	/**
	 * The DocumentBlocks object to operate on
	 */
	private DocumentBlocks footnotesPart;

	/**
	 * The element this processor handles
	 */
	private final XPOIFullName m_FullName;
	
	/**
	 * Creates a new footnote processor
	 * @param footnotesPart The footnotes part as a DocumentBlocks element
	 */
	public FootnoteProcessor(DocumentBlocks footnotesPart)
	{
		// Every footnote created here is registered in this part.
		this.footnotesPart = footnotesPart;
		// The name is set as a field here, unlike the revision processors, which override
		// getElementName.
		this.m_FullName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnote");
	}
	
	@Override
	public final XPOIFullName getElementName()
	{
		return this.m_FullName;
	}

	/**
	 * Use the DocumentBlocks object to create a footnote
	 * @see ElementHandler#createObject(org.xmlpull.v1.XmlPullParser, XPOIStubObject)
	 */
	@Override
	public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentObject) 
	{
		//Lock changes to the document
		this.footnotesPart.changeNestingLevel(true);
		
		// type is optional and stays null when the attribute is absent.
		String type = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
		// A missing id gives null, which parseInt rejects with NumberFormatException, as it does a
		// non-numeric id. changeNestingLevel(true) has already run at that point.
		int id = Integer.parseInt(xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"));
		
		XFootnote footnote = new XFootnote(xpp, this.footnotesPart);
		footnote.setFootnoteId(id);
		footnote.setType(type);
		// The footnote is added through getTableProperties().addFootnote before its children are parsed.
		this.footnotesPart.getTableProperties().addFootnote(footnote);
		
		return footnote;
	}
}
