package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

final class BubbleSizeHandler extends ElementHandler {

	private ChartSpaceParser parent;

	BubbleSizeHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.bubbleSizeName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		// The node is returned either way. Only a series curObj is marked, and
		// YValHandler calls the same setParseFlag(byte) with 2.
		XPOIStubObject cur = new XPOIStubObject(xpp);
		cur.parseElement(xpp);

		// mark the series with parse flag 3
		if(curObj != null && (curObj instanceof XPOISeries)){
			((XPOISeries)curObj).setParseFlag((byte) 3);  
		}
		
		return cur;
	}

}
