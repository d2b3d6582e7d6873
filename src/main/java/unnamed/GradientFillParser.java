package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIFill;
import org.apache.poi.xssf.usermodel.XPOIGradientFill;
import org.xmlpull.v1.XmlPullParser;

public final class GradientFillParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.a_2(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","gradientFill");
	
	@Override
	public final XPOIFullName getFullName() {
		return qualifiedName;
	}
	
	/**
	 * xSuper must be a non-null XPOIFill. The gradient is attached to it and also returned.
	 */
	@Override
	public final XPOIStubObject parse(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIGradientFill gradientFill = new XPOIGradientFill(parser);
		((XPOIFill)xSuper).a(gradientFill);
		return gradientFill;
	}
}
