/*
 * Worker thread that drains PictureCache's queue of cell positions and rebuilds their pictures. A
 * taken position is skipped unless its holder exists and is stale. An entry that needsReload
 * reports is dropped from the cache instead of rebuilt. Otherwise CellPictures renders the cell,
 * the picture goes into the holder, stale is cleared and the overflow range in pendingStates is
 * extended. onQueueIdle fires when the queue is found empty after work, and onPictureReady fires
 * after each stored picture. The loop ends only when the thread is interrupted while waiting.
 */
package unnamed;

import android.graphics.Picture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

final class PictureReloader extends Thread
{
	/**
	 * Starts true and is set false at the first taken item and never set back, so every later
	 * empty-queue pass fires onQueueIdle.
	 */
	private boolean idle;
	LinkedBlockingQueue<CellPosition3> queue;
	private PictureCache owner;

	public PictureReloader(PictureCache picturecache, String s)
	{
		super(s);
		queue = new LinkedBlockingQueue<CellPosition3>();
		idle = true;
		owner = picturecache;
	}

	/**
	 * Makes up to three attempts and retries only after OutOfMemoryError. Any other throwable is
	 * logged and gives null, as does a third OutOfMemoryError.
	 */
	private Picture createCellPicture(CellPosition3 cellposition3)
	{
		int i = 0;
		while (i < 3)
		{
			try
			{
				boolean flag;
				// Under pressure when total heap plus external allocation exceeds 95% of the
				// maximum heap; a 256 MB maximum gives a threshold of 243.2 MB.
				if ((Runtime.getRuntime().totalMemory() + VmRuntimeHelper.getExternalBytesAllocated()) > Runtime.getRuntime().maxMemory() * 0.95)
					flag = true;

				else
					flag = false;

				// Close to the memory limit: drop the half of the cached pictures farthest from this cell
				if (flag)
				{
					PictureCache picturecache = owner;
					Object obj1 = new DistanceComparator(picturecache, cellposition3, (byte)0);

					ArrayList arraylist = new ArrayList(picturecache.pictures.keySet());
					Collections.sort(arraylist, ((java.util.Comparator) (obj1)));
					// size / 2 rounds down, so 7 keys gives 3 visited. Keys the filter accepts are
					// kept even when visited.
					for (int j = 0; j < arraylist.size() / 2; j++)
					{
						CellPosition3 cellposition3_1 = (CellPosition3) arraylist.get(j);
						if (picturecache.filter != null && picturecache.filter.isValid(cellposition3_1))
							continue;

						synchronized (picturecache.pictures)
						{
							picturecache.pictures.remove(cellposition3_1);
						}
					}

					arraylist.clear();
					System.gc();
				}

				// Renders through the cache listener's sheet model, which must already be set.
				return CellPictures.renderCell(owner.listener.getSheetModel(), cellposition3);
			}
			catch (Throwable throwable)
			{
				// On OutOfMemoryError the failing cell is logged, filter-rejected pictures are
				// released and a collection is requested before the retry.
				boolean flag1 = throwable instanceof OutOfMemoryError;
				if (flag1)
				{
					Object obj = (new StringBuilder("=== OutOfMemory (")).append(cellposition3.row).append(", ").append(cellposition3.column).append(")").toString();
					AppLog.logErrorMessage(((String) (obj)));
					owner.releaseUnusedPictures();
					System.gc();
				}
				else
				{
					AppLog.logErrorMessage("createCellPicture error");
					AppLog.logThrowable(throwable);
				}
				// Only running out of memory is retried
				if (throwable instanceof OutOfMemoryError)
				{
					i++;
					continue;
				}
			}
			// Reached only after a non-memory error, which ends the attempts with null.
			break;
		}

		return null;
	}

