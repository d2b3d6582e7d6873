/*
 * Builds a processor that maps WordprocessingML, DrawingML and Word 2010 text-effect element names
 * to handlers, then walks the pull-parser stream depth first to build an object tree. The
 * constructor registers every handler once; the footnote, endnote and settings handlers are added
 * only when the document is a DocumentBlocks. parseChildren asks findProcessor for a handler on
 * each start tag, lets it create the child, attaches the child, recurses into it and then calls
 * the handler's endElement. findProcessor sends every child of the two roundtrip object kinds to
 * the two shared roundtrip processors. The inGroup flag is instance state shared by all recursive
 * calls.
 */
package unnamed;

import java.io.IOException;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIExtRoundtripObject;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.filter.processors.XPOIFieldProcessor;
import org.apache.poi.xwpf.filter.processors.XPOIRProcessor;
import org.apache.poi.xwpf.model.XInternalObject;
import org.apache.poi.xwpf.model.XWPFRoundtripObject;
import org.apache.poi.xwpf.usermodel.ColumnDefinition;
import org.apache.poi.xwpf.usermodel.PageBorders;
import org.apache.poi.xwpf.usermodel.PageMarginsInfo;
import org.apache.poi.xwpf.usermodel.PageSizeInfo;
import org.apache.poi.xwpf.usermodel.SingleColumn;
import org.apache.poi.xwpf.usermodel.XFootnoteProperties;
import org.apache.poi.xwpf.usermodel.XHeaderFooterReference;
import org.apache.poi.xwpf.usermodel.endnotes.XEndnoteProperties;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class processes the fragments under the Body part tag.
 * 
 *
 */
public final class DocumentBodyProcessor extends ContainerProcessor
{
	/**
	 * Internal variable that tracks if a group has been entered
	 */
	private boolean inGroup = false;
	
	/**
	 * Currently processed document
	 */
	private DocumentContext document;

	/**
	 * Processor responsible for external embedded object roundtripping
	 */
	private ObjectDrawingProcessor extRoundtripProcessor;
	
	/**
	 * Processor responsible for roundtripping text effects
	 */
	private TextEffectProcessor roundtripProcessor;
	
