/*
 * Defines qualified names for spreadsheetDrawing, DrawingML main, diagram and chart elements, and
 * registers one handler per element kind, each given this object. The handlers share state through
 * the package fields here: the anchor handler stores the current anchor, the shape handlers store
 * the current shape that the geometry handler reads, and the chart link handler reads both the
 * anchor and the context. Chart ids come from a static counter shared by all instances.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOIParagraph;
import org.apache.poi.xssf.usermodel.XPOIShape;

/**
 * Registers the element handlers used to read a spreadsheet drawing part.
 */
public final class DrawingHandler extends RecursiveNodeParser {
	private static final String spreadsheetDrawing = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
	private static final String aMLNs = "http://schemas.openxmlformats.org/drawingml/2006/main";
	private static final String diagram = "http://schemas.openxmlformats.org/drawingml/2006/diagram";
	private static final String chartNS = "http://schemas.openxmlformats.org/drawingml/2006/chart";
	/**
	 * Each name pairs a namespace URI with a local name, and a handler is matched to an element by
	 * returning one of these from getElementName.
	 */
	public static final XPOIFullName twoCellAnchor 	= XPOIFullName.valueOf(spreadsheetDrawing, "twoCellAnchor");
	static final XPOIFullName oneCellAnchor 	= XPOIFullName.valueOf(spreadsheetDrawing, "oneCellAnchor");
	static final XPOIFullName absoluteAnchor 	= XPOIFullName.valueOf(spreadsheetDrawing, "absoluteAnchor");
	public static final XPOIFullName from 				= XPOIFullName.valueOf(spreadsheetDrawing, "from");
	public static final XPOIFullName to 			= XPOIFullName.valueOf(spreadsheetDrawing, "to");
	public static final XPOIFullName row 		= XPOIFullName.valueOf(spreadsheetDrawing, "row");
	public static final XPOIFullName col 		= XPOIFullName.valueOf(spreadsheetDrawing, "col");
	public static final XPOIFullName rowOff 	= XPOIFullName.valueOf(spreadsheetDrawing, "rowOff");
	public static final XPOIFullName colOff = XPOIFullName.valueOf(spreadsheetDrawing, "colOff");
	static final XPOIFullName pic = XPOIFullName.valueOf(spreadsheetDrawing, "pic");
	static final XPOIFullName blipFill = XPOIFullName.valueOf(spreadsheetDrawing, "blipFill");
	/**
	 * ext appears in both namespaces, so sheetExt and mainExt tell the drawing-level and the
	 * DrawingML main elements apart.
	 */
	public static final XPOIFullName sheetExt = XPOIFullName.valueOf(spreadsheetDrawing, "ext");
	public static final XPOIFullName blip = XPOIFullName.valueOf(aMLNs, "blip");
	public static final XPOIFullName graphicFrame = XPOIFullName.valueOf(spreadsheetDrawing, "graphicFrame");
	static final XPOIFullName chart = XPOIFullName.valueOf(chartNS, "chart");
	static final XPOIFullName sp = XPOIFullName.valueOf(spreadsheetDrawing, "sp");
	static final XPOIFullName cxnSp = XPOIFullName.valueOf(spreadsheetDrawing, "cxnSp");
	static final XPOIFullName prstGeom = XPOIFullName.valueOf(aMLNs, "prstGeom");

	static final XPOIFullName t = XPOIFullName.valueOf(aMLNs, "t");
	public static final XPOIFullName mainXfrm = XPOIFullName.valueOf(aMLNs, "xfrm");
	static final XPOIFullName headEnd = XPOIFullName.valueOf(aMLNs, "headEnd");
	static final XPOIFullName tailEnd = XPOIFullName.valueOf(aMLNs, "tailEnd");
	static final XPOIFullName srgbClr = XPOIFullName.valueOf(aMLNs, "srgbClr");
	static final XPOIFullName rPr = XPOIFullName.valueOf(aMLNs, "rPr");
	static final XPOIFullName p = XPOIFullName.valueOf(aMLNs, "p");
	static final XPOIFullName pPr = XPOIFullName.valueOf(aMLNs, "pPr");
	static final XPOIFullName r = XPOIFullName.valueOf(aMLNs, "r");
	static final XPOIFullName bodyPr = XPOIFullName.valueOf(aMLNs, "bodyPr");

