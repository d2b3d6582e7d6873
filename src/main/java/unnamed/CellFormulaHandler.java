/*
 * Handles the spreadsheetml f element. On its start it builds a CellFormula for the current sheet
 * and attaches it to the cell that ParseListeners reports as current, if there is one. On its end
 * it has that formula load from the parent stub.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

public final class CellFormulaHandler extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","f");

	/**
	 * This field is static, so every instance shares one formula between a start callback and the
	 * end callback that follows it.
	 */
	private static CellFormula sheetState = null; 
	/**
	 * setSheet must be called before createObject, because the sheet is read each time a
	 * CellFormula is constructed.
	 */
	private XPOISheet sheet = null;
	private WorkbookDocument context=null;
	
	public CellFormulaHandler(WorkbookDocument doc) {
		super();
		context=doc;
	}
	
	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}

	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject xReturn = super.createObject(parser, xSuper);
		CellFormula makeUp = new CellFormula(context, sheet);
		sheetState = makeUp;
		XmlCell cell = ParseListeners.getCurrentCell();
		if (cell!=null) {
			cell.setFormulaObject(makeUp);
		}
		return xReturn;
	}

	public final void setSheet(XPOISheet target) {
		sheet = target;
	}

	@Override
	public final void endElement(XmlPullParser parser, XPOIStubObject xSuper, XPOIStubObject xSelf) {
		if (sheetState!=null) {
			sheetState.loadFromXml(xSuper);
		}
	}

}
