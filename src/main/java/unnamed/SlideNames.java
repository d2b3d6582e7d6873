package unnamed;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Qualified names of the PresentationML elements (namespace
 * http://schemas.openxmlformats.org/presentationml/2006/main) of slides, layouts, masters and
 * notes: shapes, slide structure, transitions and timing.
 */
public final class SlideNames {

	public static final String NS_PRESENTATIONML = "http://schemas.openxmlformats.org/presentationml/2006/main";

	public static final XPOIFullName BG_PR = XPOIFullName.valueOf(NS_PRESENTATIONML, "bgPr");
	public static final XPOIFullName BLD_LST = XPOIFullName.valueOf(NS_PRESENTATIONML, "bldLst");
	public static final XPOIFullName BLINDS = XPOIFullName.valueOf(NS_PRESENTATIONML, "blinds");
	public static final XPOIFullName BLIP_FILL = XPOIFullName.valueOf(NS_PRESENTATIONML, "blipFill");
	public static final XPOIFullName BODY_STYLE = XPOIFullName.valueOf(NS_PRESENTATIONML, "bodyStyle");
	public static final XPOIFullName CHAR_RANGE = XPOIFullName.valueOf(NS_PRESENTATIONML, "charRg");
	public static final XPOIFullName CHECKER = XPOIFullName.valueOf(NS_PRESENTATIONML, "checker");
	public static final XPOIFullName COLOR_MAP_OVERRIDE = XPOIFullName.valueOf(NS_PRESENTATIONML, "clrMapOvr");
	public static final XPOIFullName COMB = XPOIFullName.valueOf(NS_PRESENTATIONML, "comb");
	public static final XPOIFullName CONNECTOR = XPOIFullName.valueOf(NS_PRESENTATIONML, "cxnSp");
	public static final XPOIFullName CONNECTOR_C_NV_PROPERTIES = XPOIFullName.valueOf(NS_PRESENTATIONML, "cNvCxnSpPr");
	public static final XPOIFullName CONNECTOR_NV_PROPERTIES = XPOIFullName.valueOf(NS_PRESENTATIONML, "nvCxnSpPr");
	public static final XPOIFullName CONTENT_PART = XPOIFullName.valueOf(NS_PRESENTATIONML, "contentPart");
	public static final XPOIFullName COVER = XPOIFullName.valueOf(NS_PRESENTATIONML, "cover");
	public static final XPOIFullName CSLD = XPOIFullName.valueOf(NS_PRESENTATIONML, "cSld");
	public static final XPOIFullName CUT = XPOIFullName.valueOf(NS_PRESENTATIONML, "cut");
	public static final XPOIFullName C_NON_VISUAL_PROPERTIES = XPOIFullName.valueOf(NS_PRESENTATIONML, "cNvGraphicFramePr");
	public static final XPOIFullName DIAMOND = XPOIFullName.valueOf(NS_PRESENTATIONML, "diamond");
	public static final XPOIFullName DISSOLVE = XPOIFullName.valueOf(NS_PRESENTATIONML, "dissolve");
	public static final XPOIFullName EXT_LST = XPOIFullName.valueOf(NS_PRESENTATIONML, "extLst");
	public static final XPOIFullName FADE = XPOIFullName.valueOf(NS_PRESENTATIONML, "fade");
	public static final XPOIFullName GRAPHIC_FRAME = XPOIFullName.valueOf(NS_PRESENTATIONML, "graphicFrame");
	public static final XPOIFullName HEADER_FOOTER = XPOIFullName.valueOf(NS_PRESENTATIONML, "hf");
	public static final XPOIFullName NEWSFLASH = XPOIFullName.valueOf(NS_PRESENTATIONML, "newsflash");
	public static final XPOIFullName NON_VISUAL_PROPERTIES = XPOIFullName.valueOf(NS_PRESENTATIONML, "nvGraphicFramePr");
	public static final XPOIFullName OTHER_STYLE = XPOIFullName.valueOf(NS_PRESENTATIONML, "otherStyle");
	public static final XPOIFullName PICTURE = XPOIFullName.valueOf(NS_PRESENTATIONML, "pic");
	public static final XPOIFullName PICTURE_C_NV_PROPERTIES = XPOIFullName.valueOf(NS_PRESENTATIONML, "cNvPicPr");
	public static final XPOIFullName PICTURE_NV_PROPERTIES = XPOIFullName.valueOf(NS_PRESENTATIONML, "nvPicPr");
	public static final XPOIFullName PULL = XPOIFullName.valueOf(NS_PRESENTATIONML, "pull");
	public static final XPOIFullName PUSH = XPOIFullName.valueOf(NS_PRESENTATIONML, "push");
	public static final XPOIFullName RANDOM = XPOIFullName.valueOf(NS_PRESENTATIONML, "random");
	public static final XPOIFullName RANDOM_BAR = XPOIFullName.valueOf(NS_PRESENTATIONML, "randomBar");
	public static final XPOIFullName SHAPE = XPOIFullName.valueOf(NS_PRESENTATIONML, "sp");
	public static final XPOIFullName SHAPE_C_NV_PROPERTIES = XPOIFullName.valueOf(NS_PRESENTATIONML, "cNvSpPr");
	public static final XPOIFullName SHAPE_GROUP = XPOIFullName.valueOf(NS_PRESENTATIONML, "grpSp");
	public static final XPOIFullName SHAPE_NV_PROPERTIES = XPOIFullName.valueOf(NS_PRESENTATIONML, "nvSpPr");
	public static final XPOIFullName SHAPE_PROPERTIES = XPOIFullName.valueOf(NS_PRESENTATIONML, "spPr");
	public static final XPOIFullName SHAPE_TREE = XPOIFullName.valueOf(NS_PRESENTATIONML, "spTree");
	public static final XPOIFullName SLIDE = XPOIFullName.valueOf(NS_PRESENTATIONML, "sld");
	public static final XPOIFullName SLIDE_ID = XPOIFullName.valueOf(NS_PRESENTATIONML, "sldId");
	public static final XPOIFullName SLIDE_LAYOUT = XPOIFullName.valueOf(NS_PRESENTATIONML, "sldLayout");
	public static final XPOIFullName SLIDE_LAYOUT_ID = XPOIFullName.valueOf(NS_PRESENTATIONML, "sldLayoutId");
	public static final XPOIFullName SLIDE_LAYOUT_LST = XPOIFullName.valueOf(NS_PRESENTATIONML, "sldLayoutIdLst");
	public static final XPOIFullName SLIDE_MASTER = XPOIFullName.valueOf(NS_PRESENTATIONML, "sldMaster");
	public static final XPOIFullName SLIDE_NOTES = XPOIFullName.valueOf(NS_PRESENTATIONML, "notes");
	public static final XPOIFullName SND_AC = XPOIFullName.valueOf(NS_PRESENTATIONML, "sndAc");
	public static final XPOIFullName SPLIT = XPOIFullName.valueOf(NS_PRESENTATIONML, "split");
	public static final XPOIFullName STRIPS = XPOIFullName.valueOf(NS_PRESENTATIONML, "strips");
	public static final XPOIFullName TIMING = XPOIFullName.valueOf(NS_PRESENTATIONML, "timing");
	public static final XPOIFullName TITLE_STYLE = XPOIFullName.valueOf(NS_PRESENTATIONML, "titleStyle");
	public static final XPOIFullName TRANSITION = XPOIFullName.valueOf(NS_PRESENTATIONML, "transition");
	public static final XPOIFullName TXBODY = XPOIFullName.valueOf(NS_PRESENTATIONML, "txBody");
	public static final XPOIFullName TX_STYLES = XPOIFullName.valueOf(NS_PRESENTATIONML, "txStyles");
	public static final XPOIFullName VALUE = XPOIFullName.valueOf(NS_PRESENTATIONML, "val");
	public static final XPOIFullName VIDEO = XPOIFullName.valueOf(NS_PRESENTATIONML, "video");
	public static final XPOIFullName WEDGE = XPOIFullName.valueOf(NS_PRESENTATIONML, "wedge");
	public static final XPOIFullName WHEEL = XPOIFullName.valueOf(NS_PRESENTATIONML, "wheel");
	public static final XPOIFullName WIPE = XPOIFullName.valueOf(NS_PRESENTATIONML, "wipe");
	public static final XPOIFullName ZOOM = XPOIFullName.valueOf(NS_PRESENTATIONML, "zoom");

	private SlideNames() {
	}
}
