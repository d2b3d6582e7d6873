/*
 * Matches the spreadsheetml cellStyles element with the ElementHandler defaults; CellStyleParser
 * checks for this name as a style's parent.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;

public final class CellStylesParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","cellStyles");
	
	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}
}
