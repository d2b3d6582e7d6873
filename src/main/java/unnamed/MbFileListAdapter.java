/*
 * Lists one folder's visible, supported files as MxFile rows. Files are sorted by the activity's
 * current sort order, and each row shows a type icon, the name and the modified time. refresh
 * reloads the listing and calls requestRefresh on every LayoutController added through
 * addObserver. DataSetObservers are never stored, so views learn about changes only through that
 * list. The date and time formats are static and shared by all instances.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.mbrowser.MbHomeActivity;

import java.io.File;
import java.io.FileFilter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class MbFileListAdapter implements ListAdapter {
    /**
     * Both formats are overwritten by every constructor call, so all adapters format times with
     * the context of the most recently created one.
     */
    private static DateFormat dateFormat;
    private static DateFormat timeFormat;
    private Context context;
    private ArrayList<MxFile> files;
    private FileFilter fileFilter;
    /**
     * Filled only by addObserver and walked by refresh. Nothing here removes entries.
     */
    private ArrayList<LayoutController> observers = new ArrayList<>();
    private Uri uri;

    /**
     * Keeps the array order. An empty array gives an empty list.
     */
    private static ArrayList<MxFile> toMxFiles(File[] fileArray) {
        ArrayList<MxFile> result = new ArrayList<>();
        for (File file : fileArray) {
            result.add(new MxFile(file));
        }
        return result;
    }

    public MbFileListAdapter(Context context, Uri uri) {
        this.uri = uri;
        this.files = new ArrayList<>();
        this.context = context;
        dateFormat = android.text.format.DateFormat.getMediumDateFormat(this.context);
        timeFormat = android.text.format.DateFormat.getTimeFormat(this.context);
        // The filter must exist before loadFiles runs, because listFiles passes it to decide which
        // entries are kept.
        this.fileFilter = new VisibleFileFilter(this);
        loadFiles();
    }

    private void loadFiles() {
        // File.listFiles returns null when the path is not a readable directory. That case is
        // turned into an empty array, so files becomes an empty list rather than null.
        File[] fileArray = new File(this.uri.getPath()).listFiles(this.fileFilter);
        File[] listed = new File[0];
        if (fileArray != null) {
            listed = fileArray;
        }
        this.files = toMxFiles(listed);
        MxFileComparator sortOrder = new NameComparator();
        // The value set before the switch is always replaced. Values that are not listed,
        // including name order, fall to the default NameComparator.
        switch (MbHomeActivity.getSortOrder()) {
            default:
                sortOrder = new NameComparator();
                break;
            case LAST_VIEWED_BY_ME_DATE:
                sortOrder = new ParentComparator();
                break;
            case MODIFIED_BY_ME_DATE:
                sortOrder = new SourceComparator();
                break;
            case SIZE:
                sortOrder = new SizeComparator();
                break;
            case TYPE:
                sortOrder = new MxFileSortComparator();
                break;
        }
        // Collections.sort is stable, so entries that compare equal keep the order in which
        // listFiles returned them.
        Collections.sort(this.files, sortOrder);
    }

    public final Uri getUri() {
        return this.uri;
    }

    /**
     * Reloads first so that observers asked to refresh see the new list. They are called in the
     * order they were added.
     */
    public final void refresh() {
        loadFiles();
        Iterator<LayoutController> it = this.observers.iterator();
        while (it.hasNext()) {
            it.next().requestRefresh();
        }
    }

    public final void addObserver(LayoutController observer) {
        this.observers.add(observer);
    }

    /**
     * Registrations are dropped, so an AdapterView attached to this adapter is never notified
     * through DataSetObserver.
     */
    @Override
    public final void registerDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public final int getCount() {
        return this.files.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.files.get(position);
    }

    /**
     * Every item reports id 0. This matches hasStableIds returning false.
     */
    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        int iconId;
        MxFile file = this.files.get(position);
        // A recycled view is reused as it is; without one, mb_file_item is inflated with no
        // parent. Either way the row must be a LinearLayout, or the cast fails.
        LinearLayout fileItem = view == null ? (LinearLayout) LayoutInflater.from(this.context).inflate(ResourceIds.layout("mb_file_item"), null) : (LinearLayout) view;
        if (fileItem != null) {
            ImageView icon = (ImageView) fileItem.findViewById(ResourceIds.id("icon_image"));
            // The name is lowercased before each endsWith test, so extension entries can match
            // only if they are written in lowercase.
            String filename = file.getName().toLowerCase();
            // The icon is picked by the first extension group that matches the file name.
            String[] documentExtensions = MbHomeActivity.WORD_EXTENSIONS;
            int length = documentExtensions.length;
            int i = 0;
            // The groups are tried in this order: word, spreadsheet, presentation, PDF and text.
            // Each inner loop runs only after the one around it has run out of entries. For
            // example, "Report.PDF" is checked as "report.pdf". If no word, spreadsheet or
            // presentation entry matches and a PDF entry does, the row gets the pdf icon.
            while (true) {
                if (i >= length) {
                    String[] spreadsheetExtensions = MbHomeActivity.SPREADSHEET_EXTENSIONS;
                    int length2 = spreadsheetExtensions.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 >= length2) {
                            String[] presentationExtensions = MbHomeActivity.PRESENTATION_EXTENSIONS;
                            int length3 = presentationExtensions.length;
                            int i3 = 0;
                            while (true) {
                                if (i3 >= length3) {
                                    String[] pdfExtensions = MbHomeActivity.PDF_EXTENSIONS;
                                    int length4 = pdfExtensions.length;
                                    int i4 = 0;
                                    while (true) {
                                        if (i4 >= length4) {
                                            String[] textExtensions = MbHomeActivity.TEXT_EXTENSIONS;
                                            int length5 = textExtensions.length;
                                            int i5 = 0;
                                            while (true) {
                                                if (i5 >= length5) {
                                                    // Reached only when no group matched, for example a
                                                    // name with none of the listed endings.
                                                    iconId = ResourceIds.drawable("unknown");
                                                    break;
                                                } else if (filename.endsWith(textExtensions[i5])) {
                                                    iconId = ResourceIds.drawable("txt");
                                                    break;
                                                } else {
                                                    i5++;
                                                }
                                            }
                                            break;
                                        } else if (filename.endsWith(pdfExtensions[i4])) {
                                            iconId = ResourceIds.drawable("pdf");
                                            break;
                                        } else {
                                            i4++;
                                        }
                                    }
                                    break;
                                } else if (filename.endsWith(presentationExtensions[i3])) {
                                    iconId = ResourceIds.drawable("ppt");
                                    break;
                                } else {
                                    i3++;
                                }
                            }
                            break;
                        } else if (filename.endsWith(spreadsheetExtensions[i2])) {
                            iconId = ResourceIds.drawable("xls");
                            break;
                        } else {
                            i2++;
                        }
                    }
                    break;
                } else if (filename.endsWith(documentExtensions[i])) {
                    iconId = ResourceIds.drawable("doc");
                    break;
                } else {
                    i++;
                }
            }
            icon.setImageResource(iconId);
            ((TextView) fileItem.findViewById(ResourceIds.id("file_name"))).setText(file.getName());
            ((TextView) fileItem.findViewById(ResourceIds.id("file_modified"))).setText(file.getModifiedText(dateFormat, timeFormat));
            // The click and long-click listeners read the MxFile back from this tag.
            fileItem.setTag(file);
        }
        return fileItem;
    }

    @Override
    public final int getViewTypeCount() {
        // Only one row layout exists, so any recycled view passed to getView is an mb_file_item
        // row.
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        return this.files.isEmpty();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Every position reports disabled, in line with areAllItemsEnabled returning false.
     */
    @Override
    public final boolean isEnabled(int position) {
        return false;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

}
