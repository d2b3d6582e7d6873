package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIInlineString;
import org.xmlpull.v1.XmlPullParser;

public final class InlineStringParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","is");

	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}
	
	@Override
	public final XPOIStubObject createObject(XmlPullParser pp, XPOIStubObject xSuper) {
		XPOIStubObject xRet;
		XPOIInlineString xis = new XPOIInlineString();
		xis.parseElement(pp);
		xRet = xis;
		// Attaches the inline string to the current cell if there is one, otherwise only returns
		// it. The cell must not change between the two calls.
		if (ParseListeners.getCurrentCell()!=null) {
			ParseListeners.getCurrentCell().setInlineString(xis);
		}
		return xRet;
	}
}
