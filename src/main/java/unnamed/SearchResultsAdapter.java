/*
 * Feeds a list with a search summary grouped by file system, leaving out search-result and
 * recent-document file systems. Each group has a header row, up to three of its matches and a
 * status row, in the order set by FileSystemComparator. getCount, getItem and getItemViewType all
 * derive from this layout, and getView picks a row layout by the item's type. Match lists and
 * completion state come from the shared searcher, so refresh must be called to redraw when they
 * change. refresh(true) also rereads the set of file systems.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qo.android.R;
import com.lormelio.mx.RequestImageView;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileHorizontalScrollView;
import com.lormelio.mx.tablet.FileManagerActivity;
import com.lormelio.mx.tablet.TabletSearchThumbnailCache;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;

public class SearchResultsAdapter extends BaseAdapter implements ListAdapter {
    /**
     * Thumbnails keyed by file system Uri. loadIcon reads from this map and hands it to the
     * thumbnail loader, which stores new results in it.
     */
    private LinkedHashMap<Uri, Bitmap> bitmapCache = new TabletSearchThumbnailCache(this);
    /**
     * Package-visible so that FileSystemComparator can resolve display names.
     */
    Context context;
    private FileSystemManager fileSystemRegistry;
    private DateFormat dateFormat;
    private FileSystemInfo[] fileSystems;
    private FileHorizontalScrollView scrollView;
    private FileSearcher searchState;
    private DateFormat timeFormat;

    public SearchResultsAdapter(FileManagerActivity context, FileSearcher searchState, FileHorizontalScrollView scrollView) {
        this.context = context;
        this.fileSystemRegistry = context.getFileSystemRegistry();
        this.searchState = searchState;
        this.scrollView = scrollView;
        // Passes an empty capability set, then filters and sorts the result with the same steps as
        // refresh(true).
        this.fileSystems = this.fileSystemRegistry.getFileSystemsWith(EnumSet.noneOf(FileSystem.Capability.class));
        ArrayList<FileSystemInfo> searchFileSystems = new ArrayList();
        for (FileSystemInfo fileSystem : this.fileSystems) {
            if (!(SearchResultFileSystem.isSearchResultUri(fileSystem.m_uri) || RecentDocsFileSystem.isRecentUri(fileSystem.m_uri))) {
                searchFileSystems.add(fileSystem);
            }
        }
        this.fileSystems = searchFileSystems.toArray(new FileSystemInfo[searchFileSystems.size()]);
        Arrays.sort(this.fileSystems, new FileSystemComparator(this));
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        this.dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
    }

    /**
     * Shows the cached bitmap, or nothing, right away. It cancels any earlier request so a
     * recycled view does not later receive another file system's icon, and starts a load only on a
     * cache miss.
     */
    private void loadIcon(RequestImageView imageView, FileSystemInfo fileSystem) {
        Bitmap bitmap = this.bitmapCache.get(fileSystem.m_uri);
        imageView.cancelRequest();
        imageView.setImageBitmap(bitmap);
        if (bitmap == null) {
            imageView.setRequest(this.fileSystemRegistry.loadThumbnail(fileSystem, imageView, this.bitmapCache, fileSystem.m_uri));
        }
    }

    public final FileBrowserCallbacks getSearchState() {
        return this.searchState;
    }

    /**
     * With save true, rebuilds the filtered, sorted file system list the same way the constructor
     * does. In either case it notifies the list to redraw.
     */
    public final void refresh(boolean save) {
        if (save) {
            this.fileSystems = this.fileSystemRegistry.getFileSystemsWith(EnumSet.noneOf(FileSystem.Capability.class));
            ArrayList<FileSystemInfo> searchFileSystems = new ArrayList();
            for (FileSystemInfo fileSystem : this.fileSystems) {
                if (!(SearchResultFileSystem.isSearchResultUri(fileSystem.m_uri) || RecentDocsFileSystem.isRecentUri(fileSystem.m_uri))) {
                    searchFileSystems.add(fileSystem);
                }
            }
            this.fileSystems = searchFileSystems.toArray(new FileSystemInfo[searchFileSystems.size()]);
            Arrays.sort(this.fileSystems, new FileSystemComparator(this));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Each file system has two fixed rows, header and status, plus up to three matches. For
        // example, two file systems with 5 and 0 matches give 2*2 + 3 + 0 = 7 rows.
        int count = this.fileSystems.length * 2;
        for (FileSystemInfo filesystem : this.fileSystems) {
            ArrayList<MxFile> matches = this.searchState.getFilesFor(filesystem);
            count += Math.min(matches == null ? 0 : matches.size(), 3);
        }
        return count;
    }

    /**
     * Walks the groups, subtracting each group's row count until the position falls inside one. In
     * the 5-and-0 example, positions 0 to 4 are the first group's header, three matches and
     * status. Position 5 is the second header and position 6 its status.
     */
    @Override
    public Object getItem(int position) {
        assert position >= 0;
        int index = position;
        for (FileSystemInfo filesystem : this.fileSystems) {
            if (index == 0) {
                return filesystem;
            }
            ArrayList<MxFile> results = this.searchState.getFilesFor(filesystem);
            // A null match list counts as zero matches, and at most three matches are shown.
            int resultCount = Math.min(results == null ? 0 : results.size(), 3);
            if (index <= resultCount) {
                return results.get(index - 1);
            }
            // skip the header and the shown matches, then check for the status row
            index -= resultCount + 1;
            if (index == 0) {
                // The status row carries the full match list, not only the three shown, so it can
                // report the total.
                return new Pair2(filesystem, results);
            }
            index--;
        }
        // A position past getCount ends up here and returns null; with assertions enabled, the
        // assert fails first.
        assert false;
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * The list recycles views by the type from getItemViewType, so a reused currentView already
     * has the layout for this row kind.
     */
    @Override
    public View getView(int position, View currentView, ViewGroup parent) {
        Object item = getItem(position);
        int visible;
        if (item instanceof FileSystemInfo) {
            FileSystemInfo fileSystem = (FileSystemInfo) item;
            if (currentView == null) {
                currentView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.getLayout("search_summary_group_header_view"), null);
            }
            ((TextView) currentView.findViewById(ResourceIds.getId("file_system_name"))).setText(fileSystem.getName(parent.getContext()));
            loadIcon((RequestImageView) currentView.findViewById(ResourceIds.getId("file_system_icon")), fileSystem);
            View progressBar = currentView.findViewById(ResourceIds.getId("search_progress_bar"));
            // The spinner is shown (visibility 0) only while a search-capable file system has not
            // finished. Otherwise it is hidden but keeps its space (4).
            visible = (this.fileSystemRegistry.getOperations(fileSystem.m_uri).contains(FileSystem.Capability.SEARCH) && !this.searchState.isComplete(fileSystem)) ? 1 : 0;
            progressBar.setVisibility(visible != 0 ? 0 : 4);
        } else if (item instanceof MxFile) {
            MxFile file = (MxFile) item;
            if (currentView == null) {
                currentView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.getLayout("tbl_search_summary_item_view"), null);
            }
            ImageView imageView = (ImageView) currentView.findViewById(ResourceIds.getId("file_icon"));
            RequestImageView badgeView = (RequestImageView) currentView.findViewById(ResourceIds.getId("file_badge"));
            TextView nameView = (TextView) currentView.findViewById(ResourceIds.getId("file_name"));
            TextView modifiedView = (TextView) currentView.findViewById(ResourceIds.getId("file_modified"));
            TextView sizeView = (TextView) currentView.findViewById(ResourceIds.getId("file_size"));
            imageView.setImageDrawable(this.fileSystemRegistry.getIcon(file));
            nameView.setText(file.getName());
            modifiedView.setText(file.getModifiedText(this.dateFormat, this.timeFormat));
            sizeView.setText(file.getSizeText(this.context.getResources()));
            // A match row shows a badge with its file system's icon, but only when the file's Uri
            // maps to a known file system.
            FileSystemInfo fileSystem2 = this.fileSystemRegistry.getFileSystemInfo(file.getUri());
            if (fileSystem2 != null) {
                loadIcon(badgeView, fileSystem2);
            }
        } else if (item instanceof Pair2) {
            Context context2;
            int matchCount;
            Pair2<FileSystemInfo, ArrayList<MxFile>> itemData = (Pair2) item;
            if (currentView == null) {
                currentView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.getLayout("search_summary_status_view"), null);
            }
            FileSystemInfo statusFileSystem = itemData.first;
            ArrayList<MxFile> list = (ArrayList) itemData.second;
            TextView view = (TextView) currentView.findViewById(ResourceIds.getId("search_status"));
            if (list == null) {
                matchCount = 0;
            } else {
                matchCount = list.size();
            }
            String str;
            // If the file system cannot search, the text says not supported. While a search runs,
            // it shows a searching text or an in-progress count. Once done, it shows a connection
            // error if the file system has an account and there is no network, and otherwise a
            // done count or a no-matches text. For example, a finished local search with 5 matches
            // shows the done text with 5.
            if (this.fileSystemRegistry.getOperations(statusFileSystem.m_uri).contains(FileSystem.Capability.SEARCH)) {
                if (this.searchState.isComplete(statusFileSystem)) {
                    if (!statusFileSystem.hasAccount() || IoUtils.isNetworkConnected(this.context)) {
                        if (matchCount != 0) {
                            context2 = this.context;
                            visible = R.string.text_search_status_done;
                            Object[] objArr = new Object[1];
                            objArr[0] = Integer.valueOf(matchCount);
                            str = context2.getString(visible, objArr);
                        } else {
                            str = this.context.getString(R.string.text_search_status_no_matches);
                        }
                    } else {
                        str = this.context.getString(R.string.error_could_not_connect);
                    }
                } else if (matchCount == 0) {
                    str = this.context.getString(R.string.text_search_status_searching);
                } else {
                    context2 = this.context;
                    visible = R.string.text_search_status_in_progress;
                    Object[] objArr = new Object[1];
                    objArr[0] = Integer.valueOf(matchCount);
                    str = context2.getString(visible, objArr);
                }
            } else {
                str = this.context.getString(R.string.text_search_status_not_supported);
            }
            view.setText(str);
            View moreIcon = currentView.findViewById(ResourceIds.getId("search_view_more_icon"));
            View moreText = currentView.findViewById(ResourceIds.getId("search_view_more_text"));
            // The view-more text and icon appear only when the search is complete and found at
            // least one match. Otherwise they are removed from the layout (8).
            boolean showMore = this.searchState.isComplete(statusFileSystem) && matchCount > 0;
            moreText.setVisibility(showMore ? 0 : 8);
            View view2 = moreIcon;
            if (showMore) {
                visible = 0;
            } else {
                visible = 8;
            }
            view2.setVisibility(visible);
        } else {
            assert false;
            currentView = null;
        }
        return currentView;
    }

    @Override
    public int getViewTypeCount() {
        // There are three row kinds, matching getItemViewType: header is 0, match is 1 and status
        // is 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        int result;
        if (item instanceof FileSystemInfo) {
            result = 0;
        } else if (item instanceof MxFile) {
            result = 1;
        } else if (item instanceof Pair2) {
            result = 2;
        } else {
            assert false;
            result = -1;
        }
        return result;
    }
}
