/*
 * Reads the val attribute of an sz element as a double and passes it as the font size to the
 * parent, which must be a BooleanStyleObject; val="11.5" sets 11.5. Returning null keeps no stub
 * for the element.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class FontSizeParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","sz");
	
	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}
	
	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject xReturn = super.createObject(parser, xSuper);
		if(xSuper!=null) {
			double size = Double.parseDouble(xReturn.getAttribute("val"));
			((BooleanStyleObject)xSuper).setFontSize(size);
		}
		return null;
	}
}
