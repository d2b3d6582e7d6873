/*
 * Holds a cell's own properties: vertical anchor, margins, text orientation, one fill and up to
 * four border lines. finishElement fills them in from the element's attributes and children. Until
 * then the margins hold their defaults and the other fields are null, and TableCell reads all of
 * them through the getters.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;
import unnamed.IoUtils;

public class TableCellProperties extends XSLFRoundtripContainer {

	public TableCellProperties(XmlPullParser xpp) {
		super(xpp);
	}

	private String		verticalAlignment;
	private Fill		fill;
	private Line[]		lines	= new Line[Line.Side.values().length];
	private int			leftMargin;
	private int			topMargin;
	private int			rightMargin;
	private int			bottomMargin;
	private int			orientation;

	{
		// Defaults in EMUs, used when the matching attribute is absent. 90000 / 12700 gives 7
		// whole points horizontally and 46800 / 12700 gives 3 vertically.
		leftMargin = 90000;
		topMargin = 46800;
		rightMargin = 90000;
		bottomMargin = 46800;
		orientation = 0;
	}

	public final int getLeftMargin() {
		return leftMargin;
	}

	public final String getVerticalAlignment() {
		return verticalAlignment;
	}

	public final Fill getFill() {
		return fill;
	}

	public final Line getLine(Line.Side side) {
		return lines[side.ordinal()];
	}

	@Override
	public final void finishElement() {
		// Populate attributes:
		this.verticalAlignment = getAttribute("anchor");

		if (hasAttribute("marL"))
			this.leftMargin = Integer.parseInt(getAttribute("marL"));
		if (hasAttribute("marT"))
			this.topMargin = Integer.parseInt(getAttribute("marT"));
		if (hasAttribute("marR"))
			this.rightMargin = Integer.parseInt(getAttribute("marR"));
		if (hasAttribute("marB"))
			this.bottomMargin = Integer.parseInt(getAttribute("marB"));
		if (hasAttribute("vert"))
			this.orientation = IoUtils.parseVerticalText(getAttribute("vert"));

		// Populate children:
		for (XPOIStubObject addedChild : this) {
			if (addedChild instanceof Line) {
				Line nextLine = (Line) addedChild;

				// The side is chosen by the element name, and lines with other names are ignored.
				// If several lines share a side, or there are several fills, the last one wins.
				if (nextLine.getFullName().equals(ElementNames.LINE_LEFT)) {
					lines[Line.Side.left.ordinal()] = nextLine;
				} else if (nextLine.getFullName().equals(ElementNames.LINE_TOP)) {
					lines[Line.Side.top.ordinal()] = nextLine;
				} else if (nextLine.getFullName().equals(ElementNames.LINE_RIGHT)) {
					lines[Line.Side.right.ordinal()] = nextLine;
				} else if (nextLine.getFullName().equals(ElementNames.LINE_BOTTOM)) {
					lines[Line.Side.bottom.ordinal()] = nextLine;
				}
			} else if (addedChild instanceof Fill) {
				fill = (Fill) addedChild;
			}
		}
	}

	public final int getTopMargin() {
		return topMargin;
	}

	public final int getRightMargin() {
		return rightMargin;
	}

	public final int getBottomMargin() {
		return bottomMargin;
	}

	public final int getOrientation() {
		return orientation;
	}
}
