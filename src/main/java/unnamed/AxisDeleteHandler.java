/*
 * Parses the delete element into a plain node and, when the current object is an axis, may hide
 * that axis depending on the val attribute; the node is returned whatever the parent.
 */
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
			// A missing value, "1" or "true" hides the axis, so "false" or "0"
			// leave the axis unchanged.
			String val = cur.getAttribute("val");
			// equals is case-sensitive, so "TRUE" or "True" does not hide the axis.
			if(val == null || val.equals("1") || val.equals("true")){
				((XPOIChartAxis)curObj).hide();
			}
			
		}	 
		return cur;
	}

}
