/*
 * Presents a FileListModel as list rows drawn from a FileGroupList, which getView renders either
 * as MxFile rows or as GroupHeaderItem dividers. When the model reports a change, the adapter
 * rebuilds the group list, notifies the view and then calls the optional ActionListener. Each file
 * row shows an icon, a name, a date chosen by sort order and mode, a size and a star icon, plus a
 * checkbox when multiselect applies. CheckBoxTouchListener and CheckedChangeListener write
 * selection back to the model through the package-private data field.
 */
package unnamed;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qo.android.R;
import com.lormelio.mx.FileListModel;
import com.lormelio.mx.MxActivity;
import com.lormelio.mx.engine.MxFile;

public final class FileListAdapter extends BaseAdapter implements ListAdapter, DataChangeListener {
  /**
   * The current grouped rows. onDataChanged replaces the whole list, and the listeners read it
   * directly, so they always see the newest one.
   */
  FileGroupList data;
  private ActionListener listener;
  MxActivity activity;
  /**
   * Uri of the single file row drawn with the selected background. While it is null, no row is
   * highlighted.
   */
  private Uri selectedUri;
  /**
   * When true, the default and last-viewed sorts show the last-opened text instead of the modified
   * text.
   */
  private final boolean compactDates;

  public FileListAdapter(MxActivity activity, FileListModel model, boolean compactDates) {
    this.activity = activity;
    data = new FileGroupList(this, model, null);

    this.compactDates = compactDates;

    // Registers for model changes; onDataChanged() is the callback that runs on each one.
    data.model.setDataChangeListener(this);
  }

  @Override
  public final void onDataChanged() {
    // The rebuild carries over the current key extractor, so one stored by setFilter survives
    // model changes.
    data = new FileGroupList(this, data.model, data.grouper.keyExtractor);
    super.notifyDataSetChanged();
    if (listener != null) {
      listener.onItemAction();
    }
  }

  public final void setSelectedUri(Uri uri) {
    selectedUri = uri;
  }

  public final void setListener(ActionListener listener) {
    this.listener = listener;
  }

  public final void setFilter(GroupKeyExtractor filter) {
    data.grouper.keyExtractor = filter;
  }

  public static void reset() {}

  /**
   * Returns the Integer id stored at a row, or -1 when the index is out of range or the row holds
   * anything else.
   */
  public final int getIdAt(int index) {
    int result = -1;
    FileGroupList groupList = data;
    if ((index >= 0) && (index < groupList.items.size())) {
      Object entry = groupList.items.get(index);
      if ((entry instanceof Integer)) {
        result = ((Integer)entry).intValue();
      } else {
        result = -1;
      }
    } else {
      result = -1;
    }
    return result;
  }

  /**
   * Searches only when id is below the row count. With 3 rows, id 5 returns -1 without a search,
   * while id 2 returns the index of the entry equal to 2, or -1 if there is none.
   */
  public final int findPosition(int id) {
    int result = -1;
    FileGroupList groupList = data;
    if ((id >= 0) && (id < groupList.items.size())) {
      result = groupList.items.indexOf(Integer.valueOf(id));
    }
    return result;
  }

  @Override
  public final int getCount() {
    return data.items.size();
  }

