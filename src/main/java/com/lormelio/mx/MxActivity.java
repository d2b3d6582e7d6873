package com.lormelio.mx;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.qo.android.R;
import com.lormelio.mx.coverflow.CoverFlowView;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxFile;

import java.text.DateFormat;
import java.util.HashSet;
import java.util.Set;

import unnamed.ClipboardTask;
import unnamed.FileTypes;
import unnamed.FileSystemManager;
import unnamed.ItemToolbar;
import unnamed.OnToolboxItemClickListener;
import unnamed.RecentDocsManager;

/**
 * Provides basic helper methods for MX activities.
 */
public abstract class MxActivity extends Activity implements OnToolboxItemClickListener {

  protected static final int COPYING = 0;
  protected static final int CUTTING = 1;

  /**
   * Number of currently pending operation, one of the following: {@link MxActivity#COPYING},
   * {@link MxActivity#CUTTING}
   */
  protected int pendingOperation = COPYING;

  public ListView listView;
  public CoverFlowView coverFlowView;
  protected ItemToolbar fileBrowser;
  protected ViewSwitcher viewSwitcher;

  /**
   * Creates a {@link MimeTypeFilter} out of the intent used to start the activity.
   */
  protected final MimeTypeFilter getMimeTypeFilter() {
    // Find mime types from intent.
    Set<String> filters = null;
    String filter = getIntent().getType();
    if (filter != null) {
      filters = new HashSet<String>();
      filters.add(filter);
    }
    if (getIntent().hasExtra("filter")) {
      if (filters == null) {
        filters = new HashSet<String>();
      }
      for (String ext : getIntent().getStringArrayExtra("filter")) {
        if (ext.equals("*")) {
          filters.add("*/*");
        } else {
          filters.addAll(FileTypes.mimeTypesFor(ext));
        }
      }
    }

    if (filters == null)
      return new MimeTypeFilter(null);

    String[] filterArray = new String[filters.size()];
    filters.toArray(filterArray);
    return new MimeTypeFilter(filterArray);
  }

  public FileSystemManager getAppStore() {
    return ((MxApplication) getApplication()).getAppStore();
  }

  public RecentDocsManager getFileHistory() {
    return ((MxApplication) getApplication()).getHistory();
  }

  protected Clipboard getClipboard() {
    return ((MxApplication) getApplication()).getClipboard();
  }

  /**
   * Returns a {@link DateFormat} specialized for the device's current locale, such as
   * {@link android.text.format.DateFormat#getTimeFormat(Context)} but caching the result for
   * efficiency.
   * <p>
   * This method always returns the same instance, so it must not be used from multiple threads.
   */
  public final DateFormat getTimeFormat() {
    if (timeFormat == null)
      timeFormat = android.text.format.DateFormat.getTimeFormat(this);
    return timeFormat;
  }

  DateFormat timeFormat;

  /**
   * Returns a {@link DateFormat} specialized for the device's current locale, such as
   * {@link android.text.format.DateFormat#getMediumDateFormat(Context)} but caching the result for
   * efficiency.
   * <p>
   * This method always returns the same instance, so it must not be used from multiple threads.
   */
  public final DateFormat getMediumDateFormat() {
    if (mediumDateFormat == null)
      mediumDateFormat = android.text.format.DateFormat.getMediumDateFormat(this);
    return mediumDateFormat;
  }

  DateFormat mediumDateFormat;

  protected final void copyFile(MxFile file) {
    String msg = String.format(getString(R.string.toast_file_copied), 1);
    ClipboardTask clipboardTask = new ClipboardTask(this, getClipboard(), new MxFile[] {file},
        null, 1, msg);
    clipboardTask.execute();
  }

  protected final boolean isMoveMode() {
    return pendingOperation == CUTTING;
  }

  protected final void cutFile(MxFile file) {
    String msg = String.format(getString(R.string.toast_file_cut), 1);
    ClipboardTask clipboardTask = new ClipboardTask(this, getClipboard(), new MxFile[] {file},
        null, 2, msg);
    clipboardTask.execute();
  }

  protected final boolean isCopyMode() {
    return pendingOperation == COPYING;
  }

  /**
   * Checks whether the device uses a high density screen, that is whether the larger of its
   * horizontal and vertical dpi is at least 240.
   */
  public final boolean isHighDensity() {
    Display display = getWindow().getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    return Math.max(metrics.xdpi, metrics.ydpi) >= android.util.DisplayMetrics.DENSITY_HIGH;
  }
}
