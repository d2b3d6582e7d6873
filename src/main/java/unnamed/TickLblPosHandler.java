package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.xmlpull.v1.XmlPullParser;

final class TickLblPosHandler extends ElementHandler {

	private ChartSpaceParser parent;

	TickLblPosHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.tickLblPosName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		
		XPOIStubObject cur = new XPOIStubObject(xpp);
		cur.parseElement(xpp);
		
		// only kept when it belongs to an axis
		if(curObj != null && curObj instanceof XPOIChartAxis){
			// The value may be null. Only the exact string "none" calls hide; any other value
			// keeps the node without a call.
			if("none".equals(cur.getAttribute("val"))){
				((XPOIChartAxis)curObj).hide();
			}
			
		}else{
			// When the parent is not an axis, null is returned instead of the node.
			cur = null;
		}	 
		return cur;
	}

}
