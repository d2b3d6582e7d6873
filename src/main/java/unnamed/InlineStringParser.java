package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIInlineString;
import org.xmlpull.v1.XmlPullParser;

public final class InlineStringParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.a_2(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","is");

	@Override
	public final XPOIFullName getFullName() {
		return qualifiedName;
	}
	
	@Override
	public final XPOIStubObject parse(XmlPullParser pp, XPOIStubObject xSuper) {
		XPOIStubObject xRet;
		XPOIInlineString xis = new XPOIInlineString();
		xis.a(pp);
		xRet = xis;
		// Attaches the inline string to the current cell if there is one, otherwise only returns
		// it. The cell must not change between the two calls.
		if (ParseListeners.getCurrentCell()!=null) {
			ParseListeners.getCurrentCell().setInlineString(xis);
		}
		return xRet;
	}
}
