package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/** Handles the format scheme (fmtScheme element) of a theme: its node joins the shared ThemeRegistry's schemes. */
public final class ThemeFormatScheme extends ElementHandler {

	private static final XPOIFullName elementName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/drawingml/2006/main", "fmtScheme");

	@Override
	public XPOIFullName getElementName() {
		return elementName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
		XPOIStubObject scheme = super.createObject(parser, parent);
		ThemeRegistry.getInstance().schemes.add(scheme);
		return scheme;
	}
}
