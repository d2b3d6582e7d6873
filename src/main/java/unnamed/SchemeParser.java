/*
 * Passes the val attribute of a scheme element to the parent BooleanStyleObject as its scheme, or
 * null when val is absent, and keeps no stub. The parent is cast without a check.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class SchemeParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","scheme");
	
	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}
	
	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject xReturn = super.createObject(parser, xSuper);
		String schemeName = xReturn.getAttribute("val");
		((BooleanStyleObject)xSuper).setScheme(schemeName);
		return null;
	}
}
