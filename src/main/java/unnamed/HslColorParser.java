/*
 * Builds an XPOIHSLColor from each drawingml hslClr element. When the parent has a full name, it
 * also stores the color in XPOIColorScheme keyed by the parent's local name, so an hslClr inside
 * dk1 is stored under dk1.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorScheme;
import org.apache.poi.xssf.usermodel.XPOIHSLColor;
import org.xmlpull.v1.XmlPullParser;

public class HslColorParser extends ElementHandler {

	private static final XPOIFullName qualifiedName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/drawingml/2006/main",
			"hslClr");

	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIHSLColor hslColor = new XPOIHSLColor(parser);
		// A parent without a name gives no key, so the color is returned but not stored.
		if (xSuper!=null && xSuper.getFullName()!=null) {
			XPOIColorScheme.getInstance();
			XPOIColorScheme.putColor(xSuper.getFullName().getLocalName(), hslColor);
		}
		return hslColor;
	}

}
