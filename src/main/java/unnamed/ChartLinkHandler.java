/*
 * Follows a chart element's id relationship to its chart part, parses that part with a
 * ChartSpaceParser that is given the relationship id and the drawing's context number, and sets
 * the first chart found on the anchor the drawing currently holds.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the chart part referenced by a chart element and attaches the chart to the current anchor.
 */
final class ChartLinkHandler extends ElementHandler {
	private DrawingHandler drawing;
	private DocumentPart partStore;
	ChartLinkHandler(DrawingHandler drawing, DocumentPart partStore) {
		super();
		this.drawing = drawing;
		this.partStore = partStore;
	}

	@Override
	public XPOIFullName getElementName() {
		return DrawingHandler.chart;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser p, XPOIStubObject parent) {
		XPOIStubObject chartDataNode = new XPOIStubObject();
		chartDataNode.parseElement(p);
		
		// With no parent the element is only parsed and returned, and the chart part is never
		// opened.
		if(parent !=null)
		{
			InputStream inputDrawingStream = null;
			BufferedInputStream inputStream = null;
			// The id attribute is both the lookup key into the part store and the identifier
			// handed to the chart parser.
			String rId = chartDataNode.getAttribute("id");
			
			try{
				//Contains the string rID corresponding to a chart part.
				inputDrawingStream = partStore.getRelatedPart(rId).getInputStream();
				inputStream = new BufferedInputStream(inputDrawingStream, 8*1024);
		            
				ChartSpaceParser parserChart = new ChartSpaceParser(rId);
			parserChart.setChartIndex(drawing.context);
			List<XPOIStubObject> customCharts2 =parserChart.readCharts(inputStream);
			if(customCharts2 != null && customCharts2.size() !=0)
			{
				// Only the first parsed result is used, and its child named chart is cast to
				// XPOIChart, so drawing.anchor must already have been set by an earlier anchor
				// element.
				XPOIChart xanchor = (XPOIChart)(customCharts2.get(0)).getChildByName("chart");
				drawing.anchor.setChart(xanchor);
			}
			}catch(IOException ioe){ioe.printStackTrace();}
			finally
			{
				// Both streams are closed quietly on every path, including after an I/O error that
				// was only printed.
				IoUtils.closeQuietly(inputStream);
				IoUtils.closeQuietly(inputDrawingStream);
			}
		}
		return chartDataNode;
	}

}
