/*
 * Builds an XPOIViewPane from the activePane, state, topLeftCell, xSplit and ySplit attributes of
 * a pane element, applying each one only when present. It gives the pane to the sheet found as the
 * parent's parent. It returns the stub it built, so the element stays in the tree.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOIViewPane;
import org.xmlpull.v1.XmlPullParser;

public final class PaneParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","pane");

	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}

	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject target=super.createObject(parser, xSuper);
		XPOIViewPane pane = new XPOIViewPane();
		String temp = target.getAttribute("activePane");
		if (temp!=null) {
			pane.setActivePane(temp);
		}
		temp = target.getAttribute("state");
		if (temp!=null) {
			pane.setState(temp);
		}
		temp = target.getAttribute("topLeftCell");
		if (temp!=null) {
			// topLeftCell is one reference split in two. For "B3", CellRefs takes the column index
			// from the letters and the row index from the digits.
			int left = CellRefs.parseColumnIndex(temp);
			pane.setLeftColumn(left);
			int top = CellRefs.parseRowIndex(temp);
			pane.setTopRow(top);
		}
		temp = target.getAttribute("xSplit");
		if (temp!=null) {
			// Split values are parsed as doubles, so a non-numeric value throws
			// NumberFormatException out of createObject.
			pane.setXSplit(Double.parseDouble(temp));
		}
		temp = target.getAttribute("ySplit");
		if (temp!=null) {
			pane.setYSplit(Double.parseDouble(temp));
		}
		// The pane is passed to the sheet only when the parent's getParent() result is an XPOISheet.
		if (xSuper!=null && xSuper.getParent()!=null && 
				xSuper.getParent() instanceof XPOISheet) {
			XPOISheet sheet = (XPOISheet) xSuper.getParent();
			sheet.setViewPane(pane);
		}
		return target;
	}
}
