/*
 * Turns an i element into an italic flag on the parent BooleanStyleObject and keeps no stub. A
 * missing val, or "true", "on" or "1", sets italic; any other value, such as "0", clears it.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class ItalicParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","i");
	
	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}
	
	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject xReturn = super.createObject(parser, xSuper);
		if(xSuper!=null) {
			String bt = xReturn.getAttribute("val");
			((BooleanStyleObject)xSuper).setItalic(bt==null || bt.equals("true") || bt.equals("on") || bt.equals("1"));
		}
		return null;
	}
}
