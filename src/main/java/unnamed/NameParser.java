/*
 * Passes the val attribute of a name element to the parent BooleanStyleObject as its name, or null
 * when val is absent. It returns null, so no stub is kept. The parent is cast and called without a
 * check.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class NameParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","name");
	
	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}
	
	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject xReturn = super.createObject(parser, xSuper);
		String name = xReturn.getAttribute("val");
		((BooleanStyleObject)xSuper).setName(name);
		return null;
	}
}
