/*
 * Builds a plot area object from the plot area element and hands it to a chart parent through
 * setPlotArea; it is returned whether or not a chart was found, so a non-chart parent leaves it
 * detached.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.chart.XPOIChartPlotArea;
import org.xmlpull.v1.XmlPullParser;

final class ChartPlotAreaHandler extends ElementHandler {

	private ChartSpaceParser parent;

	ChartPlotAreaHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.plotAreaName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		
		XPOIChartPlotArea pa = new XPOIChartPlotArea(xpp);
		pa.parseElement(xpp);
		
		if(curObj != null && curObj instanceof XPOIChart){
			((XPOIChart) curObj).setPlotArea(pa);
		}
		
		return pa;
	}
}
