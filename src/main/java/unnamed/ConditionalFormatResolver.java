/*
 * Ties a workbook source and an evaluating cell to the chart range trackers in conditionalRules.
 * setSourceAndContext gathers sheet references through the XSSF or HSSF resolver that matches the
 * source type and adds the context cell. Then, for each tracker and worksheet, it keeps only the
 * ranges that hold at least one referenced cell and passes them to updateSeriesRanges.
 * releaseResources and isReady dispatch on the same source type to the matching resolver's static
 * methods, using whatever source setSourceAndContext last stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.util.CellReference;

public final class ConditionalFormatResolver {
	public HashSet<SheetReference> references = new HashSet<SheetReference>();
	public List<ChartRangeTracker> conditionalRules = new ArrayList<ChartRangeTracker>();
	private ChartWorkbook source;
	private CellEvaluationContext context;
	
	public final void releaseResources() {
		if (this.source == null)
			return;
		if ((this.source instanceof WorkbookDocument)) {
			XssfRefResolver.release();
		} else if ((this.source instanceof XlsStyleSource)) {
			HssfRefResolver.release();
		}
	}

	public final void setSourceAndContext(ChartWorkbook source, CellEvaluationContext context) {
		this.source = source;
		this.context = context;
		// A null source, or one of neither type, leaves references holding its previous contents.
		if (source != null) {
			if ((source instanceof WorkbookDocument)) {
				this.references = XssfRefResolver.collectReferences((WorkbookDocument) source,
						new XssfRefResolver((WorkbookDocument) source));
			} else if ((source instanceof XlsStyleSource)) {
				this.references = HssfRefResolver.collectReferences((XlsStyleSource) source,
						new HssfRefResolver((XlsStyleSource) source));
			}
		}
		System.gc();
		for (ChartRangeTracker tracker : conditionalRules) {
	
			if (this.context != null && this.source != null) {
				CellReference cellRef = new CellReference( this.source.getSheetName(this.source.getActiveSheetIndex()), this.context
						.getRowIndex(), this.context.getColumnIndex(), true, true);

				this.references.add(cellRef);
			}
			// Every reference must be a CellReference, or the cast fails. The positions are
			// rebuilt for each tracker because the sheet index comes from that tracker's own
			// workbook.
			Set<CellPosition3> cellSourceReferences = new HashSet<CellPosition3>();
			for (SheetReference reference : this.references) {
				// sheetIndexByName returns -1 for a sheet name not in the workbook, so that position matches no
				// range on a real sheet.
				CellPosition3 cellPos3 = new CellPosition3(((CellReference) reference).getRow(), ((CellReference) reference).getCol(), tracker.sheet.getWorkbook().sheetIndexByName(reference.getSheetName()));
				cellSourceReferences.add(cellPos3);
			}
			// Holds the map's monitor while iterating; other code that changes the map must lock
			// the same object, or iteration can fail with a concurrent modification.
			synchronized (tracker.rangesByContainer) {
				for (Map.Entry<Worksheet, List<CellRange3>> concurrentEntry : tracker.rangesByContainer.entrySet()) {
					List<CellRange3> Entity = new ArrayList<CellRange3>();
					for (CellRange3 cellRange3 : concurrentEntry.getValue()) {
						if (cellRange3.containsAnyCell(cellSourceReferences)) {
							Entity.add(cellRange3);
						}

					}
					// Called for every worksheet, with an empty list when none of its ranges is
					// referenced.
					tracker.updateSeriesRanges(concurrentEntry
							.getKey(), Entity);
				}

			}
		}
	}

	/**
	 * False while no source is set or the source is neither workbook type.
	 */
	public final synchronized boolean isReady() {
		if (this.source != null) {
			if (this.source instanceof WorkbookDocument) {
				return XssfRefResolver.isReady();
			}
			if (this.source instanceof XlsStyleSource) {
				return HssfRefResolver.isReady();
			}
		}
		return false;
	}

}
