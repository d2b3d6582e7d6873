package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.apache.poi.xssf.usermodel.chart.XPOIChartPlotArea;
import org.xmlpull.v1.XmlPullParser;

/**
 * Same lookup as LayoutXHandler, but the value goes through d instead of c, on either a legend or
 * a plot area.
 */
final class LayoutYHandler extends ElementHandler {

	private ChartSpaceParser parent;

	LayoutYHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.LAYOUT_Y;
	}

	@Override
	public XPOIStubObject handleElement(XmlPullParser xpp, XPOIStubObject curObj) {
		// Float.valueOf runs only inside a matching branch, so null or non-numeric text throws
		// only when such an owner exists.
		XPOIStubObject cur = new XPOIStubObject(xpp);
		cur.a(xpp);

		// for chart's legend layout piece
		if (curObj != null && curObj.a_20() != null && curObj.a_20().a_20() != null
				&& curObj.a_20().a_20() instanceof XPOIChartLegend) {
			((XPOIChartLegend) curObj.a_20().a_20()).d(Float.valueOf(cur.a_18("val")));
		}

		// for chart's plot area layout piece
		if (curObj != null && curObj.a_20() != null && curObj.a_20().a_20() != null
				&& curObj.a_20().a_20() instanceof XPOIChartPlotArea) {
			((XPOIChartPlotArea) curObj.a_20().a_20()).d(Float.valueOf(cur.a_18("val")));
		}

		return cur;
	}

}