	/**
	 * Create a new DocumentBodyProcessor
	 */
	public DocumentBodyProcessor(DocumentContext document)
	{
		// Kept for the life of the processor; the same document is passed to the drawing, table,
		// section, run, anchor, inline, hyperlink, table-style and field handlers below.
		this.document = document;
				
		// Runs before any handler is added, so every registration below lands on whatever state
		// initialize sets up.
		initialize();
		// The footnotes and endnotes containers get plain element processors; their footnote and
		// endnote children need the conditional handlers that follow.
		addProcessor(new SimpleElementProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotes")));
		//Create a footnote processor if the base is a DocumentBlocks object
		if(document instanceof DocumentBlocks)
		    addProcessor(new FootnoteProcessor((DocumentBlocks)document));
		addProcessor(new SimpleElementProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnotes")));
		//Create an endnote processor if the base is a DocumentBlocks object
		if(document instanceof DocumentBlocks)
			addProcessor(new EndnoteProcessor((DocumentBlocks)document));
		
		// Property elements are mapped to a model class by its fully qualified name, so renaming
		// or moving these classes changes which object is built.
		addProcessor(new PropertiesProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnotePr"), XEndnoteProperties.class.getName()));
		addProcessor(new PropertiesProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotePr"), XFootnoteProperties.class.getName()));

		
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pos")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numFmt")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numRestart")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numStart")));
		
		// Kept in a field because findProcessor returns this same instance for every child of an
		// XPOIExtRoundtripObject, whatever its tag name; it is also registered directly under
		// object, drawing and pict.
		this.extRoundtripProcessor = new ObjectDrawingProcessor(document);
		registerProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "object"), this.extRoundtripProcessor);
		registerProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "drawing"), extRoundtripProcessor);
		registerProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pict"), extRoundtripProcessor);
		
		// Kept in a field for the same reason as the drawing processor: findProcessor returns it
		// for any child of an XWPFRoundtripObject. Here it is registered under six names in the
		// Word 2010 namespace.
		this.roundtripProcessor = new TextEffectProcessor();
		registerProcessor(XPOIFullName.valueOf("http://schemas.microsoft.com/office/word/2010/wordml", "textFill"), this.roundtripProcessor);
		registerProcessor(XPOIFullName.valueOf("http://schemas.microsoft.com/office/word/2010/wordml", "textOutline"), this.roundtripProcessor);
		registerProcessor(XPOIFullName.valueOf("http://schemas.microsoft.com/office/word/2010/wordml", "shadow"), this.roundtripProcessor);
		registerProcessor(XPOIFullName.valueOf("http://schemas.microsoft.com/office/word/2010/wordml", "glow"), this.roundtripProcessor);
		registerProcessor(XPOIFullName.valueOf("http://schemas.microsoft.com/office/word/2010/wordml", "reflection"), this.roundtripProcessor);
		registerProcessor(XPOIFullName.valueOf("http://schemas.microsoft.com/office/word/2010/wordml", "props3d"), this.roundtripProcessor);
		
		addProcessor(new ParagraphProcessor());
		addProcessor(new RunPropertiesProcessor());
		addProcessor(new TableProcessor(document));
		
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "t")));
		
		addProcessor(new PropertiesProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgSz"), PageSizeInfo.class.getName()));
		addProcessor(new PropertiesProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgMar"), PageMarginsInfo.class.getName()));
		addProcessor(new PropertiesProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cols"), ColumnDefinition.class.getName()));
		addProcessor(new PropertiesProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "col"), SingleColumn.class.getName()));
		addProcessor(new PropertiesProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgBorders"), PageBorders.class.getName()));
		
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docGrid")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "titlePg")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type")));
		
		addProcessor(new SimpleElementProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "body")));
		
		// The section, anchor and inline handlers receive this container as well as the document.
		addProcessor(new SectionProcessor(document, this));
		
		addProcessor(new XPOIRProcessor(document));
		
		// br is added as a secondary leaf just before BreakProcessor is added as a primary
		// handler.
		addSecondaryProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "br")));
		
		addProcessor(new BreakProcessor());
		
		// Run-level markers and note reference marks are added as secondary leaves, so each is
		// recorded as a leaf object.
		addSecondaryProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastRenderedPageBreak")));
		addSecondaryProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sym")));
		addSecondaryProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnoteReference")));
		addSecondaryProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnoteRef")));
		addSecondaryProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "separator")));
		addSecondaryProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "continuationSeparator")));
		addSecondaryProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnoteReference")));
		addSecondaryProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnoteRef")));
		
		addProcessor(new HeaderFooterProcessor());
		
		// Header and footer references share one model class; both element names build
		// XHeaderFooterReference objects.
		addProcessor(new PropertiesProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "headerReference"), XHeaderFooterReference.class.getName()));
		addProcessor(new PropertiesProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footerReference"), XHeaderFooterReference.class.getName()));
		
		//Create a settings processor if the base is a DocumentBlocks object
		if(document instanceof DocumentBlocks)
            addProcessor(new SettingsProcessor((DocumentBlocks)document));
		// Always added, unlike the settings handler just above, which needs a DocumentBlocks.
		addProcessor(new StyleProcessor());
		
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "blip")));
		addProcessor(new ImageBlipProcessor());
		addProcessor(new ExtentProcessor());
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "extent")));
		// Anchor and inline handlers get this container, so they can work with the container's own
		// registrations.
		addProcessor(new AnchorProcessor(document, this));
		addProcessor(new InlineProcessor(document, this));
		
		addProcessor(new FormFieldProcessor());
		addProcessor(new HyperlinkProcessor(document));
		addProcessor(new BookmarkProcessor());
		addProcessor(new CommentProcessor());
		addProcessor(new TableCellProcessor());
		addProcessor(new TableBorderProcessor());
		addProcessor(new TableLayoutProcessor());
		addProcessor(new ShadingProcessor());
		addProcessor(new WidthProcessor());
		addProcessor(new TableRowProcessor());
		addProcessor(new TabProcessor());
		addProcessor(new NumberingProcessor());
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpPr")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblW")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblLayout")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblLook")));
		
		addProcessor(new TableStyleProcessor(document));
		
		// One field processor instance handles fldChar, fldSimple and instrText, so it sees all
		// three element kinds through the same object.
		XPOIFieldProcessor fieldProcessor = new XPOIFieldProcessor(document);
		registerProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldChar"), fieldProcessor);
		registerProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldSimple"), fieldProcessor);
		registerProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "instrText"), fieldProcessor);
		
		// Form-field data and its checkbox and drop-down parts get dedicated handlers; their
		// option elements below are plain leaves.
		addProcessor(new FormDataProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ffData")));
		addProcessor(new CheckBoxProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "checkBox")));
		addProcessor(new DropDownProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ddList")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "checked")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "default")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "size")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sizeAuto")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "calcOnExit")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "enabled")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "entryMacro")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "exitMacro")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "listEntry")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "result")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "default")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "maxLength")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "format")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "label")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tabIndex")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "helpText")));
		addProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "statusText")));
		// The text-input handler is bound by registerProcessor under an explicit textInput name
		// rather than added by addProcessor.
		TextInputProcessor textProc = new TextInputProcessor();
		registerProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "textInput"), textProc);
		// tblGridChange and delText are added as secondary leaves, like the run markers above.
		addSecondaryProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblGridChange")));
		addSecondaryProcessor(new LeafProcessor(XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "delText")));
	}

	/**
	 * Parse one or more children from this document part. Mainly executed in parseChildren within container processor. Custom implementation is needed because of understanding group tags
	 * @see ContainerProcessor#parseChildren(XPOIStubObject, org.xmlpull.v1.XmlPullParser)
	 */
	@Override
	protected final int parseChildren(XPOIStubObject parentObject, XmlPullParser xpp)
		throws IOException, XmlPullParserException 
	{
		// Each end tag is compared with this name. End tags of nested elements that have their own
		// handler are consumed by the recursive call, so the first match seen at this level closes
		// the parent.
		XPOIFullName parentName = parentObject.getFullName();
		
		// Starts at 0, the pull parser's START_DOCUMENT value, which only needs to differ from
		// END_DOCUMENT so that the loop is entered.
		int eventType = 0;
		
		// The loop also stops at END_DOCUMENT, so truncated input makes this call and every caller
		// above it return END_DOCUMENT.
		while(eventType != XmlPullParser.END_DOCUMENT)
		{
			// Events other than start tags, TEXT and this parent's own end tag are read and
			// ignored. For example, for an unhandled <x><y/></x>, x gets no object, y is processed
			// as a child of this parent, and the end tag of x is skipped.
			eventType = xpp.next();
			
			//If new tag is started use appropriate processor to get next object
			if(eventType == XmlPullParser.START_TAG)
			{
				// The flag turns on at the first start tag read inside a parent whose getLocalName() is
				// "group". It then stays on for all nested descendants until that group's end tag.
				if(this.inGroup == false)
					if("group".equals(parentObject.getLocalName()))
						this.inGroup = true;
				
				// A null handler means the start tag is skipped. The element's children are then
				// still read by this loop and attached to this parent.
				ElementHandler processor = this.findProcessor(xpp, parentObject);
				if(processor != null)
				{
					// parentObject.addChild receives the child even when it is null.
					XPOIStubObject child = processor.createObject(xpp, parentObject);
					// The child is attached before its subtree is parsed, so it is already in the
					// parent when its own children are created.
					parentObject.addChild(child);
					// A handler may return null, as the range-end processors do. Then there is no
					// recursion and no endElement call, and the element's end tag is ignored by
					// the branch below.
					if(child != null)
					{
						// Objects created anywhere under a group element are told to use integer
						// units; outside a group they get false.
						if(child instanceof XInternalObject)
							((XInternalObject)child).setIntegerUnits(this.inGroup);
						
						//Parse the sub tree of the child
						eventType = parseChildren(child, xpp);
						
						//Let the processor finish the child element
						processor.endElement(xpp, parentObject, child);
					}
				}
			}
			//If a closing tag is met that equals our start tag in this loop step
			else if(eventType == XmlPullParser.END_TAG 
					&& XPOIFullName.valueOf(xpp.getNamespace(), xpp.getName()).equals(parentName))
			{
				// The flag is cleared only when the parent being closed has the local name group.
				// Ending any other element leaves it unchanged.
				if(this.inGroup && xpp.getName().equals("group"))
					this.inGroup = false;
				// Returns END_TAG to the caller, whose loop goes on with the next sibling.
				break;
			}
			else if(eventType == XmlPullParser.TEXT)
			{
				// Text is stored on the current parent under the key "text". Text events between
				// child elements also reach this parent, each through the same call.
				parentObject.setAttribute("text", xpp.getText());
			}
		}
		
		// The result is this parent's END_TAG, or END_DOCUMENT if the stream ended first; callers
		// assign it to their own loop variable.
		return eventType;
	}
	
	/**
	 * Roundtrip parents bypass name lookup, so their whole subtree goes through the shared drawing
	 * or text-effect processor. The extension check comes first, so an object of both kinds gets
	 * the drawing processor.
	 */
	@Override
	protected final ElementHandler findProcessor(XmlPullParser xpp, XPOIStubObject parentObject)
	{
		if(parentObject instanceof XPOIExtRoundtripObject)
			return this.extRoundtripProcessor;
		else if(parentObject instanceof XWPFRoundtripObject)
			return this.roundtripProcessor;
		else
			return super.findProcessor(xpp, parentObject);
	}
}
