package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.xmlpull.v1.XmlPullParser;

final class LegendOverlayHandler extends ElementHandler {

	private ChartSpaceParser parent;

	LegendOverlayHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.overlayName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		XPOIStubObject cur = new XPOIStubObject(xpp);
		cur.parseElement(xpp);

		// The whole node is handed over, not a number. This setOverlay call differs from the setHeight(Float)
		// that LayoutHeightHandler calls.
		if (curObj != null && curObj instanceof XPOIChartLegend) {
			((XPOIChartLegend) curObj).setOverlay(cur);
		}

		return cur;
	}

}
