/*
 * Thread-shared cache of rendered cell pictures keyed by CellPosition3. The constructor starts a
 * PictureReloader thread, and enqueue hands positions to it. The reloader rebuilds only holders
 * that markStale flagged, writes the new picture into the holder and updates pendingStates. Map
 * mutations synchronize on the pictures map, and the reloader's own eviction does too. filter
 * decides which keys survive releaseUnusedPictures and the reloader's memory-pressure eviction.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class PictureCache
{
	public final ConcurrentHashMap<CellPosition3, PictureHolder> pictures;
	/**
	 * For an anchor cell whose picture is wider than the cell, holds the range of following empty
	 * cells it spills across; the reloader fills it.
	 */
	public final ConcurrentHashMap<CellPosition3, CellRange3> pendingStates;
	private PictureReloader reloader;
	/**
	 * With no filter, releaseUnusedPictures keeps every entry.
	 */
	public CellKeyChecker filter;
	public PictureListener updateListener;
	public QueueIdleListener refreshListener;
	/**
	 * Must be set before stale entries are processed, because needsReload and the reloader use it
	 * without a null check.
	 */
	public SpreadsheetTouchController listener;

	public PictureCache()
	{
		pictures = new ConcurrentHashMap<CellPosition3, PictureHolder>();
		pendingStates = new ConcurrentHashMap<CellPosition3, CellRange3>();
		reloader = new PictureReloader(this, "Async-Cell-Picture-Source-Reloader");
		reloader.start();
	}

	public final void releaseUnusedPictures()
	{
		// The keys are copied to an array first, so removing entries inside the loop does not
		// disturb the iteration.
		for (CellPosition3 cellposition3 : pictures.keySet().toArray(new CellPosition3[pictures.keySet().size()]))
		{
			if (filter == null || filter.isValid(cellposition3))
				continue;

			synchronized (pictures)
			{
				pictures.remove(cellposition3);
			}
		}

		// A garbage collection is requested after each pass, whether or not anything was removed.
		System.gc();
	}

	public final void enqueue(CellPosition3 cellposition3)
	{
		if (cellposition3 == null)
			return;
		else
		{
			// Null positions are ignored. The queue is an unbounded LinkedBlockingQueue, so offer
			// always succeeds.
			reloader.queue.offer(cellposition3);
			return;
		}
	}

	public final void clearPictures()
	{
		synchronized (pictures)
		{
			pictures.clear();
		}
	}

	public final void markStale(CellPosition3 cellposition3)
	{
		synchronized (pictures)
		{
			// Only an existing holder is flagged. The reloader skips positions without a stale
			// holder, so call this before enqueue for a rebuild to happen.
			PictureHolder pictureholder = pictures.get(cellposition3);
			if (pictureholder != null)
				pictureholder.stale = true;
		}
	}

	// True when the row or column matches, unless the cell itself passes isCellHidden
	public final boolean needsReload(CellPosition3 cellposition3)
	{
		boolean flag;
		// isColumnStyled receives the row index, while isColumnSelected receives the column.
		if (listener.getSheetModel().isColumnStyled(cellposition3.row))
			flag = true;
		else
			flag = listener.getSheetModel().isColumnSelected(cellposition3.column);
		if (flag)
			flag = !listener.getSheetModel().isCellHidden(cellposition3, cellposition3.sheetIndex);

		return flag;
	}

	/**
	 * Replaces any holder already stored at that key.
	 */
	public final void putPicture(CellPosition3 cellposition3, PictureHolder pictureholder)
	{
		synchronized (pictures)
		{
			pictures.put(cellposition3, pictureholder);
		}
	}
}
