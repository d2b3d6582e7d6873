/*
 * Records each mergeCell element as a merged region on the parent sheet, passing ref text such as
 * "D1:D10" with a null AreaRef, and keeps no stub. A mergeCell without ref ends parsing with a
 * RuntimeException.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

public final class MergeCellParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","mergeCell");
	
	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}

	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject target=super.createObject(parser, xSuper);
		String encoded = target.getAttribute("ref");
		if (target!=null && encoded!=null) {
			((XPOISheet)xSuper).addMergedRegion(encoded, (AreaRef)null);
			return null;
		} else {
			throw new RuntimeException("refis required for mergeCell according to 2007 specification!");
		}
	}
	
//<mergeCell ref="D1:D10"/>
//<mergeCell ref="A2:A3"/>
//<mergeCell ref="C2:C3"/>
}
