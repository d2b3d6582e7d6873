package unnamed;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Qualified names of the DrawingML elements (namespace 
 * http://schemas.openxmlformats.org/drawingml/2006/main) that the slide and drawing model reads
 * and writes.
 */
public final class ElementNames {

	public static final String NS_DRAWINGML = "http://schemas.openxmlformats.org/drawingml/2006/main";

	public static final XPOIFullName ANCHOR = XPOIFullName.valueOf(NS_DRAWINGML, "anchor");
	public static final XPOIFullName BACKDROP = XPOIFullName.valueOf(NS_DRAWINGML, "backdrop");
	public static final XPOIFullName BEVEL = XPOIFullName.valueOf(NS_DRAWINGML, "bevel");
	public static final XPOIFullName BEVEL_B = XPOIFullName.valueOf(NS_DRAWINGML, "bevelB");
	public static final XPOIFullName BEVEL_T = XPOIFullName.valueOf(NS_DRAWINGML, "bevelT");
	public static final XPOIFullName BG_FILL_STYLE_LIST = XPOIFullName.valueOf(NS_DRAWINGML, "bgFillStyleLst");
	public static final XPOIFullName BI_LEVEL = XPOIFullName.valueOf(NS_DRAWINGML, "biLevel");
	public static final XPOIFullName BLEND = XPOIFullName.valueOf(NS_DRAWINGML, "blend");
	public static final XPOIFullName BLIP = XPOIFullName.valueOf(NS_DRAWINGML, "blip");
	public static final XPOIFullName BLIP_FILL = XPOIFullName.valueOf(NS_DRAWINGML, "blipFill");
	public static final XPOIFullName BLUR = XPOIFullName.valueOf(NS_DRAWINGML, "blur");
	public static final XPOIFullName BODY_PR = XPOIFullName.valueOf(NS_DRAWINGML, "bodyPr");
	public static final XPOIFullName BREAK = XPOIFullName.valueOf(NS_DRAWINGML, "br");
	public static final XPOIFullName BU_AUTO_NUM = XPOIFullName.valueOf(NS_DRAWINGML, "buAutoNum");
	public static final XPOIFullName BU_BLIP = XPOIFullName.valueOf(NS_DRAWINGML, "buBlip");
	public static final XPOIFullName BU_CHAR = XPOIFullName.valueOf(NS_DRAWINGML, "buChar");
	public static final XPOIFullName BU_CLR = XPOIFullName.valueOf(NS_DRAWINGML, "buClr");
	public static final XPOIFullName BU_CLR_TX = XPOIFullName.valueOf(NS_DRAWINGML, "buClrTx");
	public static final XPOIFullName BU_FONT = XPOIFullName.valueOf(NS_DRAWINGML, "buFont");
	public static final XPOIFullName BU_FONT_TX = XPOIFullName.valueOf(NS_DRAWINGML, "buFontTx");
	public static final XPOIFullName BU_NONE = XPOIFullName.valueOf(NS_DRAWINGML, "buNone");
	public static final XPOIFullName BU_SZ_PCT = XPOIFullName.valueOf(NS_DRAWINGML, "buSzPct");
	public static final XPOIFullName BU_SZ_PTS = XPOIFullName.valueOf(NS_DRAWINGML, "buSzPts");
	public static final XPOIFullName BU_SZ_TX = XPOIFullName.valueOf(NS_DRAWINGML, "buSzTx");
	public static final XPOIFullName CAMERA = XPOIFullName.valueOf(NS_DRAWINGML, "camera");
	public static final XPOIFullName CHARACTER_RUN = XPOIFullName.valueOf(NS_DRAWINGML, "r");
	public static final XPOIFullName CLR_CHANGE = XPOIFullName.valueOf(NS_DRAWINGML, "clrChange");
	public static final XPOIFullName CLR_FROM = XPOIFullName.valueOf(NS_DRAWINGML, "clrFrom");
	public static final XPOIFullName CLR_REPL = XPOIFullName.valueOf(NS_DRAWINGML, "clrRepl");
	public static final XPOIFullName CLR_TO = XPOIFullName.valueOf(NS_DRAWINGML, "clrTo");
	public static final XPOIFullName COMPLEX_SCRIPT_FONT = XPOIFullName.valueOf(NS_DRAWINGML, "cs");
	public static final XPOIFullName CONT = XPOIFullName.valueOf(NS_DRAWINGML, "cont");
	public static final XPOIFullName CONTOUR_CLR = XPOIFullName.valueOf(NS_DRAWINGML, "contourClr");
	public static final XPOIFullName CS = XPOIFullName.valueOf(NS_DRAWINGML, "cs");
	public static final XPOIFullName CUST_DASH = XPOIFullName.valueOf(NS_DRAWINGML, "custDash");
	public static final XPOIFullName DEFAULT_PARAGRAPH_PROPERTIES = XPOIFullName.valueOf(NS_DRAWINGML, "defPPr");
	public static final XPOIFullName DEFAULT_TEXT_RUN_PROPERTIES = XPOIFullName.valueOf(NS_DRAWINGML, "defRPr");
	public static final XPOIFullName DUOTONE = XPOIFullName.valueOf(NS_DRAWINGML, "duotone");
	public static final XPOIFullName EA = XPOIFullName.valueOf(NS_DRAWINGML, "ea");
	public static final XPOIFullName EAST_ASIAN_FONT = XPOIFullName.valueOf(NS_DRAWINGML, "ea");
	public static final XPOIFullName EFFECT = XPOIFullName.valueOf(NS_DRAWINGML, "effect");
	public static final XPOIFullName EFFECT_DAG = XPOIFullName.valueOf(NS_DRAWINGML, "effectDag");
	public static final XPOIFullName EFFECT_LST = XPOIFullName.valueOf(NS_DRAWINGML, "effectLst");
	public static final XPOIFullName END_PARAGRAPH_PROPERTIES = XPOIFullName.valueOf(NS_DRAWINGML, "endParaRPr");
	public static final XPOIFullName EXT_LST = XPOIFullName.valueOf(NS_DRAWINGML, "extLst");
	public static final XPOIFullName FILL_RECTANGLE = XPOIFullName.valueOf(NS_DRAWINGML, "fillRect");
	public static final XPOIFullName FILL_STYLE_LIST = XPOIFullName.valueOf(NS_DRAWINGML, "fillStyleLst");
	public static final XPOIFullName FILL_TO_RECTANGLE = XPOIFullName.valueOf(NS_DRAWINGML, "fillToRect");
	public static final XPOIFullName FLAT_TEXT = XPOIFullName.valueOf(NS_DRAWINGML, "flatTx");
	public static final XPOIFullName GRADIENT_STOP = XPOIFullName.valueOf(NS_DRAWINGML, "gs");
	public static final XPOIFullName GRADIENT_STOP_LIST = XPOIFullName.valueOf(NS_DRAWINGML, "gsLst");
	public static final XPOIFullName GRID_COL = XPOIFullName.valueOf(NS_DRAWINGML, "gridCol");
	public static final XPOIFullName HLINK_CLICK = XPOIFullName.valueOf(NS_DRAWINGML, "hlinkClick");
	public static final XPOIFullName HYPERLINK_SOUND = XPOIFullName.valueOf(NS_DRAWINGML, "snd");
	public static final XPOIFullName LATIN = XPOIFullName.valueOf(NS_DRAWINGML, "latin");
	public static final XPOIFullName LINE = XPOIFullName.valueOf(NS_DRAWINGML, "ln");
	public static final XPOIFullName LINEAR_GRADIENT_FILL = XPOIFullName.valueOf(NS_DRAWINGML, "lin");
	public static final XPOIFullName LINE_BOTTOM = XPOIFullName.valueOf(NS_DRAWINGML, "lnB");
	public static final XPOIFullName LINE_LEFT = XPOIFullName.valueOf(NS_DRAWINGML, "lnL");
	public static final XPOIFullName LINE_RIGHT = XPOIFullName.valueOf(NS_DRAWINGML, "lnR");
	public static final XPOIFullName LINE_SPACING = XPOIFullName.valueOf(NS_DRAWINGML, "lnSpc");
	public static final XPOIFullName LINE_TOP = XPOIFullName.valueOf(NS_DRAWINGML, "lnT");
	public static final XPOIFullName LIST_STYLE = XPOIFullName.valueOf(NS_DRAWINGML, "lstStyle");
	public static final XPOIFullName LN = XPOIFullName.valueOf(NS_DRAWINGML, "ln");
	public static final XPOIFullName LN_SPC = XPOIFullName.valueOf(NS_DRAWINGML, "lnSpc");
	public static final XPOIFullName LN_STYLE_LST = XPOIFullName.valueOf(NS_DRAWINGML, "lnStyleLst");
	public static final XPOIFullName MASTER_CLR_MAPPING = XPOIFullName.valueOf(NS_DRAWINGML, "masterClrMapping");
	public static final XPOIFullName MOUSE_OVER_HYPERLINK = XPOIFullName.valueOf(NS_DRAWINGML, "hlinkMouseOver");
	public static final XPOIFullName NORM = XPOIFullName.valueOf(NS_DRAWINGML, "norm");
	public static final XPOIFullName NORMAL_AUTO_FIT = XPOIFullName.valueOf(NS_DRAWINGML, "normAutofit");
	public static final XPOIFullName NO_AUTO_FIT = XPOIFullName.valueOf(NS_DRAWINGML, "noAutofit");
	public static final XPOIFullName NO_FILL = XPOIFullName.valueOf(NS_DRAWINGML, "noFill");
	public static final XPOIFullName OVERRIDE_COLOR_MAPPING = XPOIFullName.valueOf(NS_DRAWINGML, "overrideClrMapping");
	public static final XPOIFullName PARAGRAPH = XPOIFullName.valueOf(NS_DRAWINGML, "p");
	public static final XPOIFullName PARAGRAPH_PROPERTIES = XPOIFullName.valueOf(NS_DRAWINGML, "pPr");
	public static final XPOIFullName PATTERN_FILL = XPOIFullName.valueOf(NS_DRAWINGML, "pattFill");
	public static final XPOIFullName PRESET_DASH = XPOIFullName.valueOf(NS_DRAWINGML, "prstDash");
	public static final XPOIFullName PRESET_TEXT_WARP = XPOIFullName.valueOf(NS_DRAWINGML, "prstTxWarp");
	public static final XPOIFullName ROUND = XPOIFullName.valueOf(NS_DRAWINGML, "round");
	public static final XPOIFullName RUN_PROPERTIES = XPOIFullName.valueOf(NS_DRAWINGML, "rPr");
	public static final XPOIFullName SCENE_3D = XPOIFullName.valueOf(NS_DRAWINGML, "scene3d");
	public static final XPOIFullName SCHEME_CLR = XPOIFullName.valueOf(NS_DRAWINGML, "schemeClr");
	public static final XPOIFullName SCRGB_CLR = XPOIFullName.valueOf(NS_DRAWINGML, "scrgbClr");
	public static final XPOIFullName SHAPE_AUTO_FIT = XPOIFullName.valueOf(NS_DRAWINGML, "spAutoFit");
	public static final XPOIFullName SOLID_FILL = XPOIFullName.valueOf(NS_DRAWINGML, "solidFill");
	public static final XPOIFullName SOURCE_RECTANGLE = XPOIFullName.valueOf(NS_DRAWINGML, "srcRect");
	public static final XPOIFullName SPACE_AFTER = XPOIFullName.valueOf(NS_DRAWINGML, "spcAft");
	public static final XPOIFullName SPACE_BEFORE = XPOIFullName.valueOf(NS_DRAWINGML, "spcBef");
	public static final XPOIFullName SPACING_PERCENT = XPOIFullName.valueOf(NS_DRAWINGML, "spcPct");
	public static final XPOIFullName SPACING_POINTS = XPOIFullName.valueOf(NS_DRAWINGML, "spcPts");
	public static final XPOIFullName SRGB_CLR = XPOIFullName.valueOf(NS_DRAWINGML, "srgbClr");
	public static final XPOIFullName STRETCH = XPOIFullName.valueOf(NS_DRAWINGML, "stretch");
	public static final XPOIFullName SYMBOL_FONT = XPOIFullName.valueOf(NS_DRAWINGML, "sym");
	public static final XPOIFullName TAB_LIST = XPOIFullName.valueOf(NS_DRAWINGML, "tabLst");
	public static final XPOIFullName TAB_STOP = XPOIFullName.valueOf(NS_DRAWINGML, "tab");
	public static final XPOIFullName TEXT = XPOIFullName.valueOf(NS_DRAWINGML, "t");
	public static final XPOIFullName TEXT_ELEMENT = XPOIFullName.valueOf(NS_DRAWINGML, "t");
	public static final XPOIFullName TEXT_FIELD = XPOIFullName.valueOf(NS_DRAWINGML, "fld");
	public static final XPOIFullName TILE = XPOIFullName.valueOf(NS_DRAWINGML, "tile");
	public static final XPOIFullName TILE_RECTANGLE = XPOIFullName.valueOf(NS_DRAWINGML, "tileRect");
	public static final XPOIFullName UNDERLINE_FILL = XPOIFullName.valueOf(NS_DRAWINGML, "uFill");
	public static final XPOIFullName UNDERLINE_TEXT = XPOIFullName.valueOf(NS_DRAWINGML, "uLnTx");
	public static final XPOIFullName U_FILL_TX = XPOIFullName.valueOf(NS_DRAWINGML, "uFillTx");
	public static final XPOIFullName U_LN = XPOIFullName.valueOf(NS_DRAWINGML, "uLn");
	public static final XPOIFullName U_LN_TX = XPOIFullName.valueOf(NS_DRAWINGML, "uLnTx");

	private ElementNames() {
	}
}