	private static final XPOIFullName txBody	 	= XPOIFullName.valueOf(aMLNs,  "txBody");

	public static final XPOIFullName relIds = XPOIFullName.valueOf(diagram, "relIds");

	XPOIParagraph paragraph;

	static final XPOIFullName grpSp = XPOIFullName.valueOf(spreadsheetDrawing,
			"grpSp");

	public static final XPOIFullName graphic = XPOIFullName.valueOf(aMLNs,
			"graphic");
	
	public static final XPOIFullName graphicData = XPOIFullName.valueOf(aMLNs,
			"graphicData");
	/**
	 * Same local name as mainXfrm but in the spreadsheetDrawing namespace, so the two are distinct
	 * names.
	 */
	public static final XPOIFullName sheetXfrm 		= XPOIFullName.valueOf(spreadsheetDrawing, "xfrm");
	public static final XPOIFullName off 	= XPOIFullName.valueOf(aMLNs, "off");
	public static final XPOIFullName mainExt 	= XPOIFullName.valueOf(aMLNs, "ext");
	public static final XPOIFullName nvGraphicFramePr = XPOIFullName.valueOf(spreadsheetDrawing, "nvGraphicFramePr");
    public static final XPOIFullName cNvGraphicFramePr = XPOIFullName.valueOf(spreadsheetDrawing, "cNvGraphicFramePr");
    public static final XPOIFullName cNvPr = XPOIFullName.valueOf(spreadsheetDrawing, "cNvPr");
    public static final XPOIFullName clientData = XPOIFullName.valueOf(spreadsheetDrawing, "clientData");

	/**
	 * Set by the anchor handler for each twoCellAnchor and read by the chart link handler, so it
	 * always refers to the most recently read anchor.
	 */
	XPOIAnchor anchor;
	/**
	 * Set by the sp and cxnSp handlers when their parent is an anchor, and read by the geometry
	 * handler to record the preset shape type.
	 */
	XPOIShape shape;
	/**
	 * Static, so numbering runs across every DrawingHandler instance and is not reset by this
	 * class.
	 */
	static int chartCount = 0;
	/**
	 * Passed by the chart link handler to its ChartSpaceParser as the chart index; as an int field
	 * it starts at 0.
	 */
	int context;
/**
 * Gives the chart the next running chart id.
 */
public static void assignChartId(XPOIChart destinationChart)
{
	// A null chart is skipped without using up a number; otherwise the counter is incremented
	// before it is assigned, so successive charts get 1, 2, 3.
	if(destinationChart != null)
	{
	chartCount++;
	destinationChart.setIdGraphic(chartCount);
	}
	
}

	/**
	 * The same part store goes to the blip embed and chart link handlers, which resolve
	 * relationship ids against it.
	 */
	public DrawingHandler(DocumentPart partstore)
	{
		register(new AnchorHandler(this));
		register(new AnchorParser(this));
		register(new AbsoluteAnchorParser(this));
		register(new CoordXParser(this));
		register(new PictureParser(this));
		register(new CoordYParser(this));
		register(new FrameParser(this));
		register(new ConnectionParser(this));
		register(new GraphicFrameParser(this));
		register(new ColOffHandler(this));
		register(new PictureHandler(this));
		register(new GraphicFrameHandler(this));
		register(new BlipHandler(this));
		register(new BlipEmbedHandler(this,partstore));
		register(new ChartLinkHandler(this, partstore));
		register(new DrawingShapeHandler(this));
		
		register(new ConnectorShapeHandler(this));

		//<a:prstGeom prst="roundRect">
		register(new GeometryHandler(this));

		register(new ParagraphParser(this));
		register(new ShapeLinkHandler(this));
		// txBody is handled by a LeafProcessor that is given only the element name, not this
		// drawing.
		register(new LeafProcessor(txBody));
		register(new ParagraphAlignHandler(this));

		register(new TextRunParser(this));
		register(new TextRunPropertiesParser(this));
		register(new GroupShapeParser(this));
		register(new ConnectorParser(this));
		register(new ShapeFlipParser(this));
		register(new ShapeTypeParser(this));
		register(new ShapeSubtypeParser(this));
		register(new AnchorFinishParser(this));
		register(new RelIdsParser(this));
		register(new IdTrackingParser(this));
	}

}
