/*
 * Maps preset geometry names from the XML formats to the numeric shape types of the binary format
 * through one static table filled once when the class loads. After that the table is only read, by
 * fromXmlName, which looks a name up and falls back to NOT_PRIMITIVE. The class has no instances,
 * and everything in it is static. It offers no lookup from a number back to a name.
 */
package org.apache.poi.hslf.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Shape types of the binary drawing format (the instance of a shape's Sp record) and their
 * preset geometry names in the XML formats.
 */
public final class ShapeTypes {

	/** A shape with its own geometry, no preset. */
	public static final int NOT_PRIMITIVE = 0;

	/**
	 * Keyed by the exact, case-sensitive XML name, with the binary shape type number as the value;
	 * no code in the class writes to it after the static block.
	 */
	private static final Map<String, Integer> TYPES_BY_XML_NAME = new HashMap<String, Integer>();

	static {
		// Entries go in ascending order of type number, which makes the gaps easy to see; a number
		// with no entry can never come out of fromXmlName, and no name maps to 0, which is
		// NOT_PRIMITIVE.
		TYPES_BY_XML_NAME.put("rect", Integer.valueOf(1));
		TYPES_BY_XML_NAME.put("roundRect", Integer.valueOf(2));
		TYPES_BY_XML_NAME.put("ellipse", Integer.valueOf(3));
		TYPES_BY_XML_NAME.put("diamond", Integer.valueOf(4));
		TYPES_BY_XML_NAME.put("triangle", Integer.valueOf(5));
		TYPES_BY_XML_NAME.put("rtTriangle", Integer.valueOf(6));
		TYPES_BY_XML_NAME.put("parallelogram", Integer.valueOf(7));
		TYPES_BY_XML_NAME.put("trapezoid", Integer.valueOf(8));
		TYPES_BY_XML_NAME.put("hexagon", Integer.valueOf(9));
		TYPES_BY_XML_NAME.put("octagon", Integer.valueOf(10));
		TYPES_BY_XML_NAME.put("plus", Integer.valueOf(11));
		TYPES_BY_XML_NAME.put("star5", Integer.valueOf(12));
		TYPES_BY_XML_NAME.put("rightArrow", Integer.valueOf(13));
		// Type 14 has no entry, so the sequence jumps from 13 to 15; the same holds for 17 and 18
		// below.
		TYPES_BY_XML_NAME.put("homePlate", Integer.valueOf(15));
		TYPES_BY_XML_NAME.put("cube", Integer.valueOf(16));
		TYPES_BY_XML_NAME.put("arc", Integer.valueOf(19));
		TYPES_BY_XML_NAME.put("line", Integer.valueOf(20));
		TYPES_BY_XML_NAME.put("plaque", Integer.valueOf(21));
		TYPES_BY_XML_NAME.put("can", Integer.valueOf(22));
		TYPES_BY_XML_NAME.put("donut", Integer.valueOf(23));
		// The connector numbers follow the digit in the name: straight is 32, bent connectors 2 to
		// 5 are 33 to 36 (digit plus 31) and curved ones 2 to 5 are 37 to 40 (digit plus 35); for
		// example bentConnector4 is 4 + 31 = 35.
		TYPES_BY_XML_NAME.put("straightConnector1", Integer.valueOf(32));
		TYPES_BY_XML_NAME.put("bentConnector2", Integer.valueOf(33));
		TYPES_BY_XML_NAME.put("bentConnector3", Integer.valueOf(34));
		TYPES_BY_XML_NAME.put("bentConnector4", Integer.valueOf(35));
		TYPES_BY_XML_NAME.put("bentConnector5", Integer.valueOf(36));
		TYPES_BY_XML_NAME.put("curvedConnector2", Integer.valueOf(37));
		TYPES_BY_XML_NAME.put("curvedConnector3", Integer.valueOf(38));
		TYPES_BY_XML_NAME.put("curvedConnector4", Integer.valueOf(39));
		TYPES_BY_XML_NAME.put("curvedConnector5", Integer.valueOf(40));
		// Twelve callout names follow in four groups of three, 41 to 52: plain, accent, border,
		// then accent border, each numbered 1 to 3.
		TYPES_BY_XML_NAME.put("callout1", Integer.valueOf(41));
		TYPES_BY_XML_NAME.put("callout2", Integer.valueOf(42));
		TYPES_BY_XML_NAME.put("callout3", Integer.valueOf(43));
		TYPES_BY_XML_NAME.put("accentCallout1", Integer.valueOf(44));
		TYPES_BY_XML_NAME.put("accentCallout2", Integer.valueOf(45));
		TYPES_BY_XML_NAME.put("accentCallout3", Integer.valueOf(46));
		TYPES_BY_XML_NAME.put("borderCallout1", Integer.valueOf(47));
		TYPES_BY_XML_NAME.put("borderCallout2", Integer.valueOf(48));
		TYPES_BY_XML_NAME.put("borderCallout3", Integer.valueOf(49));
		TYPES_BY_XML_NAME.put("accentBorderCallout1", Integer.valueOf(50));
		TYPES_BY_XML_NAME.put("accentBorderCallout2", Integer.valueOf(51));
		TYPES_BY_XML_NAME.put("accentBorderCallout3", Integer.valueOf(52));
		TYPES_BY_XML_NAME.put("ribbon", Integer.valueOf(53));
		TYPES_BY_XML_NAME.put("ribbon2", Integer.valueOf(54));
		TYPES_BY_XML_NAME.put("chevron", Integer.valueOf(55));
		TYPES_BY_XML_NAME.put("pentagon", Integer.valueOf(56));
		TYPES_BY_XML_NAME.put("noSmoking", Integer.valueOf(57));
		// The star names are not contiguous: star8, star16 and star32 are 58 to 60, star24 is 92,
		// star4 is 187 and star5 sits at 12.
		TYPES_BY_XML_NAME.put("star8", Integer.valueOf(58));
		TYPES_BY_XML_NAME.put("star16", Integer.valueOf(59));
		TYPES_BY_XML_NAME.put("star32", Integer.valueOf(60));
		TYPES_BY_XML_NAME.put("wedgeRectCallout", Integer.valueOf(61));
		TYPES_BY_XML_NAME.put("wedgeRoundRectCallout", Integer.valueOf(62));
		TYPES_BY_XML_NAME.put("wedgeEllipseCallout", Integer.valueOf(63));
		TYPES_BY_XML_NAME.put("wave", Integer.valueOf(64));
		TYPES_BY_XML_NAME.put("foldedCorner", Integer.valueOf(65));
		TYPES_BY_XML_NAME.put("leftArrow", Integer.valueOf(66));
		TYPES_BY_XML_NAME.put("downArrow", Integer.valueOf(67));
		TYPES_BY_XML_NAME.put("upArrow", Integer.valueOf(68));
		TYPES_BY_XML_NAME.put("leftRightArrow", Integer.valueOf(69));
		TYPES_BY_XML_NAME.put("upDownArrow", Integer.valueOf(70));
		// Paired names take consecutive types, as here with 71 and 72, and likewise ribbon and
		// ribbon2 at 53 and 54 and the two ellipseRibbon names at 107 and 108.
		TYPES_BY_XML_NAME.put("irregularSeal1", Integer.valueOf(71));
		TYPES_BY_XML_NAME.put("irregularSeal2", Integer.valueOf(72));
		TYPES_BY_XML_NAME.put("lightningBolt", Integer.valueOf(73));
		TYPES_BY_XML_NAME.put("heart", Integer.valueOf(74));
		TYPES_BY_XML_NAME.put("frame", Integer.valueOf(75));
		TYPES_BY_XML_NAME.put("quadArrow", Integer.valueOf(76));
		TYPES_BY_XML_NAME.put("leftArrowCallout", Integer.valueOf(77));
		TYPES_BY_XML_NAME.put("rightArrowCallout", Integer.valueOf(78));
		TYPES_BY_XML_NAME.put("upArrowCallout", Integer.valueOf(79));
		TYPES_BY_XML_NAME.put("downArrowCallout", Integer.valueOf(80));
		TYPES_BY_XML_NAME.put("leftRightArrowCallout", Integer.valueOf(81));
		TYPES_BY_XML_NAME.put("upDownArrowCallout", Integer.valueOf(82));
		TYPES_BY_XML_NAME.put("quadArrowCallout", Integer.valueOf(83));
		TYPES_BY_XML_NAME.put("bevel", Integer.valueOf(84));
		TYPES_BY_XML_NAME.put("leftBracket", Integer.valueOf(85));
		TYPES_BY_XML_NAME.put("rightBracket", Integer.valueOf(86));
		TYPES_BY_XML_NAME.put("leftBrace", Integer.valueOf(87));
		TYPES_BY_XML_NAME.put("rightBrace", Integer.valueOf(88));
		TYPES_BY_XML_NAME.put("leftUpArrow", Integer.valueOf(89));
		TYPES_BY_XML_NAME.put("bentUpArrow", Integer.valueOf(90));
		TYPES_BY_XML_NAME.put("bentArrow", Integer.valueOf(91));
		TYPES_BY_XML_NAME.put("star24", Integer.valueOf(92));
		TYPES_BY_XML_NAME.put("stripedRightArrow", Integer.valueOf(93));
		TYPES_BY_XML_NAME.put("notchedRightArrow", Integer.valueOf(94));
		TYPES_BY_XML_NAME.put("blockArc", Integer.valueOf(95));
		TYPES_BY_XML_NAME.put("smileyFace", Integer.valueOf(96));
		TYPES_BY_XML_NAME.put("verticalScroll", Integer.valueOf(97));
		TYPES_BY_XML_NAME.put("horizontalScroll", Integer.valueOf(98));
		TYPES_BY_XML_NAME.put("circularArrow", Integer.valueOf(99));
		// Type 100 has no entry, so circularArrow at 99 is followed by uturnArrow at 101.
		TYPES_BY_XML_NAME.put("uturnArrow", Integer.valueOf(101));
		TYPES_BY_XML_NAME.put("curvedRightArrow", Integer.valueOf(102));
		TYPES_BY_XML_NAME.put("curvedLeftArrow", Integer.valueOf(103));
		TYPES_BY_XML_NAME.put("curvedUpArrow", Integer.valueOf(104));
		TYPES_BY_XML_NAME.put("curvedDownArrow", Integer.valueOf(105));
		TYPES_BY_XML_NAME.put("cloudCallout", Integer.valueOf(106));
		TYPES_BY_XML_NAME.put("ellipseRibbon", Integer.valueOf(107));
		TYPES_BY_XML_NAME.put("ellipseRibbon2", Integer.valueOf(108));
		// The flowchart names run without a gap from 109 to 135, twenty-seven entries; the two
		// later flowchart shapes are at 176 and 177.
		TYPES_BY_XML_NAME.put("flowChartProcess", Integer.valueOf(109));
		TYPES_BY_XML_NAME.put("flowChartDecision", Integer.valueOf(110));
		TYPES_BY_XML_NAME.put("flowChartInputOutput", Integer.valueOf(111));
		TYPES_BY_XML_NAME.put("flowChartPredefinedProcess", Integer.valueOf(112));
		TYPES_BY_XML_NAME.put("flowChartInternalStorage", Integer.valueOf(113));
		TYPES_BY_XML_NAME.put("flowChartDocument", Integer.valueOf(114));
		TYPES_BY_XML_NAME.put("flowChartMultidocument", Integer.valueOf(115));
		TYPES_BY_XML_NAME.put("flowChartTerminator", Integer.valueOf(116));
		TYPES_BY_XML_NAME.put("flowChartPreparation", Integer.valueOf(117));
		TYPES_BY_XML_NAME.put("flowChartManualInput", Integer.valueOf(118));
		TYPES_BY_XML_NAME.put("flowChartManualOperation", Integer.valueOf(119));
		TYPES_BY_XML_NAME.put("flowChartConnector", Integer.valueOf(120));
		TYPES_BY_XML_NAME.put("flowChartPunchedCard", Integer.valueOf(121));
		TYPES_BY_XML_NAME.put("flowChartPunchedTape", Integer.valueOf(122));
		TYPES_BY_XML_NAME.put("flowChartSummingJunction", Integer.valueOf(123));
		TYPES_BY_XML_NAME.put("flowChartOr", Integer.valueOf(124));
		TYPES_BY_XML_NAME.put("flowChartCollate", Integer.valueOf(125));
		TYPES_BY_XML_NAME.put("flowChartSort", Integer.valueOf(126));
		TYPES_BY_XML_NAME.put("flowChartExtract", Integer.valueOf(127));
		TYPES_BY_XML_NAME.put("flowChartMerge", Integer.valueOf(128));
		TYPES_BY_XML_NAME.put("flowChartOfflineStorage", Integer.valueOf(129));
		TYPES_BY_XML_NAME.put("flowChartOnlineStorage", Integer.valueOf(130));
		TYPES_BY_XML_NAME.put("flowChartMagneticTape", Integer.valueOf(131));
		TYPES_BY_XML_NAME.put("flowChartMagneticDisk", Integer.valueOf(132));
		TYPES_BY_XML_NAME.put("flowChartMagneticDrum", Integer.valueOf(133));
		TYPES_BY_XML_NAME.put("flowChartDisplay", Integer.valueOf(134));
		TYPES_BY_XML_NAME.put("flowChartDelay", Integer.valueOf(135));
		// The numbers 136 to 175 have no entry, nor do 178 to 181, so the table jumps from
		// flowChartDelay to here and then to leftRightUpArrow.
		TYPES_BY_XML_NAME.put("flowChartAlternateProcess", Integer.valueOf(176));
		TYPES_BY_XML_NAME.put("flowChartOffpageConnector", Integer.valueOf(177));
		TYPES_BY_XML_NAME.put("leftRightUpArrow", Integer.valueOf(182));
		TYPES_BY_XML_NAME.put("sun", Integer.valueOf(183));
		TYPES_BY_XML_NAME.put("moon", Integer.valueOf(184));
		TYPES_BY_XML_NAME.put("bracketPair", Integer.valueOf(185));
		TYPES_BY_XML_NAME.put("bracePair", Integer.valueOf(186));
		TYPES_BY_XML_NAME.put("star4", Integer.valueOf(187));
		TYPES_BY_XML_NAME.put("doubleWave", Integer.valueOf(188));
		// The twelve action button names fill 189 to 200 in order, and 200 is the highest type in
		// the table.
		TYPES_BY_XML_NAME.put("actionButtonBlank", Integer.valueOf(189));
		TYPES_BY_XML_NAME.put("actionButtonHome", Integer.valueOf(190));
		TYPES_BY_XML_NAME.put("actionButtonHelp", Integer.valueOf(191));
		TYPES_BY_XML_NAME.put("actionButtonInformation", Integer.valueOf(192));
		TYPES_BY_XML_NAME.put("actionButtonForwardNext", Integer.valueOf(193));
		TYPES_BY_XML_NAME.put("actionButtonBackPrevious", Integer.valueOf(194));
		TYPES_BY_XML_NAME.put("actionButtonEnd", Integer.valueOf(195));
		TYPES_BY_XML_NAME.put("actionButtonBeginning", Integer.valueOf(196));
		TYPES_BY_XML_NAME.put("actionButtonReturn", Integer.valueOf(197));
		TYPES_BY_XML_NAME.put("actionButtonDocument", Integer.valueOf(198));
		TYPES_BY_XML_NAME.put("actionButtonSound", Integer.valueOf(199));
		TYPES_BY_XML_NAME.put("actionButtonMovie", Integer.valueOf(200));
	}

	/**
	 * Private so the class cannot be instantiated; it only carries the constant, the table and the
	 * static lookup.
	 */
	private ShapeTypes() {
	}

	/**
	 * The shape type of a preset geometry name such as "roundRect"; NOT_PRIMITIVE for an
	 * unknown or null name.
	 */
	public static int fromXmlName(String xmlName) {
		// The match is exact and case-sensitive: "rect" gives 1, while "Rect" or " rect" find no
		// entry and give NOT_PRIMITIVE, so callers must pass the name as it is written in the XML.
		Integer type = xmlName != null ? TYPES_BY_XML_NAME.get(xmlName) : null;
		// Unboxes the stored Integer; for example "roundRect" yields 2 and "actionButtonMovie"
		// yields 200.
		return type != null ? type.intValue() : NOT_PRIMITIVE;
	}
}
