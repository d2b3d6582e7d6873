package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/** Handles the object defaults (objectDefaults element) of a theme: its node joins the shared ThemeRegistry's styles. */
public final class ThemeObjectDefaults extends ElementHandler {

	private static final XPOIFullName elementName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/drawingml/2006/main", "objectDefaults");

	@Override
	public XPOIFullName getElementName() {
		return elementName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
		XPOIStubObject defaults = super.createObject(parser, parent);
		ThemeRegistry.getInstance().styles.add(defaults);
		return defaults;
	}
}
