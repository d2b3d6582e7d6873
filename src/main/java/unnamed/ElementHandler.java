package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles one kind of XML element while a document part is parsed: the registry picks the
 * handler by {@link #getElementName()}, the parse loop asks it for the node of each start tag
 * and tells it when that element's subtree has been read.
 */
public abstract class ElementHandler {

	/**
	 * Qualified name of the element this handler is registered for.
	 */
	public abstract XPOIFullName getElementName();

	/**
	 * Builds the node for the element at the parser's start tag. The default is a plain stub
	 * holding the element's name and attributes.
	 */
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
		return new XPOIStubObject(parser);
	}

	/**
	 * Called once the element's children have been read; the default completes the node.
	 */
	public void endElement(XmlPullParser parser, XPOIStubObject parent, XPOIStubObject child) {
		if (child != null) {
			child.finishElement();
		}
	}
}
