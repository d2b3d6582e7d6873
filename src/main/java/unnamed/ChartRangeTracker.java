package unnamed;

import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quicksheet.UndoRedoContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;

/**
 * Keeps, for each tracked worksheet, the cell ranges its cells reference. When rows or columns are
 * inserted or removed, a range is moved, or a sheet is removed, renumbered or renamed, it rewrites
 * those ranges and pushes the results to the chart handlers. Every access to rangesByContainer
 * goes through its own monitor.
 */
public final class ChartRangeTracker implements
		UndoRedoListener, RangeListener, RangeChangeListener, RangeSelectionListener, CellRenderListener, SheetTabListener, SearchProgressListener,
		ReplaceListener {

	// sheet spreadsheet controller
	public SpreadsheetController sheet;

	// tracked containers and their respective cell ranges
	public final Map<Worksheet, List<CellRange3>> rangesByContainer = new HashMap<Worksheet, List<CellRange3>>();

	// registered range and chart handlers
	public List<ChartController> rangeHandlers = new ArrayList<ChartController>(), chartHandlers = new ArrayList<ChartController>();

	// chart series listeners
	public List<ChartUpdater> seriesListeners = new ArrayList<ChartUpdater>();

	// constructor
	public ChartRangeTracker(final SpreadsheetController s) {
		// set sheet
		sheet = s;

		// add listeners
		s.addEditListener((RangeChangeListener) this);
		// The casts pick which listener interface this object is passed as; the class implements
		// several of them.
		s.addSheetListener((RangeListener) this);
		s.layers.add(this);

		// add undo and redo listener
		UndoRedoContainer.getInstance().addListener(this);

		// add paste manager listener
		PasteManager.getInstance().addListener(this);
	}

	/**
	 * Clears the map before rebuilding so that containers no longer returned by
	 * getValidationRegions disappear. trackSheet alone would only replace entries. refresh runs
	 * once, after every sheet is rebuilt.
	 */
	public final void rebuildAll() {
		// clear
		synchronized (rangesByContainer) {
			// The clear holds the lock on its own. The rebuild below takes the lock separately for
			// each worksheet inside trackSheet.
			rangesByContainer.clear();
		}

		// rebuild each sheet
		for (int i = 0; i < sheet.getWorkbook().getSheetCount(); i++) {
			// iterate validation regions
			for (final Worksheet c : sheet.getValidationRegions(i))
				if (c != null)
					trackSheet(c);
		}

		// notify update
		refresh();
	}

	/**
	 * Builds the distinct ranges for one worksheet and replaces its entry. The title range is
	 * tried only when getTitle is non-null and is built from a null list. Each cell then adds
	 * up to four ranges. A lookup that throws is logged and skipped. r is not reset between a
	 * cell's lookups, so after a throw it still holds the previous range, which the contains check
	 * drops. Duplicates are detected by equals and kept once.
	 */
	public final void trackSheet(final Worksheet c) {
		// tracked cell ranges
		final List<CellRange3> t = new ArrayList<CellRange3>();

		// title range
		CellRange3 r = null;

		// build ranges
		try {
			// build title range
			if (c.getTitle() != null)
				r = toRange(null);

		} catch (final Throwable e) {
			// log error
			AppLog.logException(e.getMessage(), e);

		}

		// check if valid
		if (r != null) {
			// add range, ensure not already added
			if (!t.contains(r))
				t.add(r);
		}

		// iterate cells
		for (final Cell2 ct : c.getCells()) {
			// range
			r = null;

			// build reference range
			try {
				// get
				r = toRange(ct.getReferences());

			} catch (final Throwable e) {
				// log error
				AppLog.logException(e.getMessage(), e);

			}

			// check if valid
			if (r != null) {
				// add reference, ensure not already added
				if (!t.contains(r))
					t.add(r);
			}

			// build comment reference range
			try {
				// get
				r = toRange(ct.getCommentReferences());

			} catch (final Exception e) {
				// log error
				AppLog.logException(e.getMessage(), e);

			}

			// check if valid
			if (r != null) {
				// add reference
				if (!t.contains(r))
					t.add(r);
			}

			// build label reference range
			try {
				// get
				r = toRange(ct.getLabelReferences());

			} catch (final Throwable e) {
				// log error
				AppLog.logException(e.getMessage(), e);

			}

			// check if valid
			if (r != null) {
				// add reference
				if (!t.contains(r))
					t.add(r);
			}

			// build text reference range
			try {
				// get
				r = toRange(ct.getTextReferences());

			} catch (final Exception e) {
				// log error
				AppLog.logException(e.getMessage(), e);

			}

			// check if valid
			if (r != null) {
				// add reference
				if (!t.contains(r))
					t.add(r);
			}
		}

		// do sync
		synchronized (rangesByContainer) {
			// assign ranges
			rangesByContainer.put(c, t);
		}
	}

	/**
	 * The title range passes null here; resolution is left to IoUtils.resolveReferences for this
	 * controller.
	 */
	private CellRange3 toRange(final ArrayList<CellReference> a) {
		return IoUtils.createCellRange(sheet, a);
	}

	/**
	 * Returns the new first column after inserting c columns at o. Example: first column 5, insert
	 * 2 at 3 gives end 4, which is before 5, so the result is 7. Insert 2 at 4 covers 5, so the
	 * result is 7. Insert at 6 leaves it at 5.
	 */
	private static int adjustRowOffset(final CellRange3 r, final int o, final int c) {
		int t = r.getFirstCol();
		// b is the last inserted index; the inserted block spans o to b inclusive.
		final int b = o + c - 1;
		if ((o < r.getFirstCol() && b < r.getFirstCol()) || isRowAt(r, o, b))
			t = r.getFirstCol() + c;
		return t;
	}

	/**
	 * Returns the new last column after inserting c columns at o. It shifts when o is at or before
	 * the last column. Example: last column 8, insert 2 at 8 gives 10; insert at 9 leaves 8.
	 */
	private static int adjustColumnOffset(final CellRange3 r, final int o, final int c) {
		int t = r.getLastCol();
		if (o <= r.getLastCol())
			t = r.getLastCol() + c;
		return t;
	}

	/**
	 * True when a column change at o on sheet s can affect the range, meaning o is at or left of
	 * its last column.
	 */
	private static boolean isColumnAt(final CellRange3 r, final int s, final int o) {
		return r.getSheetIndex() == s && o <= r.getLastCol();
	}

	// method that returns true if the first column of the range lies between s and o
	private static boolean isRowAt(final CellRange3 r, final int s, final int o) {
		return s <= r.getFirstCol() && o >= r.getFirstCol();
	}

	// method that returns true if the range is on sheet s and its last row is at or after row o
	private static boolean isRowInside(final CellRange3 r, final int s, final int o) {
		return r.getSheetIndex() == s && o <= r.getLastRow();
	}

	// method that returns true if the first row of the range lies between o and c
	private static boolean isColumnInside(final CellRange3 r, final int o, final int c) {
		return o <= r.getFirstRow() && c >= r.getFirstRow();
	}

	// apply changes from ranges to respective range
	private void applyRangeChanges(final Worksheet ws, final Map<CellRange3, CellRange3> a) {
		// check
		if (a != null && a.size() > 0) {
			// iterate
			for (final ChartController c : chartHandlers) {
				// check
				if (ws != null) {
					// modifications
					ArrayList<Cell2> mods = null;

					// iterate cells
					for (final Cell2 ct : ws.getCells()) {
						// flags
						boolean starts = false, ends = false, name = false, label = false;

						// series binders
						final Set<Map.Entry<CellRange3, CellRange3>> b = a.entrySet();

						// Each cell's start, end, name and label slots are updated at most once
						// per call, even when several source ranges match. A null destination
						// means the source range is gone. For a supported type the slot is cleared
						// through XPOISeries and mods is replaced by a new empty list, dropping
						// series collected earlier. Other types are added to mods, which reaches
						// ws.setCells only if non-empty.
						for (final Map.Entry<CellRange3, CellRange3> d : b) {
							// source and destination
							final CellRange3 g = d.getKey(), h = d.getValue();

							// check for series start position
							if (c.isSeriesStartAt(ct, g)) {
								// check if flag not set
								if (starts == false) {
									// check if not valid
									if (h == null) {
										// check if supported
										if (ChartController.isSupportedChartType(ct)) {
											((XPOISeries) ct).setOrderDefault();

											// reset
											mods = new ArrayList<Cell2>();

										}// not supported
										else
											// but insert into list
											mods = ChartController.addSeries(mods, ct);

									}// is valid
									else {
										// get value map
										final Map<Integer, Double> vals = c.sheet.getNumericValues(h);

										// update series
										ct.setFormulaInRegion(c.sheet.getWorkbook().getSheetName(h.getSheetIndex()), h);
										// The formula is set first, then the values read from the
										// destination range.
										ct.setNumericValues(vals);
										// The value count goes through a short cast, so counts
										// above 32767 wrap.
										ct.setDataType((short) vals.size());
									}

									// set flag
									starts = true;
								}
							}

							// check for series end position
							if (c.isSeriesEndAt(ct, g)) {
								// check if flag not set
								if (ends == false) {
									// check if not valid
									if (h == null) {
										// check if supported
										if (ChartController.isSupportedChartType(ct)) {
											((XPOISeries) ct).setOrderBasic();

											// reset
											mods = new ArrayList<Cell2>();

										}// not supported
										else
											// insert into list
											mods = ChartController.addSeries(mods, ct);

									}// is valid
									else
										// update series
										c.bindSeriesValues(ct, h);

									// set flag
									ends = true;
								}
							}

							// check for series value name position
							if (c.isSeriesValueAt(ct, g)) {
								// check if flag not set
								if (name == false) {
									// check if not valid
									if (h == null)
										// insert into list
										mods = ChartController.addSeries(mods, ct);

									// is valid
									else
										// update series
										c.bindSeriesName(ct, h);

									// set flag
									name = true;
								}
							}

							// check for series value labels position
							if (c.isSeriesLabelAt(ct, g)) {
								// check if flag not set
								if (label == false) {
									// check if not valid
									if (h == null) {
										// check if supported
										if (ChartController.isSupportedChartType(ct)) {
											((XPOISeries) ct).setOrderFallback();

											// reset
											mods = new ArrayList<Cell2>();

										}// not supported
										else
											// insert into list
											mods = ChartController.addSeries(mods, ct);

									}// is valid
									else
										// update series
										c.bindSeriesLabels(ct, h);

									// set flag
									label = true;
								}
							}
						}
					}

					// check
					if (mods != null && mods.size() > 0)
						// notify
						ws.setCells(mods);

					// notify
					c.updateSeries(ws);
				}
			}
		}
	}

	// method that notifies listeners of sheet change
	private void notifySheetChange(final Set<Worksheet> c, final int s, final String n) {
		// check
		if (c != null && c.size() > 0 && n != null)
			// attempt to notify each listener
			for (final ChartUpdater r : seriesListeners)
				r.updateFormulas(c, s, n);
	}

	// update series ranges
	public final void updateSeriesRanges(final Worksheet ws, final List<CellRange3> a) {
		// ensure not null
		if (a != null && a.size() > 0)
			// check each ranges
			for (final ChartController c : rangeHandlers) {
				// check
				if (ws != null) {
					// iterate
					for (final CellRange3 x : a) {
						// range to check
						CellRange3 d = null;

						// check contents
						if (ws.getTitle() != null)
							// retrieve range
							d = c.toCellRange(null);

						// ensure valid
						if (d != null && x.equals(d)) {
							// retrieve map
							final Map<Integer, String> v = c.sheet.getStringValues(x);
							// Only a range equal to the handler's title range renames the
							// worksheet, and only when a string value is found.
							String vs = null;

							// retrieve first item
							if (v != null && v.size() > 0) {
								// iterate
								for (final Integer i : v.keySet()) {
									// value string to add
									vs = v.get(i);
									// Only the first key in the map's iteration order is used.
									break;
								}
							}

							// check
							if (vs != null)
								// update title
								ws.setName(vs);
						}
					}

					// iterate cells
					for (final Cell2 ct : ws.getCells())
						// iterate ranges
						for (final CellRange3 x : a) {
							// check for series start position
							if (c.isSeriesStartAt(ct, x)) {
								// retrieve mappings
								final Map<Integer, Double> vals = c.sheet.getNumericValues(x);

								// update series
								ct.setFormulaInRegion(c.sheet.getWorkbook().getSheetName(x.getSheetIndex()), x);
								// Values are taken from the range as it is now, after any shift.
								ct.setNumericValues(vals);
								// Same short cast as the count above; counts above 32767 wrap.
								ct.setDataType((short) vals.size());
							}

							// check for series end position
							if (c.isSeriesEndAt(ct, x))
								// update series
								c.bindSeriesValues(ct, x);

							// check for series value name position
							if (c.isSeriesValueAt(ct, x))
								// update series
								c.bindSeriesName(ct, x);

							// check for series value labels position
							if (c.isSeriesLabelAt(ct, x))
								// update series
								c.bindSeriesLabels(ct, x);
						}

					// notify update
					c.updateSeries(ws);
				}
			}
	}

	// move range
	private static CellRange3 moveRange(final CellRange3 r, final CellRange3 s, final CellRange3 t) {
		// destination column
		int x = t.getFirstCol();

		// source row
		int y;

		// destination column and row
		int fc, fr;

		// moved range and destination cell
		CellRange3 c = null;
		CellRange3 d = null;

		// iterate columns
		for (int i = s.getFirstCol(); i <= s.getLastCol(); i++) {
			// check
			fc = x;
			// Walks source s column by column, top to bottom, in step with destination t, and
			// stops at the first source cell inside r. It returns r's size anchored at the
			// matching destination cell. Example: s is rows 2-5, cols 1-3; t starts at row 10, col
			// 7; r is rows 4-5, col 2. The hit is row 4, col 2, giving rows 12-13, col 8.
			fr = t.getFirstRow();
			y = s.getFirstRow();
			for (int j = s.getFirstRow(); j <= s.getLastRow(); j++) {
				// single cell of the source range
				final CellRange3 p = new CellRange3(y, i, y, i, s.getSheetIndex());

				// check contains
				if (r.containsRange(p)) {
					// build my destination range
					d = new CellRange3(fr, fc, fr, fc, t.getSheetIndex());

					// create range
					c = new CellRange3(d.getFirstRow(), d.getFirstCol(), d.getFirstRow() + r.getRowCount() - 1, d.getFirstCol() + r.getColumnCount() - 1,
							d.getSheetIndex());

					// Leaves the row loop; the column loop then stops because c is set.
					break;
				}

				// increment
				y++;
				// y and fr advance together, so the destination offset always equals the source
				// offset.
				fr++;
			}

			// break
			if (c != null)
				break;

			// increment
			x++;
		}

		// Null when no cell of s lies inside r; the caller then leaves that range unchanged.
		return c;
	}

	// update the series of every tracked container
	public final void refresh() {
		// do sync
		synchronized (rangesByContainer) {
			// iterate containers
			for (final Map.Entry<Worksheet, List<CellRange3>> e : rangesByContainer.entrySet())
				updateSeriesRanges(e.getKey(), e.getValue());
		}
	}

	// undo or redo finished
	@Override
	public final void onUndoRedoEvent(final UndoRedoEvent v) {
		// check
		if ((v.type == UndoRedoEvent.Event.REDO_FINISHED || v.type == UndoRedoEvent.Event.UNDO_FINISHED) && v.action != null)
			// refresh ranges
			refresh();
	}

	// paste range moved
	@Override
	public final void onRangeMoved(final CellRange3 s, final CellRange3 t) {
		// check
		if (s != null && t != null)
			// do sync
			synchronized (rangesByContainer) {
				// iterate
				final Set<Map.Entry<Worksheet, List<CellRange3>>> g = rangesByContainer.entrySet();
				// For each container, ranges wholly inside the moved source are mapped to their
				// new position and pushed to the charts, then swapped in the list. refresh runs
				// after the lock is released.
				Worksheet w = null;

				// iterate containers
				for (final Map.Entry<Worksheet, List<CellRange3>> i : g) {
					// get worksheet
					w = i.getKey();

					// container ranges
					final List<CellRange3> l = i.getValue();

					// source and destination range map
					final Map<CellRange3, CellRange3> m = new HashMap<CellRange3, CellRange3>();

					// do sync
					for (int j = 0; j < l.size(); j++) {
						// retrieve destination range
						final CellRange3 d = l.get(j);

						// check
						if (d != null)
							// check contains
							if (s.containsRange(d)) {
								// move range
								final CellRange3 e = moveRange(d, s, t);

								// check
								if (e != null)
									// add
									m.put(d, e);
							}
					}

					// check
					if (m.size() > 0) {
						// apply range changes
						applyRangeChanges(w, m);

						// update
						for (final Map.Entry<CellRange3, CellRange3> n : m.entrySet()) {
							// remove source, add destination
							rangesByContainer.get(w).remove(n.getKey());
							// Removal is by equals and the destination is appended at the end, so
							// list order changes. The list is edited only after applyRangeChanges
							// has run.
							rangesByContainer.get(w).add(n.getValue());
						}
					}
				}
			}

		// notify update
		refresh();
	}

	// sheet removed
	@Override
	public final void onIndexChanged(final int idx) {
		// sync
		synchronized (rangesByContainer) {
			// iterate
			final Set<Map.Entry<Worksheet, List<CellRange3>>> g = rangesByContainer.entrySet();
			// Ranges on the removed sheet are dropped and mapped to null, so the charts clear or
			// collect the affected series. The map keys are copies taken before removal.
			Worksheet w = null;

			// iterate containers
			for (final Map.Entry<Worksheet, List<CellRange3>> i : g) {
				// get worksheet
				w = i.getKey();

				// container ranges
				final List<CellRange3> l = i.getValue();

				// source and destination range map
				final Map<CellRange3, CellRange3> m = new HashMap<CellRange3, CellRange3>();

				// iterate and remove all ranges from this sheet
				final Iterator<CellRange3> z = l.iterator();
				// Removal goes through the iterator so the list can shrink while being walked.
				while (z.hasNext()) {
					// retrieve range
					final CellRange3 k = z.next();

					// check if matches index
					if (k.getSheetIndex() == idx) {
						// add
						m.put(new CellRange3(k), null);

						// remove
						z.remove();
					}
				}

				// apply range changes
				applyRangeChanges(w, m);
			}
		}
	}

	/**
	 * Every progress call refreshes all containers; the sheet index and bounds are not used.
	 */
	@Override
	public final void onSearchProgress(final int sheetIndex, final int start, final int end) {
		// refresh ranges
		refresh();
	}

	// sheet index changed
	@Override
	public final void onSelect(final int sheetIndex, final int newIdx) {
		// rebuild ranges
		rebuildAll();

		// check if would change
		synchronized (rangesByContainer) {
			// iterate
			final Set<Map.Entry<Worksheet, List<CellRange3>>> g = rangesByContainer.entrySet();
			// rebuildAll, including its refresh, runs before the renumbering below. Ranges are
			// renumbered in place, so the new sheet index only takes effect after that refresh.
			Worksheet w = null;

			// iterate containers
			for (final Map.Entry<Worksheet, List<CellRange3>> i : g) {
				// get worksheet
				w = i.getKey();

				// container ranges
				final List<CellRange3> l = i.getValue();

				// iterate all ranges of this container
				final Iterator<CellRange3> z = l.iterator();
				while (z.hasNext()) {
					// retrieve range
					final CellRange3 k = z.next();

					// check if matches index
					if (k.getSheetIndex() == sheetIndex)
						// set new index
						k.setSheetIndex(newIdx);
				}
			}
		}
	}

	// sheet name changed
	@Override
	public final void onInput(final int uid, final String s) {
		// changed containers and sheet name
		final Set<Worksheet> m = new HashSet<Worksheet>();
		// n is set only when some range lies on sheet uid. Listeners are therefore notified only
		// on a match and never with a null name. The notification runs while the lock is held.
		String n = null;

		// do sync
		synchronized (rangesByContainer) {
			// collect containers with ranges on this sheet
			final Set<Map.Entry<Worksheet, List<CellRange3>>> g = rangesByContainer.entrySet();
			Worksheet w = null;

			// iterate containers
			for (final Map.Entry<Worksheet, List<CellRange3>> i : g) {
				// get worksheet
				w = i.getKey();

				// container ranges
				final List<CellRange3> l = i.getValue();

				// iterate ranges
				for (final CellRange3 k : l)
					if (k != null && k.getSheetIndex() == uid) {
						// add
						m.add(w);

						// set name
						n = s;
					}
			}

			// check
			if (m.size() > 0 && n != null)
				// notify
				notifySheetChange(m, uid, n);
		}
	}

	// void events
	@Override
	public final void onClear() {
	}

	@Override
	public final void onSelectionChanged(final CellRange3 r, final int uid) {
	}

	@Override
	public final void onRangeResized(final CellRange3 r, final int uid) {
	}

	// columns inserted
	@Override
	public final void onRangeStart(final int w, final int c, final int uid) {
		// total columns changed
		final int t = c + 1;

		// sync
		synchronized (rangesByContainer) {
			// iterate
			final Set<Map.Entry<Worksheet, List<CellRange3>>> g = rangesByContainer.entrySet();

			// iterate containers
			for (final Map.Entry<Worksheet, List<CellRange3>> i : g) {
				// range of managed src and destination
				final Map<CellRange3, CellRange3> m = new HashMap<CellRange3, CellRange3>();

				// and sources
				CellRange3 src = null;

				// container ranges
				final List<CellRange3> l = i.getValue();

				// iterate container ranges
				for (final CellRange3 x : l) {
					// check contains
					if (isColumnAt(x, uid, w)) {
						// store range
						src = new CellRange3(x);

						// check single column
						if (x.isSingleColumn()) {
							// check for single cell range
							if (x.isSingleCell())
								// set columns
								x.setColumns(adjustRowOffset(x, w, t), adjustColumnOffset(x, w, t));

							// otherwise shift right
							else
								// adjust range
								x.shiftColumnsRight(t);
						}// check if single row
						else if (x.isSingleRow())
							// set columns
							x.setColumns(adjustRowOffset(x, w, t), adjustColumnOffset(x, w, t));

						// store values
						m.put(src, x);
					}
				}

				// apply range changes
				applyRangeChanges(i.getKey(), m);
			}
		}
	}

	// columns removed
	@Override
	public final void onRangeEnd(final int w, final int c, final int uid) {
		// total columns changes
		final int t = c + 1;

		// sync
		synchronized (rangesByContainer) {
			// iterate
			final Set<Map.Entry<Worksheet, List<CellRange3>>> g = rangesByContainer.entrySet();

			// iterate containers
			for (final Map.Entry<Worksheet, List<CellRange3>> i : g) {
				// range of managed destination and sources
				final Map<CellRange3, CellRange3> m = new HashMap<CellRange3, CellRange3>();

				// and sources
				CellRange3 src = null;

				// container ranges
				final List<CellRange3> l = i.getValue();

				// iterate container ranges
				final Iterator<CellRange3> z = l.iterator();
				// t is the count c + 1 of columns removed from w onward. A range wholly inside w
				// to w+t-1 is removed and mapped to null. A single column shifts left by t. A
				// single row is clipped. A range spanning several rows and columns is mapped
				// unchanged.
				while (z.hasNext()) {
					// range to check
					final CellRange3 x = z.next();

					// check contains
					if (isColumnAt(x, uid, w)) {
						// store range
						src = new CellRange3(x);

						// compute end index
						final int b = w + t - 1;

						// check if range lies entirely within the removed columns
						if (((w <= x.getFirstCol() && b >= x.getLastCol()))) {
							// remove
							z.remove();

							// add to map
							m.put(src, null);
							// Skips the second put, so the null mapping stays and marks the range
							// as gone.
							continue;

						}// check if is column
						else if (x.isSingleColumn())
							// shift left
							x.shiftColumnsLeft(t);

						// check if single row
						else if (x.isSingleRow()) {
							// variables
							int r = x.getFirstCol();
							// Example: cols 3-8, remove 2 at 2, so b is 3. The removed block
							// covers the first column, so the first column becomes 2 and the last
							// 8 - 2 = 6. If the block ends before column 3, the first column also
							// drops by t.
							int s = x.getLastCol();

							// compute first column
							if (w < x.getFirstCol() && b < x.getFirstCol())
								r = x.getFirstCol() - t;
							else if (isRowAt(x, w, b))
								r = w;

							// compute last column
							if (w <= x.getLastCol()) {
								// Only the removed columns that overlap the range are subtracted
								// once the removal starts at or before the last column.
								final int nt = Math.min(t, x.getLastCol() - w + 1);
								s = x.getLastCol() - nt;
							}

							// adjust columns
							x.setColumns(r, s);
						}

						// add to map
						m.put(src, x);

					}
				}

				// apply range changes
				applyRangeChanges(i.getKey(), m);
			}
		}
	}

	// rows inserted
	@Override
	public final void onRangeChanged(final int w, final int c, final int uid) {
		// total rows changed
		final int t = c + 1;

		// check if would change
		synchronized (rangesByContainer) {
			// iterate
			final Set<Map.Entry<Worksheet, List<CellRange3>>> g = rangesByContainer.entrySet();

			// iterate containers
			for (final Map.Entry<Worksheet, List<CellRange3>> i : g) {
				// range of managed src and destination
				final Map<CellRange3, CellRange3> m = new HashMap<CellRange3, CellRange3>();

				// and sources
				CellRange3 src = null;

				// container ranges
				final List<CellRange3> l = i.getValue();

				// iterate ranges
				for (final CellRange3 x : l) {
					// check contains
					if (isRowInside(x, uid, w)) {
						// store range
						src = new CellRange3(x);

						// shift rows
						if (x.isSingleRow())
							x.shiftRowsDown(t);

						// check if single column
						else if (x.isSingleColumn()) {
							// variables
							int r = x.getFirstRow();
							// Example: rows 4-9, insert 3 at 6, so b is 8. The first row stays 4
							// and the last becomes 12. Inserting at 4 covers the first row, giving
							// rows 7-12.
							int s = x.getLastRow();

							// compute first row
							final int b = w + t - 1;
							// The first row moves when the inserted block ends above it or covers
							// it.
							if (((w < x.getFirstRow() && b < x.getFirstRow()) || isColumnInside(x, w, b))) {
								r = x.getFirstRow() + t;
							}

							// compute last row
							if (w <= x.getLastRow()) {
								// The last row moves when insertion starts at or before it.
								s = x.getLastRow() + t;
							}

							// adjust rows
							x.setRows(r, s);
						}

						// store values
						m.put(src, x);
					}
				}

				// apply range changes
				applyRangeChanges(i.getKey(), m);
			}
		}
	}

	// rows removed
	@Override
	public final void onRangeCleared(final int w, final int c, final int uid) {
		// total cleared rows
		final int t = c + 1;

		// sync
		synchronized (rangesByContainer) {
			// iterate
			final Set<Map.Entry<Worksheet, List<CellRange3>>> g = rangesByContainer.entrySet();

			// iterate containers
			for (final Map.Entry<Worksheet, List<CellRange3>> i : g) {
				// range of managed destination and sources
				final Map<CellRange3, CellRange3> m = new HashMap<CellRange3, CellRange3>();

				// and sources
				CellRange3 src = null;

				// container ranges
				final List<CellRange3> l = i.getValue();

				// iterate container ranges
				final Iterator<CellRange3> z = l.iterator();
				// t is the count c + 1 of rows removed from w onward. A range wholly inside w to
				// w+t-1 is removed and mapped to null. A single row shifts up by t. A single
				// column is clipped. Any other range is mapped unchanged.
				while (z.hasNext()) {
					// range to check
					final CellRange3 x = z.next();

					// check contains
					if (isRowInside(x, uid, w)) {
						// store range
						src = new CellRange3(x);

						// compute end index
						final int b = w + t - 1;

						// check if range lies entirely within the removed rows
						if (((w <= x.getFirstRow() && b >= x.getLastRow()))) {
							// remove
							z.remove();

							// add to map
							m.put(src, null);
							// Skips the second put, so the null mapping marks the range as gone.
							continue;

						}// check if is row
						else if (x.isSingleRow())
							// shift up
							x.shiftRowsUp(t);

						// check if single column
						else if (x.isSingleColumn()) {
							// variables
							int r = x.getFirstRow();
							// Example: rows 4-9, remove 5 at 7. nt is min(5, 3) = 3, giving rows
							// 4-6. Removing 2 at 2 gives rows 2-7.
							int s = x.getLastRow();

							// compute first row
							if (w < x.getFirstRow() && b < x.getFirstRow())
								r = x.getFirstRow() - t;
							else if (isColumnInside(x, w, b))
								r = w;

							// compute last row
							if (w <= x.getLastRow()) {
								// get new row range
								final int nt = Math.min(t, x.getLastRow() - w + 1);

								// set value
								s = x.getLastRow() - nt;
							}

							// adjust rows
							x.setRows(r, s);
						}

						// add to map
						m.put(src, x);
					}
				}

				// apply range changes
				applyRangeChanges(i.getKey(), m);
			}
		}
	}

	@Override
	public final void onEditRequested(final int uid) {
	}

	// update the ranges overlapping the current selection
	@Override
	public final void onCalculate() {
		// range of managed destination and sources
		List<CellRange3> src = null;

		// current selection
		final CellRange3 s = sheet.selection;

		// sync
		synchronized (rangesByContainer) {
			// iterate
			final Set<Map.Entry<Worksheet, List<CellRange3>>> g = rangesByContainer.entrySet();

			// iterate container ranges
			for (final Map.Entry<Worksheet, List<CellRange3>> j : g) {
				// container ranges
				final List<CellRange3> l = j.getValue();

				// store range
				src = new ArrayList<CellRange3>();

				// iterate ranges
				for (final CellRange3 x : l) {
					// check selection
					if (x.overlaps(s))
						// add
						src.add(x);
				}

				// update ranges
				updateSeriesRanges(j.getKey(), src);
			}
		}
	}

	@Override
	public final void onReplaceStart() {
	}

	@Override
	public final void onReplaceEnd() {
		// refresh
		refresh();
	}

	@Override
	public final void onReplaceNotFound() {
	}
}
