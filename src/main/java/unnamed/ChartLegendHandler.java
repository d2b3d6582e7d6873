/*
 * Builds a legend object from the legend element and, when the current object is a chart, hands it
 * to that chart through setLegend; the legend is returned even when no chart takes it.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.xmlpull.v1.XmlPullParser;

final class ChartLegendHandler extends ElementHandler {

	private ChartSpaceParser parent;

	ChartLegendHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.legendName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		
		XPOIChartLegend cl = new XPOIChartLegend(xpp);
		cl.parseElement(xpp);
		
		if(curObj != null && curObj instanceof XPOIChart){		
			
			((XPOIChart) curObj).setLegend(cl);
		}
		return cl;
	}

}
