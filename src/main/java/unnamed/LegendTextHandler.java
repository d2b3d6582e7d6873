package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.xmlpull.v1.XmlPullParser;

final class LegendTextHandler extends ElementHandler {

	private ChartSpaceParser parent;

	LegendTextHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.txPrName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		XPOIStubObject cur = new XPOIStubObject(xpp);
		cur.parseElement(xpp);

		// The whole node goes to the legend through setTxPr. Under any other parent it is returned
		// unused.
		if (curObj != null && curObj instanceof XPOIChartLegend) {
			((XPOIChartLegend) curObj).setTxPr(cur);
		}

		return cur;
	}

}
