package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.apache.poi.xssf.usermodel.chart.XPOIChartPlotArea;
import org.xmlpull.v1.XmlPullParser;

/**
 * Same lookup as LayoutHeightHandler, but the value goes through setWidth instead of setHeight, on either a legend or
 * a plot area.
 */
final class LayoutWidthHandler extends ElementHandler {

	private ChartSpaceParser parent;

	LayoutWidthHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.wName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		// Float.valueOf runs only inside a matching branch, so null or non-numeric text throws
		// only when such an owner exists.
		XPOIStubObject cur = new XPOIStubObject(xpp);
		cur.parseElement(xpp);

		// for chart's legend layout piece
		if (curObj != null && curObj.getParent() != null && curObj.getParent().getParent() != null
				&& curObj.getParent().getParent() instanceof XPOIChartLegend) {
			((XPOIChartLegend) curObj.getParent().getParent()).setWidth(Float.valueOf(cur.getAttribute("val")));
		}

		// for chart's plot area layout piece
		if (curObj != null && curObj.getParent() != null && curObj.getParent().getParent() != null
				&& curObj.getParent().getParent() instanceof XPOIChartPlotArea) {
			((XPOIChartPlotArea) curObj.getParent().getParent()).setWidth(Float.valueOf(cur.getAttribute("val")));
		}

		return cur;
	}

}
