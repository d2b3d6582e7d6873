/*
 * Sets the outline flag on run properties from an outline element. Only a parent that is an
 * XPOIRunProperties is changed. A null parent or a parent of any other type is left as it is, and
 * no stub is kept in any case.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIRunProperties;
import org.xmlpull.v1.XmlPullParser;

public final class OutlineParser extends ElementHandler {

	private static final XPOIFullName qualifiedName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","outline");

	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}

	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject kid = super.createObject(parser, xSuper);
		if(xSuper==null)return(null);
		String bt = kid.getAttribute("val");
		XPOIRunProperties runStyle = null;
		if(xSuper instanceof XPOIRunProperties) {
			runStyle = (XPOIRunProperties) xSuper;
			// A missing val counts as on, as do "true", "on" and "1". Any other value, "0" or
			// "false" included, passes false to setOutline.
			if(bt==null || bt.equals("true") || bt.equals("on") || bt.equals("1")) {
				runStyle.setOutline(true);
			} else {
				runStyle.setOutline(false);
			}
		}
		// Returning null leaves no object for this element in the tree; the flag is held on the
		// parent.
		return null;
	}

}
