/*
 * Parses the axis position element into a plain node, copies its val attribute to an enclosing
 * axis, and returns the node.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.xmlpull.v1.XmlPullParser;

final class AxPosHandler extends ElementHandler {

	private ChartSpaceParser parent;

	AxPosHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.axPosName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		
		XPOIStubObject cur = new XPOIStubObject(xpp);
		cur.parseElement(xpp);
		
		// Only an axis parent receives the value; under any other parent, or none, the node is
		// still returned unused.
		if(curObj != null && curObj instanceof XPOIChartAxis){			
			((XPOIChartAxis)curObj).setPosition(cur.getAttribute("val"));			
		}	 
		return cur;
	}

}
