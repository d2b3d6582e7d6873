/*
 * Feeds a list view from a FileListItems row list, drawing group header rows and file rows with
 * icon, name, date, size, star and, in multiselect modes, a checkbox. The constructor picks the
 * grouping from the model's root and the activity's sort order. It also registers the adapter as
 * the model's data change listener, so each model change rebuilds the rows and refreshes the list.
 * Each file row gets a touch listener and, when its checkbox shows, a check listener; both map the
 * row position back to a model index through the same rows.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileHorizontalScrollView;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.text.DateFormat;

// adapter for the file list view

public final class TabletFileListAdapter extends BaseAdapter implements ListAdapter, DataChangeListener {
    final Context context;
    FileListItems itemList;
    private FileHorizontalScrollView scrollView;
    private final FileSystemManager thumbnailLoader;
    private DateFormat medDateFormat;
    private DateFormat timeFormat;
    private final boolean showDates;
    private final boolean showTimes;

    /**
     * The context must be a FileManagerActivity and the callbacks a FileListSelection; both are
     * cast unchecked and throw ClassCastException otherwise.
     */
    private TabletFileListAdapter(final Context context, final FileSystemManager thumbnailLoader, final FileBrowserCallbacks fileBrowserCallbacks,
            final boolean showDates, final boolean showTimes) {
        this.context = context;
        this.thumbnailLoader = thumbnailLoader;
        this.showDates = showDates;
        this.showTimes = showTimes;
        final FileListModel.SortBy sortOrder = ((FileManagerActivity) this.context)
                .getSortOrder();
        // Roots accepted by isRecentRoot get no key extractor and so no headers; the two by-me
        // date sorts group by date, every other order by file type.
        if (((FileListSelection) fileBrowserCallbacks).isRecentRoot()) {
            this.itemList = new FileListItems(this, (FileListSelection) fileBrowserCallbacks, null);
        } else if (sortOrder == FileListModel.SortBy.LAST_VIEWED_BY_ME_DATE
                || sortOrder == FileListModel.SortBy.MODIFIED_BY_ME_DATE) {
            this.itemList = new FileListItems(this, (FileListSelection) fileBrowserCallbacks, new DateSortGrouper(
                    sortOrder, showDates, showTimes));
        } else {
            this.itemList = new FileListItems(this, (FileListSelection) fileBrowserCallbacks, new FileTypeGrouper());
        }
        this.itemList.model.setDataChangeListener(this);
        this.medDateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    // also keeps the scroll view that hosts the list
    public TabletFileListAdapter(final Context context, final FileSystemManager fileSystemManager,
            final FileBrowserCallbacks fileBrowserCallbacks, final boolean b, final boolean b2, final FileHorizontalScrollView scrollView) {
        this(context, fileSystemManager, fileBrowserCallbacks, b, b2);
        this.scrollView = scrollView;
    }

    /**
     * Finds the Integer for the model's selected index among the rows; -1 when that index is not
     * among them.
     */
    private int getSelectedPosition() {
        final FileListItems itemList = this.itemList;
        return itemList.items.indexOf(itemList.model.findSelectedIndex());
    }

    /**
     * Scans rows in order and returns the first file row whose URI equals the given one, or -1;
     * header rows never match.
     */
    public final int indexOfUri(final Uri uri) {
        final FileListItems itemList = this.itemList;
        for (int i = 0; i < itemList.items.size(); ++i) {
            final Object itemAt = itemList.getItemAt(i);
            if (itemAt instanceof MxFile && ((MxFile) itemAt).getUri().equals(uri)) {
                return i;
            }
        }
        return -1;
    }

    public final FileBrowserCallbacks getModel() {
        return this.itemList.model;
    }

    @Override
    public final void onDataChanged() {
        // Rebuilds the items with the same model and key extractor, so grouping and sort are kept,
        // before the list is told (it reads the new count at once).
        this.itemList = new FileListItems(this, this.itemList.model, this.itemList.grouper.keyExtractor);
        this.notifyDataSetChanged();
    }

    // to be called whenever a position in the list view is selected
    public final void setSelectedPosition(final int n) {
        // A repeated position does nothing, not even a refresh. Example: with rows [header, 3, 0],
        // n = 2 selects model index 0; a header row or an out-of-range n leaves the model alone
        // but still refreshes.
        if (n != this.getSelectedPosition()) {
            final FileListItems itemList = this.itemList;
            if (n >= 0 && n < itemList.items.size()) {
                final Object value = itemList.items.get(n);
                if (value instanceof Integer) {
                    itemList.model.selectIndex((Integer) value);
                } else if (value instanceof MxFile) {
                    itemList.model.selectIndex(n);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the key extractor in place; the rows keep their grouping until onDataChanged rebuilds
     * them, while getView and getViewTypeCount read the new value at once.
     */
    public final void setThumbnailCache(final GroupKeyExtractor keyExtractor) {
        this.itemList.grouper.keyExtractor = keyExtractor;
    }

    @Override
    public final int getCount() {
        return this.itemList.items.size();
    }

    @Override
    public final Object getItem(final int n) {
        return this.itemList.getItemAt(n);
    }

    @Override
    public final long getItemId(final int n) {
        // The row position doubles as the id, so ids shift whenever the rows are rebuilt.
        return n;
    }

    @Override
    public final int getItemViewType(final int n) {
        final Object itemAt = this.itemList.getItemAt(n);
        int n2 = 0;
        if (itemAt instanceof GroupHeader) {
            n2 = 2;
        } else if (this.itemList.model.getMultiselectMode() == FileListModel.MultiselectMode.MULTISELECT_FILES_ONLY
                && !((MxFile) this.getItem(n)).isFolder()) {
            n2 = 1;
        }
        return n2;
    }

    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        // File rows reuse the recycled view unless its checkbox disagrees with the file's
        // selection; then a fresh view is inflated, keeping the old height as its minimum.
        final Object item = this.getItem(n);
        int height = 0;
        View inflate = view;
        if (item instanceof MxFile) {
            final MxFile mxFile = (MxFile) item;
            if (view != null) {
                height = view.getHeight();
                final CheckBox checkBox = (CheckBox) view.findViewById(ResourceLookup.id("file_marked"));
                if (checkBox != null) {
                    checkBox.setPressed(false);
                    inflate = view;
                    if (checkBox.isChecked() != mxFile.isSelected()) {
                        inflate = null;
                    }
                } else {
                    inflate = view;
                }
            }
            View inflate2 = inflate;
            if (inflate == null) {
                final int n2 = ResourceLookup.layout("tbl_file_item_view_mutiselect");
                inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(n2, null);
                if (height != 0) {
                    inflate2.setMinimumHeight(height);
                }
            }
            final ImageView fileIcon = (ImageView) inflate2.findViewById(ResourceLookup.id("file_icon"));
            final TextView fileName = (TextView) inflate2.findViewById(ResourceLookup.id("file_name"));
            final TextView fileModified = (TextView) inflate2.findViewById(ResourceLookup.id("file_modified"));
            final TextView fileSize = (TextView) inflate2.findViewById(ResourceLookup.id("file_size"));
            // Every file row first gets the selected background, and each row except the selected
            // position is then painted over with -1, opaque white.
            KeyListeners.setBackground(inflate2, this.context.getResources().getDrawable(ResourceLookup.drawable("selected_file_bkg")));
            if (this.getSelectedPosition() != n) {
                inflate2.setBackgroundColor(-1);
            }
            fileIcon.setImageDrawable(this.thumbnailLoader.getIcon(mxFile));
            fileName.setText(mxFile.getName());
            // LAST_VIEWED_BY_ME_DATE shows last opened when showDates is set, else the last-viewed
            // date when showTimes is set. MODIFIED_BY_ME_DATE ignores showDates and shows the
            // modified-by-me date with showTimes. Any other order shows last opened or modified
            // text by showDates, and every remaining case falls back to modified text.
            switch (((FileManagerActivity) this.context).getSortOrder()) {
            default: {
                if (this.showDates) {
                    fileModified.setText(mxFile.getLastOpenedText(this.medDateFormat, this.timeFormat));
                } else {
                    fileModified.setText(mxFile.getModifiedText(this.medDateFormat, this.timeFormat));
                }
                break;
            }
            case LAST_VIEWED_BY_ME_DATE: {
                if (this.showDates) {
                    fileModified.setText(mxFile.getLastOpenedText(this.medDateFormat, this.timeFormat));
                    break;
                }
                if (showTimes)
                    fileModified.setText(mxFile.formatDates(mxFile.getLastViewedByMeDate(), this.medDateFormat, this.timeFormat));
                else
                    fileModified.setText(mxFile.getModifiedText(this.medDateFormat, this.timeFormat));
                break;
            }
            case MODIFIED_BY_ME_DATE: {
                if (showTimes)
                    fileModified.setText(mxFile.formatDates(mxFile.getModifiedByMeDate(), this.medDateFormat, this.timeFormat));
                else
                    fileModified.setText(mxFile.getModifiedText(this.medDateFormat, this.timeFormat));
                break;
            }
            }
            fileSize.setText(mxFile.getSizeText(this.context.getResources()));
            final CheckBox checkBox2 = (CheckBox) inflate2.findViewById(ResourceLookup.id("file_marked"));
            final FileRowTouchListener onTouchListener = new FileRowTouchListener(this, checkBox2, n);
            inflate2.setOnTouchListener(onTouchListener);
            // Visibility 8 is View.GONE. In MULTISELECT_FILES_ONLY a folder gets no checkbox,
            // while a non-folder falls through to the MULTISELECT_ALL branch and gets a visible
            // one.
            switch (this.itemList.model.getMultiselectMode()) {
            case MULTISELECT_NONE: {
                checkBox2.setVisibility(8);
                break;
            }
            case MULTISELECT_FILES_ONLY:
                if (mxFile.isFolder()) {
                    checkBox2.setVisibility(8);
                    break;
                }
            case MULTISELECT_ALL: {
                checkBox2.setVisibility(View.VISIBLE);
                // Detaching first keeps setChecked, which only restores the file's state, from
                // firing a listener left by an earlier row and writing into the model.
                checkBox2.setOnCheckedChangeListener(null);
                checkBox2.setChecked(mxFile.isSelected());
                checkBox2.setOnCheckedChangeListener(new FileCheckChangeListener(this, n));
                break;
            }
            default:
                break;
            }
            final ImageView imageView = (ImageView) inflate2.findViewById(ResourceLookup.id("starred"));
            // Star handling is enabled only under a starred root, and is off when rows or model
            // are missing.
            final boolean starringEnabled = ((itemList == null || itemList.model == null) ? false : this.itemList.model
                    .isStarredRoot());
            IoUtils.updateStarIcon(this.thumbnailLoader, mxFile, imageView, starringEnabled);
            inflate = inflate2;
            if (height != 0) {
                inflate2.setMinimumHeight(height);
                inflate = inflate2;
            }
        } else {
            // Non-file rows are drawn only while a key extractor is set. A header fills the
            // recycled view, which the list passes back only for the same view type, or inflates a
            // divider layout.
            inflate = view;
            if (this.itemList.grouper.keyExtractor != null) {
                inflate = view;
                if (item instanceof GroupHeader) {
                    final GroupHeader groupHeader = (GroupHeader) item;
                    View inflate3 = view;
                    if (view == null) {
                        inflate3 = LayoutInflater.from(viewGroup.getContext()).inflate(
                                ResourceLookup.layout("tbl_file_item_group_divider"), null);
                    }
                    ((TextView) inflate3.findViewById(ResourceLookup.id("file_system_group"))).setText(groupHeader.title);
                    inflate3.setPressed(false);
                    inflate = inflate3;
                }
            }
        }
        return inflate;
    }

    @Override
    public final int getViewTypeCount() {
        int n;
        // Three types with grouping and two without; getItemViewType must never return a value at
        // or above this count.
        if (this.itemList.grouper.keyExtractor != null) {
            n = 3;
        } else {
            n = 2;
        }
        return n;
    }

    @Override
    public final boolean isEnabled(final int n) {
        return this.getItemViewType(n) != 2;
    }
}
