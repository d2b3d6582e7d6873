/*
 * Turns each rPh element into an XPOIPhoneticRun that parses itself from the parser. The parent
 * argument is not used, and the run is only returned.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIPhoneticRun;
import org.xmlpull.v1.XmlPullParser;

public final class PhoneticRunParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","rPh");
	
	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}
	
	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIPhoneticRun xpr = new XPOIPhoneticRun();
		xpr.parseElement(parser);
		// The result returned is the phonetic run object, holding the element's name and attributes.
		return xpr;
	}
}
