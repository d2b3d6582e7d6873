package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.apache.poi.xssf.usermodel.chart.XPOIValueRange;
import org.xmlpull.v1.XmlPullParser;

final class ValueRangeMinorUnitHandler extends ElementHandler {

	private ChartSpaceParser parent;

	ValueRangeMinorUnitHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.minorUnitName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		XPOIStubObject cur = new XPOIStubObject(xpp);
		cur.parseElement(xpp);

		// Here curObj itself must be the axis, not its child as in the minimum and maximum
		// handlers.
		if (curObj != null && curObj instanceof XPOIChartAxis) {
			
			XPOIValueRange va = (XPOIValueRange) ((XPOIChartAxis)curObj).getValueScale();

			// create the axis' value range on first use
			if (va == null) {
				va = new XPOIValueRange();
				((XPOIChartAxis)curObj).setValueRange(va);
			}

			 // The minor unit goes through setMinorIncrement and the major unit through
			 // setMajorIncrement. Double.valueOf throws on null or non-numeric text, possibly after the range was attached.
			 va.setMinorIncrement(Double.valueOf(cur.getAttribute("val")));
		}
		return cur;
	}

}
