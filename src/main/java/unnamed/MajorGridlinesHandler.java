package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.apache.poi.xssf.usermodel.chart.XPOIChartMajorGridlines;
import org.xmlpull.v1.XmlPullParser;

final class MajorGridlinesHandler extends ElementHandler {

	private ChartSpaceParser parent;

	MajorGridlinesHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.majorGridlinesName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {

		// The gridlines node is always returned. Under an axis it only makes the call setHasMajorGridLines(true); no
		// value is read from the element.
		XPOIChartMajorGridlines majgrid = new XPOIChartMajorGridlines(xpp);
		majgrid.parseElement(xpp);

		if (curObj != null && curObj instanceof XPOIChartAxis) {
			((XPOIChartAxis) curObj).setHasMajorGridLines(true);
		}

		return majgrid;
	}

}
