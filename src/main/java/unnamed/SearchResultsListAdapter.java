/*
 * Rows come from the FileListModel, which calls onDataChanged so the whole list redraws. getView
 * inflates a new row on every call without reusing convertView. It picks the check-box layout from
 * the model's multiselect mode and shows a cached thumbnail, or else the type icon while
 * loadThumbnail fetches one. A successful fetch fills the cache and redraws the list. Checking a
 * box writes the selection into the model, then tells the item listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.SearchResultsActivity;
import com.lormelio.mx.SearchResultsThumbnailCache;
import com.lormelio.mx.engine.MxFile;
import com.qo.android.R;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The phone's search results list: one row per found file with its thumbnail (else its type
 * icon), name, date and size, and a check box while several files may be selected. Thumbnails
 * are loaded in the background and the last 20 are kept.
 */
public final class SearchResultsListAdapter extends BaseAdapter implements DataChangeListener {

    private static final int THUMBNAIL_SIZE = 64;

    private final SearchResultsActivity activity;
    private final FileSystemManager fileSystems;
    private final FileListModel model;
    /**
     * Keyed by file URI, so a row for the same URI reuses a bitmap already fetched.
     */
    private final Map<Uri, Bitmap> thumbnails = new SearchResultsThumbnailCache(this);
    /**
     * URIs with a fetch started; an entry is removed only on success, so after an error the URI
     * stays here and loadThumbnail never asks for it again.
     */
    private final Set<Uri> pendingThumbnails = new HashSet<Uri>();
    private ActionListener itemListener;

    public SearchResultsListAdapter(SearchResultsActivity activity, FileSystemManager fileSystems, FileListModel model) {
        this.activity = activity;
        this.fileSystems = fileSystems;
        this.model = model;
        model.setDataChangeListener(this);
    }

    /** Told whenever the user checks or unchecks a result. */
    public void setItemListener(ActionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.model.getCount();
    }

    @Override
    public Object getItem(int position) {
        return this.model.getFileAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id names a row, not a file.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MxFile file = this.model.getFileAt(position);
        boolean checkable;
        switch (this.model.getMultiselectMode()) {
            case MULTISELECT_ALL:
                checkable = true;
                break;
            case MULTISELECT_FILES_ONLY:
                // In this mode folders are not checkable; for example, a folder row gets the plain
                // layout and so has no check box.
                checkable = !file.isFolder();
                break;
            default:
                checkable = false;
                break;
        }
        // The layout decides whether R.id.file_marked exists, which the null check on the check
        // box relies on.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                checkable ? R.layout.file_item_view_mutiselect : R.layout.file_item_view, parent, false);
        view.setTag(file);

        ImageView iconView = (ImageView) view.findViewById(R.id.file_icon);
        Bitmap thumbnail = this.thumbnails.get(file.getUri());
        if (thumbnail != null) {
            iconView.setImageBitmap(thumbnail);
        } else {
            iconView.setImageDrawable(this.fileSystems.getIcon(file));
            loadThumbnail(file);
        }
        ((TextView) view.findViewById(R.id.file_name)).setText(file.getName());
        ((TextView) view.findViewById(R.id.file_modified)).setText(
                file.getModifiedText(this.activity.getMediumDateFormat(), this.activity.getTimeFormat()));
        TextView sizeView = (TextView) view.findViewById(R.id.file_size);
        // Folders and files whose size is null show an empty size text.
        sizeView.setText(file.isFolder() || file.getSize() == null ? "" : file.getSizeText(this.activity.getResources()));

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.file_marked);
        if (checkBox != null) {
            // The state is set before the listener is attached, so restoring it writes nothing
            // back to the model and does not fire itemListener.
            checkBox.setChecked(file.isSelected());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // position is captured per row, so each box selects the row it was built for.
                    model.setSelectedAt(position, isChecked);
                    if (itemListener != null) {
                        itemListener.onItemAction();
                    }
                }
            });
        }
        return view;
    }

    private void loadThumbnail(final MxFile file) {
        final Uri uri = file.getUri();
        // Folders get no thumbnail; add returns false for a URI already pending, so a row redrawn
        // during a fetch starts no second fetch.
        if (file.isFolder() || !this.pendingThumbnails.add(uri)) {
            return;
        }
        this.fileSystems.getThumbnail(file, THUMBNAIL_SIZE, THUMBNAIL_SIZE, new ResultCallback2<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                pendingThumbnails.remove(uri);
                if (bitmap != null) {
                    thumbnails.put(uri, bitmap);
                    // The redraw lets getView find the cached bitmap; a null bitmap leaves the
                    // type icon and causes no redraw.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError2(Exception error) {
                // The type icon stays; the thumbnail is not asked for again.
                thumbnails.remove(uri);
            }
        });
    }
}
