/*
 * Holds the display settings of one sheet view: flags for ruler, grid lines, formulas, zeros,
 * white space, outline symbols and headers, plus the top-left cell, view mode, zoom scales and
 * workbook view id. Instances come only from create(), because the constructor is private. Setters
 * and getters store and return values as given, with no checks or conversion. finishElement only
 * hands off to the superclass.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOISheetView extends XPOIStubObject {
	/**
	 * Boxed types keep each setting null until its setter runs, so a caller can tell a value that
	 * was never given from false or 0.
	 */
	private Boolean showRuler;
	private Boolean showGridLines;
	private Boolean windowProtection;
	private Boolean rightToLeft;
	private Boolean defaultGridColor;
	private Integer colorId;
	/**
	 * Kept as the string passed in, without parsing it as a cell reference.
	 */
	private String topLeftCell;
	private Boolean showFormulas;
	private Boolean showOutlineSymbols;
	private Boolean showRowColHeaders;
	private Boolean showZeros;
	private Boolean showWhiteSpace;
	/**
	 * Unlike most settings here, this one starts as FALSE rather than null.
	 */
	private Boolean tabSelected = Boolean.FALSE;
	private String view;
	private Integer zoomScale;
	private Integer zoomScaleNormal;
	private Integer zoomScalePageLayoutView;
	private Integer zoomScaleSheetLayoutView;
	/**
	 * Starts at 0 rather than null; setWorkbookViewId(null) replaces that default.
	 */
	private Integer workbookViewId = 0;

	private XPOISheetView() {
	}

	public static XPOISheetView create() {
		return new XPOISheetView();
	}

	public final void setShowRuler(Boolean showRuler) {
		this.showRuler = showRuler;
	}

	public final void setShowGridLines(Boolean showGridLines) {
		this.showGridLines = showGridLines;
	}

	public final void setTabSelected(Boolean tabSelected) {
		this.tabSelected = tabSelected;
	}

	public final void setRightToLeft(Boolean rightToLeft) {
		this.rightToLeft = rightToLeft;
	}

	public final void setColorId(Integer colorId) {
		this.colorId = colorId;
	}

	public final void setTopLeftCell(String topLeftCell) {
		this.topLeftCell = topLeftCell;
	}

	public final void setShowFormulas(Boolean showFormulas) {
		this.showFormulas = showFormulas;
	}

	public final void setShowWhiteSpace(Boolean showWhiteSpace) {
		this.showWhiteSpace = showWhiteSpace;
	}

	public final void setShowOutlineSymbols(Boolean showOutlineSymbols) {
		this.showOutlineSymbols = showOutlineSymbols;
	}

	public final void setShowRowColHeaders(Boolean showRowColHeaders) {
		this.showRowColHeaders = showRowColHeaders;
	}

	public final void setShowZeros(Boolean showZeros) {
		this.showZeros = showZeros;
	}

	public final void setDefaultGridColor(Boolean defaultGridColor) {
		this.defaultGridColor = defaultGridColor;
	}

	public final void setWindowProtection(Boolean windowProtection) {
		this.windowProtection = windowProtection;
	}

	public final void setZoomScale(Integer zoomScale) {
		this.zoomScale = zoomScale;
	}

	public final Integer getColorId() {
		return colorId;
	}

	/**
	 * Returns null if setZoomScale was never called.
	 */
	public final Integer getZoomScale() {
		return zoomScale;
	}

	public final void setWorkbookViewId(Integer workbookViewId) {
		this.workbookViewId = workbookViewId;
	}

	public final void setZoomScalePageLayoutView(Integer zoomScalePageLayoutView) {
		this.zoomScalePageLayoutView = zoomScalePageLayoutView;
	}

	public final void setView(String view) {
		this.view = view;
	}

	public final Integer getWorkbookViewId() {
		return workbookViewId;
	}

	public final String getTopLeftCell() {
		return topLeftCell;
	}

	public final Integer getZoomScaleNormal() {
		return zoomScaleNormal;
	}

	public final String getView() {
		return view;
	}

	public final Boolean getRightToLeft() {
		return rightToLeft;
	}

	public final Boolean getShowRuler() {
		return showRuler;
	}

	public final Integer getZoomScaleSheetLayoutView() {
		return zoomScaleSheetLayoutView;
	}

	public final Boolean getShowZeros() {
		return showZeros;
	}

	public final Boolean getShowWhiteSpace() {
		return showWhiteSpace;
	}

	public final Boolean getShowGridLines() {
		return showGridLines;
	}

	public final Boolean getWindowProtection() {
		return windowProtection;
	}

	public final Boolean getShowOutlineSymbols() {
		return showOutlineSymbols;
	}

	public final Boolean getShowFormulas() {
		return showFormulas;
	}

	public final Boolean getShowRowColHeaders() {
		return showRowColHeaders;
	}

	public final Boolean getDefaultGridColor() {
		return defaultGridColor;
	}

	public final Integer getZoomScalePageLayoutView() {
		return zoomScalePageLayoutView;
	}

	@Override
	public final void finishElement() {
		super.finishElement();
	}
}
