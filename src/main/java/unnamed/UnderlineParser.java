/*
 * Passes the raw val text of a u element to the parent BooleanStyleObject as its underline
 * setting, or null when val is absent. The text is not mapped to true or false. A null parent is
 * skipped and no stub is kept.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class UnderlineParser extends ElementHandler {

	private static final XPOIFullName qualifiedName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","u");

	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}

	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject kid = super.createObject(parser, xSuper);
		if(xSuper==null)return(null);
		String bt = kid.getAttribute("val");
		((BooleanStyleObject)xSuper).setUnderline(bt);
		return null;
	}
}