	@Override
	public final void run()
	{
		Picture picture;
		do
		{

			if (!idle && queue.size() == 0 && owner.refreshListener != null)
			{
				QueueIdleListener queueidlelistener = owner.refreshListener;
				queueidlelistener.onQueueIdle();
			}

			CellPosition3 cellposition3;
			try
			{
				// Blocks until a position arrives; an interrupt here returns from run.
				cellposition3 = queue.take();
			}
			catch (InterruptedException interruptedexception)
			{
				return;
			}

			idle = false;
			PictureHolder pictureholder = owner.pictures.get(cellposition3);

			picture = null;
			boolean flag;
			// A null holder also leads to the skip, so pictureholder is non-null from here on.
			if (pictureholder != null && pictureholder.stale)
				flag = false;
			else
				flag = true;

			// Only stale pictures are rebuilt
			if (flag)
				continue;

			// When needsReload reports true, the entry is removed rather than rebuilt.
			flag = owner.needsReload(cellposition3);
			if (flag)
			{
				synchronized (owner.pictures)
				{
					owner.pictures.remove(cellposition3);
				}
				continue;
			}

			if (owner.refreshListener != null)
			{
				QueueIdleListener queueidlelistener1 = owner.refreshListener;
			}

			picture = createCellPicture(cellposition3);
			// On a failed render the old picture is kept, stale is cleared and no listener is
			// told.
			if (picture == null)
			{
				pictureholder.stale = false;
				continue;
			}

			// The picture is swapped under the holder's lock so getPicture never sees it
			// half-assigned.
			synchronized (pictureholder.lock)
			{
				pictureholder.picture = picture;
			}
			pictureholder.stale = false;
			// Column span of the cell in offset units, compared against the picture's recorded
			// width.
			int i = CellPictures.getCellHeight(owner.listener.getSheetModel(), cellposition3);

			int j;
			if (pictureholder != null)
				picture = pictureholder.getPicture();
			else
				picture = null;

			if (picture != null)
				j = picture.getWidth();
			else
				j = 0;

			boolean flag1;
			if (j > i)
				flag1 = true;
			else
				flag1 = false;

			// overflows is true when the picture is wider than that span.
			if (pictureholder != null && picture != null)
			{
				pictureholder.overflows = flag1;
				int l = picture.getWidth();
				// Extend the overflow range over following empty cells until the picture fits
				if (i < l)
				{
					// With span 63, a 150-wide picture and empty neighbours of span 63, the range
					// grows to column+1 (126) and then column+2 (189), where the loop stops.
					int k = 0;
					while (i < l)
					{
						k++;
						CellPosition3 cellposition3_2 = new CellPosition3(cellposition3.row, cellposition3.column + k, cellposition3.sheetIndex);
						String s = owner.listener.getCachedCellData(cellposition3_2).getText();
						// A neighbour with any non-empty text ends the extension early.
						if (!s.equals(""))
							break;

						// An existing range only has its last column moved outward. Otherwise a
						// one-row range is created from the cell to column+k.
						CellRange3 cellrange3 = owner.pendingStates.get(cellposition3);
						if (cellrange3 == null)
						{
							ConcurrentHashMap<CellPosition3, CellRange3> concurrenthashmap = owner.pendingStates;
							CellRange3 cellrange3_1 = new CellRange3(cellposition3.row, cellposition3.column, cellposition3.row, cellposition3.column + k, cellposition3.sheetIndex);
							concurrenthashmap.put(cellposition3, cellrange3_1);
						}
						else
						{
							cellrange3.setLastCol(cellposition3.column + k);
						}
						i += CellPictures.getCellHeight(owner.listener.getSheetModel(), new CellPosition3(cellposition3.row, cellposition3.column + k, cellposition3.sheetIndex));
					}
				}
			}
			// Fired only after a picture was stored in the holder.
			if (owner.updateListener != null)
			{
				PictureListener picturelistener = owner.updateListener;
				picturelistener.onPictureReady(cellposition3);
			}
		}
		while (true);
	}
}
