package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class NameParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.a_2(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","name");
	
	@Override
	public final XPOIFullName getFullName() {
		return qualifiedName;
	}
	
	/**
	 * Handles the name element. xSuper must be a non-null BooleanStyleObject. It returns null, so
	 * the element yields no object of its own.
	 */
	@Override
	public final XPOIStubObject parse(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject xReturn = super.parse(parser, xSuper);
		String name = xReturn.a_18("val");
		((BooleanStyleObject)xSuper).setName(name);
		return null;
	}
}
