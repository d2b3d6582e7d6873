package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.apache.poi.xssf.usermodel.chart.XPOIChartPlotArea;
import org.xmlpull.v1.XmlPullParser;

final class ValAxHandler extends ElementHandler {

	private ChartSpaceParser parent;

	ValAxHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.valAxName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		
		// The cast of curObj.getParent() is unchecked: null there throws NullPointerException and a
		// non-chart throws ClassCastException. Value axes go through addVerticalAxis, category axes through addHorizontalAxis.
		XPOIChartAxis va = new XPOIChartAxis(xpp);
		va.parseElement(xpp);
		// the plot area's parent is the chart that holds the axis
		if(curObj != null && curObj instanceof XPOIChartPlotArea){
			((XPOIChart)curObj.getParent()).addVerticalAxis(va);
		}		
		
		return va;
	}

}
