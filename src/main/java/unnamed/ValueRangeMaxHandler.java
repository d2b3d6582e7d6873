package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.apache.poi.xssf.usermodel.chart.XPOIValueRange;
import org.xmlpull.v1.XmlPullParser;

final class ValueRangeMaxHandler extends ElementHandler {

	private ChartSpaceParser parent;

	ValueRangeMaxHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.maxName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		XPOIStubObject cur = new XPOIStubObject(xpp);
		cur.parseElement(xpp);

		// The axis is one getParent() step above curObj here, unlike the unit handlers. The cast of getValueScale()
		// assumes only an XPOIValueRange is stored there.
		if (curObj != null && curObj.getParent() != null && curObj.getParent() instanceof XPOIChartAxis) {
			
			XPOIValueRange va = (XPOIValueRange) ((XPOIChartAxis)curObj.getParent()).getValueScale();

			// create the axis' value range on first use
			if (va == null) {
				va = new XPOIValueRange();
				((XPOIChartAxis)curObj.getParent()).setValueRange(va);
			}

			 // The maximum goes through setMaxAxisValue. Double.valueOf throws on null or non-numeric text,
			 // possibly after a new range was already attached.
			 va.setMaxAxisValue(Double.valueOf(cur.getAttribute("val")));
		}
		return cur;
	}

}
