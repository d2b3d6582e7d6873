/*
 * Represents a sheetViews element, built through the create factory; finishElement only hands off
 * to the superclass.
 */
package org.apache.poi.xssf.usermodel;

import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOISheetViews extends XPOIStubObject {
	List<XPOISheetView> sheetViewList;

	public XPOISheetViews() {
		super();

		XPOISheetView.create();
	}

	public static XPOISheetViews create() {
		return new XPOISheetViews();
	}

	@Override
	public final void finishElement() {
		super.finishElement();
	}
}
