/*
 * Supplies a grid that always has six tiles, whatever the size of the list. Positions below the
 * list size show documents, the position equal to it shows a create-new tile, and any later
 * positions show blank frames. A document tile either shows a saved thumbnail entry, without a
 * close button or logo, or a regular document with a type icon, a close button reflecting its
 * edited state and a placeholder thumbnail. Each view is tagged with its record, or null for tiles
 * without one, and the click listeners read that tag. Views are inflated fresh on every call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for MDV grid view. This class has the control flow from where the data works with
 * fragments.
 */
public final class MdvGridAdapter extends BaseAdapter {
    /**
     * Holds at most six records, which the constructor enforces.
     */
    private List<DocumentRecord> documents;

    Context context;

    /**
     * Fixed at six, so getCount never reflects the size of the list.
     */
    private int itemCount;

    private String selectedUri;

    private GridItemClickListener itemClickListener = new GridItemClickListener(this);

    /**
     * Throws for a null list or one with more than six records. With exactly six records no add
     * tile appears, because position 6 is never requested.
     */
    public MdvGridAdapter(Context context, List<DocumentRecord> documentRecords) {
        if (documentRecords == null) {
            throw new IllegalArgumentException("The documentUris argument passed in MDVGridImageAdapter can not be null");
        } else if (documentRecords.size() > 6) {
            throw new IllegalArgumentException(
                    "The size of the documentUris passed in MDVGridImageAdapter has to be less than or equal to totalItemsToShow");
        }
        this.context = context;
        documents = documentRecords;
        itemCount = 6;
    }

    public void setSelectedUri(String selectedUri) {
        this.selectedUri = selectedUri;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Valid only below documents.size(). getCount reports six, so this must not be called for
        // the add tile or the blank tiles.
        return documents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // convertView is ignored, so each tile starts from the layout defaults and no state
        // carries over from an earlier binding.
        View view = inflater.inflate(ResourceIds.getLayoutId("mdv_grid_item"), null);
        DocumentRecord record = null;

        // The add-tile check must come first, because position == size also satisfies isEmptySlot.
        if (isAddSlot(position)) {
            view.setClickable(false);
            hideFilenameStrip(view);
            styleEmptyFrame(view);
            ImageView thumbnail = (ImageView) view.findViewById(ResourceIds.getViewId("grid_item_thumbnail_image"));
            thumbnail.setImageResource(ResourceIds.getDrawableId("ged_multiview_document_create_new_icon_enabled"));
            thumbnail.setScaleType(ImageView.ScaleType.CENTER);
        } else if (isEmptySlot(position)) {
            view.setClickable(false);
            hideFilenameStrip(view);
            styleEmptyFrame(view);
        } else if ((!isEmptySlot(position) && ThumbnailHelper.isThumbnailUri(((DocumentRecord) getItem(position)).documentUri))) {
            // Entry that points to a previously saved thumbnail
            record = (DocumentRecord) getItem(position);
            String documentUri = record.documentUri;
            styleFilledFrame(view);
            bindFilename(documentUri, view);

            // Hide close button and logo for thumbnail entries
            ImageView logo = (ImageView) view.findViewById(ResourceIds.getViewId("grid_item_close_button"));
            logo.setVisibility(View.INVISIBLE);
            logo = (ImageView) view.findViewById(ResourceIds.getViewId("grid_item_logo"));
            logo.setVisibility(View.INVISIBLE);
            bindThumbnail(documentUri, view);

        } else {
            record = (DocumentRecord) getItem(position);
            String documentUri = record.documentUri;
            styleFilledFrame(view);
            bindFilename(documentUri, view);

            ImageView logo = (ImageView) view.findViewById(ResourceIds.getViewId("grid_item_logo"));
            logo.setVisibility(View.VISIBLE);
            logo.setImageDrawable(FileTypes.iconFor(FileTypes.mimeTypeOfUri(documentUri, context), context));

            ImageView closeButton = (ImageView) view.findViewById(ResourceIds.getViewId("grid_item_close_button"));
            closeButton.setVisibility(View.VISIBLE);
            // Edited records get the dirty close icon.
            closeButton.setImageResource(record.isEdited() ? ResourceIds.getDrawableId("close_button_dirty") : ResourceIds
                    .getDrawableId("close_button"));
            // The record is stored on the button so that GridItemClickListener can read its URI.
            closeButton.setTag(record);
            closeButton.setOnClickListener(itemClickListener);
            bindThumbnail(documentUri, view);
        }
        // record is null for the add tile and the blank tiles, and GridItemSelectListener relies
        // on that.
        view.setTag(record);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Worked example with 3 records: positions 0 to 2 are enabled, position 3 (the add tile)
        // is enabled, and positions 4 and 5 are disabled.
        return !isEmptySlot(position) || isAddSlot(position);
    }

    private boolean isAddSlot(int position) {
        return position == documents.size();
    }

    private boolean isEmptySlot(int position) {
        return position >= documents.size();
    }

    private static void styleEmptyFrame(View view) {
        ((ImageView) view.findViewById(ResourceIds.getViewId("grid_item_thumbnail_frame")))
                .setBackgroundResource(ResourceIds.getDrawableId("ged_multiview_document_frame_empty"));
    }

    private static void styleFilledFrame(View view) {
        ((ImageView) view.findViewById(ResourceIds.getViewId("grid_item_thumbnail_frame")))
                .setBackgroundResource(ResourceIds.getDrawableId("ged_multiview_document_frame_enabled"));
        view.findViewById(ResourceIds.getViewId("filename_strip")).setVisibility(View.VISIBLE);
    }

    private static void hideFilenameStrip(View view) {
        view.findViewById(ResourceIds.getViewId("filename_strip")).setVisibility(View.INVISIBLE);
    }

    /**
     * Shows a placeholder bitmap built from the URI and its MIME type, stretched with FIT_XY to
     * fill the frame.
     */
    private void bindThumbnail(String uri, View view) {
        ImageView thumbnailView = (ImageView) view.findViewById(ResourceIds.getViewId("grid_item_thumbnail_image"));
        thumbnailView.setVisibility(View.VISIBLE);
        thumbnailView.setImageBitmap(ThumbnailHelper.getPlaceholderThumbnail(Uri.parse(uri),
                FileTypes.mimeTypeOfUri(uri, context), context));
        thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void bindFilename(String uri, View view) {
        TextView textView = (TextView) view.findViewById(ResourceIds.getViewId("grid_item_text"));
        textView.setVisibility(View.VISIBLE);
        // Thumbnail entries show a fixed string resource instead of a file name.
        if (ThumbnailHelper.isThumbnailUri(uri)) {
            textView.setText(context.getResources().getString(ResourceIds.getStringId("file_manager_button")));
        } else {
            String name = UriUtils.getFileName(context, Uri.parse(uri));
            // Worked example: a 30-character name becomes its first 11 characters, then "...",
            // then its last 11 characters, 25 characters in all. Names of 25 characters or fewer
            // are shown unchanged.
            if (name != null && name.length() > 25) {
                String trimmedsubStringStart = name.substring(0, 11);
                String trimmedSubStringEnd = name.substring(name.length() - 11);
                name = trimmedsubStringStart.concat("...").concat(trimmedSubStringEnd);
            }
            textView.setText(name);
        }
    }
}
