/*
 * Handles the spreadsheetml is element. The start callback parses it into an XPOIInlineString and
 * hands that to the current cell, if any. The end callback fills in the text from a t child when
 * no text was set during parsing.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIInlineString;
import org.xmlpull.v1.XmlPullParser;

public final class InlineStringParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","is");

	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}
	
	@Override
	public final XPOIStubObject createObject(XmlPullParser pp, XPOIStubObject xSuper) {
		XPOIStubObject xRet;
		XPOIInlineString xis = new XPOIInlineString();
		xis.parseElement(pp);
		xRet = xis;
		if (ParseListeners.getCurrentCell()!=null) {
			ParseListeners.getCurrentCell().setInlineString(xis);
		}
		return xRet;
	}

	/** A plain inline string keeps its text in the t child. */
	@Override
	public final void endElement(XmlPullParser pp, XPOIStubObject xSuper, XPOIStubObject xSelf) {
		XPOIStubObject text = xSelf.getChildByName("t");
		// A t child without a text attribute still yields empty text, not null; text that is
		// already set is never overwritten.
		if (text != null && ((XPOIInlineString) xSelf).getText() == null) {
			((XPOIInlineString) xSelf).setText(text.getAttribute("text") != null ? text.getAttribute("text") : "");
		}
		super.endElement(pp, xSuper, xSelf);
	}
}
