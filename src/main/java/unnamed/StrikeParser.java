/*
 * Turns a strike element into a strike flag on the parent BooleanStyleObject, skipping a null
 * parent and keeping no stub. A missing val, or "true", "on" or "1", sets the flag; any other
 * value clears it.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class StrikeParser extends ElementHandler {

	private static final XPOIFullName qualifiedName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","strike");

	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}

	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject kid = super.createObject(parser, xSuper);
		if(xSuper==null)return(null);
		String bt = kid.getAttribute("val");
		((BooleanStyleObject)xSuper).setStrike(bt==null || bt.equals("true") || bt.equals("on") || bt.equals("1"));
		return null;
	}

}
