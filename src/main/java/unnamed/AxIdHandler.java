package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.xmlpull.v1.XmlPullParser;

final class AxIdHandler extends ElementHandler {

	private ChartSpaceParser parent;

	AxIdHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		return ChartSpaceParser.axIdName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		XPOIStubObject cur = new XPOIStubObject(xpp);
		cur.parseElement(xpp);

		// The text is read before any parent check. An axis parent takes it through setId; otherwise a
		// chart must sit two getParent() steps above curObj.
		String text = cur.getAttribute("val");
		if(curObj != null){
			
			if(curObj instanceof XPOIChartAxis){
				((XPOIChartAxis)curObj).setId(text);
			}else{
				// otherwise the value goes to the enclosing chart, or to its second chart when it has one
				if(curObj.getParent() != null && (curObj.getParent().getParent() instanceof XPOIChart)){
					XPOIChart chart = (XPOIChart)curObj.getParent().getParent();
					
					// When getSecondChart() is non-null, only it receives the text and the outer chart stays
					// unchanged.
					if(chart.getSecondChart() != null){
						chart.getSecondChart().addAxId(text);
					}else{
						chart.addAxId(text);
					}
				}
			}
		}
		
		return cur;
	}

}
