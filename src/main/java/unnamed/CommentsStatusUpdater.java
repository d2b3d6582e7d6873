/*
 * Refreshes the scan status text and progress spinners in both the empty-list view and the list
 * footer, using the load thread, the shared load count, the page count and the number of collected
 * comments. Both places get the same text, so whichever is visible stays correct.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

import com.qo.android.am.pdflib.app.CommentsScreen;
import com.qo.android.am.pdflib.app.Utils;

public final class CommentsStatusUpdater implements Runnable {
	private CommentsScreen screen;

	public CommentsStatusUpdater(CommentsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// Any live load thread counts as scanning, whatever the page counter says.
		boolean isScanStarting = (CommentsScreen.getLoadThread(screen) != null);
		// Finished needs no thread and the counter past the last page; with no thread but pages
		// left, neither flag is set, so both texts stay empty and progress is hidden.
		boolean isScanFinished = ((CommentsScreen.getLoadThread(screen) == null) && (CommentsScreen.getLoadCount() > CommentsScreen.getPageCount(screen)));

		String titleText = "";
		int progressVisibility = View.GONE;

		if (isScanStarting) {
			// Example: with load count 4 and 12 pages, %1 becomes 4 and %2 becomes 12.
			titleText = Utils.getFormattedString(screen, "cer_misc_scanning", "%1", Integer.toString(CommentsScreen.getLoadCount()));
			titleText = Utils.replaceAll(titleText, "%2", Integer.toString(CommentsScreen.getPageCount(screen)));
			progressVisibility = View.VISIBLE;
		} else if (isScanFinished) {
			Resources resources = screen.getResources();
			titleText = resources.getString(ResourceIds.string("cer_misc_scan_completed"));
			progressVisibility = View.GONE;
		}

		String subtitleText = "";
		// Counts are shown only while a scan runs or after it has finished.
		if (isScanStarting || isScanFinished) {
			int numAnnots = CommentsScreen.getAnnotations().size();
			if (numAnnots == 0) { // No comments
				Resources resources = screen.getResources();
				subtitleText = resources.getString(ResourceIds.string("cer_misc_no_comments"));
			} else if (numAnnots == 1) { // One comment
				Resources resources = screen.getResources();
				subtitleText = resources.getString(ResourceIds.string("cer_misc_one_comment"));
			} else { // Several comments
				subtitleText = Utils.getFormattedString(screen, "cer_misc_comments_found", "%1", Integer.toString(numAnnots));
			}
		}

		// Update the empty view
		CommentsScreen.getEmptyProgress(screen).setVisibility(progressVisibility);
		CommentsScreen.getEmptyTitle(screen).setText(titleText);
		CommentsScreen.getEmptySubtitle(screen).setText(subtitleText);

		// Update the footer
		CommentsScreen.getFooterTitle(screen).setText(titleText);
		CommentsScreen.getFooterSubtitle(screen).setText(subtitleText);
		CommentsScreen.getFooterProgress(screen).setVisibility(progressVisibility);

		// The tablet bar's spinner shows while the scan runs, as the viewer's does while loading.
		View bar = screen.findViewById(ResourceIds.getViewId("static_action_bar"));
		if (bar instanceof SettingsListener) {
			((SettingsListener) bar).onVisibilityChanged(progressVisibility == View.VISIBLE);
		}
	}
}
