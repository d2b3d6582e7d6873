package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.xmlpull.v1.XmlPullParser;

final class DispBlanksAsHandler extends ElementHandler {

	private ChartSpaceParser parent;

	DispBlanksAsHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.dispBlanksAsName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		// Unlike the other handlers, the node comes from the base createObject instead of a new
		// XPOIStubObject.
		XPOIStubObject cur = super.createObject(xpp, curObj);

		// A missing value means "zero", the schema default.
		String text = cur.getAttribute("val");

		// the chart flag is set when the value is "zero", ignoring case
		if (curObj != null && (curObj instanceof XPOIChart)) {
			((XPOIChart) curObj).setDisplayBlanksAsZero(text == null || text.toLowerCase().equals("zero"));
		}
		return cur;
	}

}