  @Override
  public final Object getItem(int position) {
    return data.getItem(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final int getViewTypeCount() {
    // Three types, including header type 2, only when a key extractor is set; otherwise only types
    // 0 and 1.
    return data.grouper.keyExtractor != null ? 3 : 2;
  }

  // 2 for group headers, 1 for selectable files, 0 otherwise.
  @Override
  public final int getItemViewType(int position) {
    // The MxFile cast is reached only in MULTISELECT_FILES_ONLY mode, so in that mode every
    // non-header row must hold an MxFile.
    return data.getItem(position) instanceof GroupHeaderItem ? 2 : (data.model.getMultiselectMode() == FileListModel.MultiselectMode.MULTISELECT_FILES_ONLY) && (!((MxFile)getItem(position)).isFolder()) ? 1 : 0;
  }

  @Override
  public final boolean isEnabled(int position) {
    return getItemViewType(position) != 2;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    Object item = getItem(position);
    View layout = null;

    if ((item instanceof MxFile)) {
      MxFile file = (MxFile)item;

      // A recycled row whose checkbox state differs from the file's selection is discarded so that
      // a fresh row gets inflated. setPressed clears any pressed look left over from the row's
      // previous use.
      if (convertView != null) {
        CheckBox checkbox = (CheckBox)convertView.findViewById(R.id.file_marked);
        if (checkbox != null) {
          checkbox.setPressed(false);
          if (checkbox.isChecked() != file.isSelected()) {
            convertView = null;
          }
        }
      }

      // The checkbox is shown for every item in MULTISELECT_ALL and only for files in MULTISELECT_FILES_ONLY.
      boolean hide;
      switch (data.model.getMultiselectMode()) {
      case MULTISELECT_FILES_ONLY:
        hide = file.isFolder();
        break;
      case MULTISELECT_ALL:
        hide = false;
        break;
      default:
        hide = true;
        break;
      }
      // A new row is inflated when none is recycled, or when a checkbox is needed and the recycled
      // row has none.
      if (convertView == null || (!hide && convertView.findViewById(R.id.file_marked) == null)) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(hide ? R.layout.file_item_view : R.layout.file_item_view_mutiselect, null);
      }

      ImageView iconView = (ImageView)convertView.findViewById(R.id.file_icon);
      TextView nameView = (TextView)convertView.findViewById(R.id.file_name);
      TextView modifiedView = (TextView)convertView.findViewById(R.id.file_modified);
      TextView sizeView = (TextView)convertView.findViewById(R.id.file_size);

      iconView.setImageDrawable(activity.getAppStore().getIcon(file));
      nameView.setText(file.getName());

      // LAST_VIEWED_BY_ME_DATE prefers last-opened text if compactDates is set, then the
      // last-viewed-by-me date in GDrive mode, then modified text. MODIFIED_BY_ME_DATE uses the
      // modified-by-me date only in GDrive mode. Other sorts choose between last-opened and
      // modified text by compactDates.
      switch (data.model.getSortBy()) {
      case LAST_VIEWED_BY_ME_DATE:
	if (compactDates) {
	  modifiedView.setText(file.getLastOpenedText(activity.getMediumDateFormat(), activity.getTimeFormat()));
	}
	else if (data.model.isGDriveMode()) {
	  modifiedView.setText(file.formatDates(file.getLastViewedByMeDate(), activity.getMediumDateFormat(), activity.getTimeFormat()));
	}
	else {
	  modifiedView.setText(file.getModifiedText(activity.getMediumDateFormat(), activity.getTimeFormat()));
	}
	break;
      case MODIFIED_BY_ME_DATE:
	if (data.model.isGDriveMode()) {
	  modifiedView.setText(file.formatDates(file.getModifiedByMeDate(), activity.getMediumDateFormat(), activity.getTimeFormat()));
	}
	else {
	  modifiedView.setText(file.getModifiedText(activity.getMediumDateFormat(), activity.getTimeFormat()));
	}
	break;
      default:
	if (compactDates) {
	  modifiedView.setText(file.getLastOpenedText(activity.getMediumDateFormat(), activity.getTimeFormat()));
	} else {
	  modifiedView.setText(file.getModifiedText(activity.getMediumDateFormat(), activity.getTimeFormat()));
	}

      }
      sizeView.setText(file.getSizeText(activity.getResources()));

      if (!hide) {
        CheckBox checkbox = (CheckBox)convertView.findViewById(R.id.file_marked);
        // The listener is detached before setChecked so that restoring state on a recycled row
        // does not fire the old position's listener and write that selection into the model.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(file.isSelected());
        checkbox.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
      }

      View starView = convertView.findViewById(ResourceIds.id("starred"));
      // updateStarIcon's last argument is true whenever GDrive mode is off or the model is
      // missing.
      boolean spShown = (data != null) && (data.model != null) && (data.model.isGDriveMode());
      IoUtils.updateStarIcon(activity.getAppStore(), file, (ImageView)starView, !spShown);

      // A fresh touch listener is attached on each bind so that it carries the current position.
      convertView.setOnTouchListener(new CheckBoxTouchListener(this, convertView, position));
      convertView.setDrawingCacheEnabled(false);

      // Colour 0 is transparent, which clears any highlight a recycled row may still carry.
      if (!file.getUri().equals(selectedUri))
        convertView.setBackgroundColor(0);
      else {
        KeyListeners.setBackground(convertView, activity.getResources().getDrawable(ResourceIds.drawable("selected_file_bkg")));
      }

      layout = convertView;
    } else if ((item instanceof GroupHeaderItem)) {
      GroupHeaderItem groupHeaderItem = (GroupHeaderItem)item;
      if (convertView == null) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout("file_item_group_divider"), null);
      }
      TextView headerView = (TextView)convertView.findViewById(ResourceIds.id("file_system_group"));
      headerView.setText(groupHeaderItem.title);
      convertView.setPressed(false);
      layout = convertView;
    }

    // Returns null for an item that is neither an MxFile nor a GroupHeaderItem.
    return layout;
  }
}
