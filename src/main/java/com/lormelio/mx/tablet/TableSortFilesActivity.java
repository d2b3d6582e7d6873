/*
 * A dialog-style list that shows the sort orders passed in the launching intent as single-choice
 * items, with the current order checked. Picking an item saves the order's name under a preference
 * key chosen by the intent's folder flags. It then returns the order as "sort_order" with
 * RESULT_OK and finishes. If the "possible_sort_orders" or "sort_order" extra is missing, an error
 * is logged and the activity finishes.
 */
package com.lormelio.mx.tablet;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lormelio.mx.FileListModel;

import java.util.EnumSet;

import unnamed.AppLog;
import unnamed.IoUtils;
import unnamed.PrefsHelper;
import unnamed.ResourceIds;

public class TableSortFilesActivity extends ListActivity
{
  /**
   * Position of the incoming order in sortLabelIds, or -1 if it is not found.
   */
  private int selectedIndex;
  /**
   * Chooses the "_in_rd" preference key, but only when none of the gd flags is set.
   */
  private boolean recentDocsFolder;
  /**
   * Whether the list is shown for the Recent gdocs folder
   */
  private boolean recentDocsFolderGd;
  /**
   * Whether the list is shown for the shared gdocs folder
   */
  private boolean sharedFolderGd;
  /**
   * Whether the list is shown for the Starred gdocs folder
   */
  private boolean starredDocsFolderGd;
  /**
   * Whether the list is shown for a gdocs folder
   */
  private boolean folderGd;

  /**
   * String resource ids in list order. Each position maps back to a SortBy through
   * IoUtils.toSortBy, so list positions must match these indices.
   */
  private Integer[] sortLabelIds;

  /**
   * Resolves the labels in the same order as the ids, so an adapter position equals an index into
   * sortLabelIds.
   */
  private String[] getSortLabels()
  {
    String[] sortLabels = new String[sortLabelIds.length];

    for (int i = 0; i < sortLabels.length; ++i)
    {
      sortLabels[i] = getString(sortLabelIds[i]);
    }

    return sortLabels;
  }

  @Override
    protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Called before setContentView because Android rejects window features that are requested
    // after content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    Intent intent = getIntent();

    @SuppressWarnings("unchecked")
    EnumSet<FileListModel.SortBy> possibleSortByI = (EnumSet<FileListModel.SortBy>) intent.getSerializableExtra("possible_sort_orders");

    // Returns at once because sortLabelIds, which is used below, would otherwise stay unset.
    if (possibleSortByI == null)
    {
      AppLog.logErrorMessage("Must pass EnumSet<SortBy> in serializable extra possible_sort_orders");
      finish();
      return;
    }

    sortLabelIds = IoUtils.getSortOptionIds(possibleSortByI);

    FileListModel.SortBy defaultSortBy = (FileListModel.SortBy) intent.getSerializableExtra("sort_order");

    if (defaultSortBy == null)
    {
      AppLog.logErrorMessage("Must pass SortBy in serializable extra sort_order");
      // finish() does not leave onCreate, so the list below is still set up before the activity
      // closes.
      finish();
    }
    else
    {
      recentDocsFolder = intent.getBooleanExtra("is_recent_docs_folder", false);
      recentDocsFolderGd = intent.getBooleanExtra("is_recent_docs_folder_gd", false);
      sharedFolderGd = intent.getBooleanExtra("is_shared_folder_gd", false);
      starredDocsFolderGd = intent.getBooleanExtra("is_starred_docs_folder_gd", false);
      folderGd = intent.getBooleanExtra("is_folder_gd", false);

      selectedIndex = -1;

      // There is no break, so if two ids map to the same order, the later index wins.
      for (int i = 0; i < sortLabelIds.length; ++i)
      {
        if (defaultSortBy == IoUtils.toSortBy(sortLabelIds[i]))
        {
          selectedIndex = i;
        }
      }

      if (selectedIndex == -1)
      {
        AppLog.logErrorMessage("Default sort order \"" + defaultSortBy + "\" not found in possible sort orders.");
        finish();
      }
    }

    setContentView(ResourceIds.getLayout("sort_files_dialog"));

    setTitle(getString(ResourceIds.getString("dlg_title_sort")));

    setListAdapter(new ArrayAdapter<String>(this,
        android.R.layout.simple_list_item_single_choice, getSortLabels()));

    ListView lv = getListView();
    lv.setItemsCanFocus(false);
    lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    lv.setItemChecked(selectedIndex, true);
  }

  @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
  {
    int sortLabelIndex = position;

    FileListModel.SortBy sortBy = IoUtils.toSortBy(sortLabelIds[sortLabelIndex]);

    // Flags are checked in a fixed order: recent gd, shared gd, starred gd, any gd folder, then
    // local recent versus plain. For example, an intent with both is_folder_gd and
    // is_shared_folder_gd writes "sortBy_in_shared_gd".
    if (recentDocsFolderGd)
    {
      PrefsHelper.putString(this, "SortFilesActivity.sortBy_in_rd_gd", sortBy.name());
    }
    else if (sharedFolderGd)
    {
      PrefsHelper.putString(this, "SortFilesActivity.sortBy_in_shared_gd", sortBy.name());
    }
    else if (starredDocsFolderGd)
    {
      PrefsHelper.putString(this, "SortFilesActivity.sortBy_in_starred_gd", sortBy.name());
    }
    else if (folderGd)
    {
      PrefsHelper.putString(this, "SortFilesActivity.sortBy_in_gd", sortBy.name());
    }
    else if (!recentDocsFolder)
    {
      PrefsHelper.putString(this, "SortFilesActivity.sortBy", sortBy.name());
    }
    else
    {
      PrefsHelper.putString(this, "SortFilesActivity.sortBy_in_rd", sortBy.name());
    }

    Intent intent = new Intent();

    intent.putExtra("sort_order", sortBy);

    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
    public boolean onSearchRequested()
  {
    // Returning false stops the search key from opening a search over this dialog.
    return false;
  }
}
