package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.apache.poi.xssf.usermodel.chart.XPOIValueRange;
import org.xmlpull.v1.XmlPullParser;

final class ValueRangeMajorUnitHandler extends ElementHandler {

	private ChartSpaceParser parent;

	ValueRangeMajorUnitHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.MAJOR_UNIT;
	}

	@Override
	public XPOIStubObject handleElement(XmlPullParser xpp, XPOIStubObject curObj) {
		XPOIStubObject cur = new XPOIStubObject(xpp);
		cur.a(xpp);

		// Here curObj itself must be the axis, not its child as in the minimum and maximum
		// handlers.
		if (curObj != null && curObj instanceof XPOIChartAxis) {
			
			XPOIValueRange va = (XPOIValueRange) ((XPOIChartAxis)curObj).a_3();

			// create the axis' value range on first use
			if (va == null) {
				va = new XPOIValueRange();
				((XPOIChartAxis)curObj).a(va);
			}

			 // The major unit goes through c and the minor unit through d. Double.valueOf throws
			 // on null or non-numeric text, possibly after the range was attached.
			 va.c(Double.valueOf(cur.a_18("val")));
		}
		return cur;
	}

}
