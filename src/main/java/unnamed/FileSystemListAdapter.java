/*
 * Feeds an expandable list in which each group is a FileSystemInfo and the children are that file
 * system's recent files; in read-only mode, files with the no_write permission are filtered out.
 * One bindView builds every row, and childPosition -1 marks a group header. A header is either a
 * create-new-document row, when the info's type is TYPE_NONE, or a file system row whose icon
 * depends on its type. The selected and opened positions are set through setters that trigger a
 * redraw, and applyBackground reads them while binding. Thumbnails for other file system types
 * load through the manager into a static bitmap cache that all adapters share.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormelio.mx.RequestImageView;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FileSystemListAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {
    /**
     * Created by the first adapter constructed and shared by all later ones; it is keyed by file
     * system Uri and handed to the thumbnail loader to fill.
     */
    private static HashMap<Uri, Bitmap> bitmapCache;

    /**
     * Chooses the icon and label of the create-new row: 0, 1 or 2. Any other value sets neither.
     */
    private int newDocumentType = -1;
    /**
     * Together with selectedChild, marks the highlighted row; -1 means no selection, and a child
     * of -1 with a group set means the group header itself.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;
    /**
     * Group whose header gets the to-open background, which takes priority over the selected
     * background; -1 means none.
     */
    private int openedGroup = -1;

    private FileSystemManager fileSystemManager;
    private FileSystemInfo[] fileSystemInfos;
    /**
     * When true, child lists hide files with the no_write permission and the remote account action
     * menu is disabled.
     */
    private boolean readOnly;

    public FileSystemListAdapter(FileSystemManager fileSystemManager, FileSystemInfo[] fileSystemInfos, int _newDocumentType, boolean readOnly) {
        this.fileSystemManager = fileSystemManager;
        this.fileSystemInfos = fileSystemInfos;
        this.newDocumentType = _newDocumentType;
        this.readOnly = readOnly;
        if (bitmapCache == null) {
            bitmapCache = new HashMap<Uri, Bitmap>();
        }
    }

    /**
     * Reuses convertView when one is given, otherwise inflates. Both header branches use the same
     * layout, so a recycled header may come from the other branch; that is why each branch resets
     * the tag, the account name and the action menu. If the child lookup returns null, view stays
     * null and null is returned.
     */
    private View bindView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        View view = null;

        FileSystemInfo fsi = this.fileSystemInfos[groupPosition];
        if (childPosition != -1) {
            // child
            MxFile file = (MxFile) getChild(groupPosition, childPosition);
            if (file != null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                int layoutId = ResourceIds.getLayout("fs_item_view_child");
                view = convertView != null ? convertView : inflater.inflate(layoutId, null);
                RequestImageView imageView = (RequestImageView) view.findViewById(ResourceIds.getId("file_system_icon"));
                FileSystem fs = this.fileSystemManager.getFileSystem(file.getUri());
                if (fs != null) {
                    // A value of -1 means the file system has no icon for this name, and the image
                    // is left as it was.
                    int id = fs.getTypeIcon(file.getFileName());
                    if (id != -1) {
                        imageView.setImageResource(id);
                    }
                }

                TextView textView = (TextView) view.findViewById(ResourceIds.getId("file_system_name"));
                textView.setText(file.getName());

                applyBackground(view, parent, groupPosition, childPosition);
                
                // Child rows never show an account name.
                view.findViewById(ResourceIds.getId("file_system_account_name")).setVisibility(View.GONE);
            }
        } else if (fsi.m_indexToSort == FileSystemInfo.TYPE_NONE) {
            // create new document
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // A TYPE_NONE group stands for the create-new-document entry, not for a real file
            // system.
            int layoutId = ResourceIds.getLayout("fs_item_view");
            
            view = convertView != null ? convertView : inflater.inflate(layoutId, null);
            
            RequestImageView imageView = (RequestImageView) view.findViewById(ResourceIds.getId("file_system_icon"));
            TextView textView = (TextView) view.findViewById(ResourceIds.getId("file_system_name"));
            // cancel other request on the same view
            imageView.cancelRequest();
            // The action menu appears only for removable remote accounts, so it is hidden here in
            // case a recycled view had it shown.
            LinearLayout actionMenu = (LinearLayout) view.findViewById(ResourceIds.getId("file_system_action"));
            if(actionMenu != null) {
                actionMenu.setVisibility(View.GONE);
            }
            applyBackground(view, parent, groupPosition, childPosition);
            
            switch(this.newDocumentType) {
            case 0:
                imageView.setImageResource(ResourceIds.getDrawable("icon_quickword"));
                textView.setText(ResourceIds.getString("app_screen_create_new_document"));
                break;
            case 1:
                imageView.setImageResource(ResourceIds.getDrawable("icon_quickpoint"));
                textView.setText(ResourceIds.getString("app_screen_create_new_presentation"));
                break;
            case 2:
                imageView.setImageResource(ResourceIds.getDrawable("icon_quicksheet"));
                textView.setText(ResourceIds.getString("app_screen_create_new_spreadsheet"));
                break;
            }
            view.findViewById(ResourceIds.getId("file_system_account_name")).setVisibility(View.GONE);
            // This tag marks the create-new row; the file system branch clears it so a recycled
            // view does not keep it.
            view.setTag("create_new_document_tag");
        } else {
            // file system
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layoutId = ResourceIds.getLayout("fs_item_view");
            view = convertView != null ? convertView : inflater.inflate(layoutId, null);

            TextView textView = (TextView) view.findViewById(ResourceIds.getId("file_system_name"));
            textView.setText(fsi.getName(parent.getContext()));
            TextView textViewAccountName = (TextView) view.findViewById(ResourceIds.getId("file_system_account_name"));
            // The second line shows the account's display name only when the info has an account,
            // and is hidden otherwise.
            if (fsi.m_account != null) {
                textViewAccountName.setVisibility(View.VISIBLE);
                textViewAccountName.setText(fsi.m_account.getDisplayName(parent.getContext()));
            } else {
                textViewAccountName.setVisibility(View.GONE);
            }
            
            applyBackground(view, parent, groupPosition, childPosition);

            RequestImageView imageView = (RequestImageView) view.findViewById(ResourceIds.getId("file_system_icon"));

            // cancel other request on the same view
            imageView.cancelRequest();
            
            LinearLayout actionMenu = (LinearLayout) view.findViewById(ResourceIds.getId("file_system_action"));
            if(actionMenu != null) {
                actionMenu.setVisibility(View.GONE);
            }

            // The icon is picked by type: cloud uses a fixed drawable, while local, remote and
            // external use the info's own icon, or a type default when getIconResId returns -1.
            if (fsi.m_indexToSort == FileSystemInfo.TYPE_CLOUD) {
                imageView.setImageResource(ResourceIds.getDrawable("recent_documents"));
            } else if (fsi.m_indexToSort == FileSystemInfo.TYPE_LOCAL) {
                int resId = fsi.getIconResId();
                imageView.setImageResource(resId == -1 ?
                    ResourceIds.getDrawable("sd_card") : resId);
            } else if (fsi.m_indexToSort == FileSystemInfo.TYPE_REMOTE) {
                int resId = fsi.getIconResId();
                imageView.setImageResource(resId == -1 ?
                    ResourceIds.getDrawable("gdocs_service_icon") : resId);
                // For remote entries the menu is shown only when the account reports it can be
                // removed, and it is disabled in read-only mode. A new listener is attached on
                // every bind.
                if(actionMenu != null && fsi.m_account.isRemovable(parent.getContext())) {
                    actionMenu.setVisibility(View.VISIBLE);
                    actionMenu.setEnabled(!this.readOnly);
                    AccountMenuClickListener listener = new AccountMenuClickListener(fsi);
                    actionMenu.setOnClickListener(listener);
                    listener.dismissMenu();
                }
            } else if (fsi.m_indexToSort == FileSystemInfo.TYPE_EXTERNAL) {
                int resId = fsi.getIconResId();
                imageView.setImageResource(resId == -1 ?
                    ResourceIds.getDrawable("tbl_folder_search") : resId);
            } else {
                // Other types use a thumbnail. On a cache miss the image is cleared and the load
                // request is stored on the view, where a later bind cancels it; on a hit the
                // cached bitmap is shown.
                Bitmap bitmap = bitmapCache.get(fsi.m_uri);
                if (bitmap == null) {
                    imageView.setImageBitmap(null);
                    imageView.setRequest(this.fileSystemManager.loadThumbnail(fsi, imageView, bitmapCache, fsi.m_uri));
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
            
            view.setTag(null); // reset the tag
        }

        return view;
    }

    /**
     * Order of priority: the opened group's header, then the selected child, then the selected
     * group header (selectedChild -1), else the background is cleared for recycled views. Example:
     * with openedGroup 2, selectedGroup 2 and selectedChild -1, the header of group 2 gets the
     * to-open background, not the selected one.
     */
    private void applyBackground(View view, ViewGroup parent, int groupPosition, int childPosition) {
        if(this.openedGroup == groupPosition && childPosition == -1) {
            Drawable background = parent.getResources().getDrawable(ResourceIds.getDrawable("tbl_folder_to_open_background"));
            KeyListeners.setBackground(view, background);
        } else if(groupPosition != -1 && childPosition != -1 && this.selectedGroup == groupPosition && this.selectedChild == childPosition) {
            Drawable background = parent.getResources().getDrawable(ResourceIds.getDrawable("selected_file_bkg"));
            KeyListeners.setBackground(view, background);
        } else if(groupPosition != -1 && childPosition == -1 && this.selectedGroup == groupPosition && this.selectedChild == -1) {
            Drawable background = parent.getResources().getDrawable(ResourceIds.getDrawable("selected_file_bkg"));
            KeyListeners.setBackground(view, background);
        } else {
            KeyListeners.setBackground(view, null);
        }
    }

    /**
     * Called by both getChild and getChildrenCount, so the list is rebuilt on every call, and
     * child positions index the filtered list. The result starts as an empty array, so it is never
     * null. fs is used without a check, so every info's Uri must map to a file system.
     */
    private MxFile[] loadFiles(int groupPosition) {
        MxFile files[] = new MxFile[0];
        FileSystemInfo fsi = this.fileSystemInfos[groupPosition];
        FileSystem fs = fileSystemManager.getFileSystem(fsi.m_uri);
        if (fs.getRecentFiles() != null && fs.getRecentFiles().length > 0) {
            // Read-only mode keeps only files without the no_write permission. For example, with
            // three recent files of which one has no_write, there are two children at positions 0
            // and 1.
            if (this.readOnly) {
                List<MxFile> _files = new ArrayList<MxFile>();
                for(MxFile file : fs.getRecentFiles()) {
                    if(!file.hasPermission("no_write")) {
                        _files.add(file);
                    }
                }
                
                files = _files.toArray(new MxFile[] {});
            } else {
                files = fs.getRecentFiles();
            }
        }
        return files;
    }

    /**
     * Both setters call notifyDataSetChanged so visible rows are rebound and applyBackground picks
     * up the new state.
     */
    public final void setOpenedGroup(int openedGroup) {
        this.openedGroup = openedGroup;
        this.notifyDataSetChanged();
    }

    public final void setSelectedPosition(int group, int child) {
        this.selectedGroup = group;
        this.selectedChild = child;
        this.notifyDataSetChanged();
    }

    public final FileSystemInfo[] getFileSystemInfos() {
        return fileSystemInfos;
    }

    // The implementation of ExpandableListAdapter

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Returns null when childPosition is past the end of the freshly loaded list.
        MxFile files[] = loadFiles(groupPosition);
        return (files != null && childPosition < files.length) ?
                files[childPosition] : null;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        return bindView(groupPosition, childPosition, convertView, parent);
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        final MxFile[] files = loadFiles(groupPosition);
        return files.length;
    }

    @Override
    public final long getCombinedChildId(long groupId, long childId) {
        // Every combined id is 0, for children and groups alike.
        return 0;
    }

    @Override
    public final long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return fileSystemInfos[groupPosition];
    }

    @Override
    public final int getGroupCount() {
        return fileSystemInfos.length;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // A group header is bound as childPosition -1.
        return bindView(groupPosition, -1, convertView, parent);
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    @Override
    public final void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public final void onGroupExpanded(int groupPosition) {
    }
}
