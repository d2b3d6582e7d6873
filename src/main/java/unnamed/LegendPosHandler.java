package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.xmlpull.v1.XmlPullParser;

final class LegendPosHandler extends ElementHandler {

	private ChartSpaceParser parent;

	LegendPosHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.legendPosName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		XPOIStubObject cur = new XPOIStubObject(xpp);
		cur.parseElement(xpp);

		// The whole node is handed over, not a number. This setLegendPos call differs from the setWidth(Float)
		// that LayoutWidthHandler calls.
		if (curObj != null && curObj instanceof XPOIChartLegend) {
			((XPOIChartLegend) curObj).setLegendPos(cur);
		}

		return cur;
	}

}
