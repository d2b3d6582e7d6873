package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.apache.poi.xssf.usermodel.chart.XPOIChartTitle;
import org.xmlpull.v1.XmlPullParser;

final class TitleHandler extends ElementHandler {

	private ChartSpaceParser parent;

	TitleHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.titleName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		
		// The title is always returned. It is attached only to a chart or an axis, and the label
		// passed to setTitle names which one. Any other curObj leaves it unattached.
		XPOIChartTitle ct = new XPOIChartTitle(xpp);
			
		if(curObj != null && curObj instanceof XPOIChart){		
			ct.setTitle("Chart Title");
			((XPOIChart) curObj).setTitle(ct);
		}
		if(curObj != null && curObj instanceof XPOIChartAxis){
			ct.setTitle("Axis Title");
			((XPOIChartAxis) curObj).setTitle(ct);
		}
		
		return ct;
	}

}
