package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.xmlpull.v1.XmlPullParser;

final class AxisDeleteHandler extends ElementHandler {

	private ChartSpaceParser parent;

	AxisDeleteHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.deleteName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		
		XPOIStubObject cur = new XPOIStubObject(xpp);
		cur.parseElement(xpp);
		
		if(curObj != null && curObj instanceof XPOIChartAxis){
			// The value must be non-null. Only the exact string "1" calls b_2, so "true" or "0"
			// leave the axis unchanged.
			if(cur.getAttribute("val").equals("1")){
				((XPOIChartAxis)curObj).hide();
			}
			
		}	 
		return cur;
	}

}
