/*
 * Runs once folder models are ready. It clears the busy state, finds the list group or recent file
 * row whose URI matches the first model's current URI, selects and expands it, then puts all
 * models into the scroll view.
 */
package unnamed;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.tablet.FileHorizontalScrollView;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.util.ArrayList;

public final class SelectItemRunnable implements Runnable {
    private FileManagerActivity activity;
    private ArrayList list;

    public SelectItemRunnable(FileManagerActivity parentActivity, ArrayList files) {
        activity = parentActivity;
        list = files;
    }

    @Override
    public final void run() {
        // Busy state is cleared even when the guard below skips all other work.
        activity.setBusyState(false);
        // Nothing is selected for an empty list or a special folder.
        if (list.size() > 0 && !activity.isSpecialFolder()) {
            // Every element must be a FileListSelection, or the cast throws ClassCastException.
            // Only the first one drives the match.
            FileListSelection origModel = (FileListSelection) list.get(0);
            // The adapter count is read again on each pass. Null infos are skipped.
            for (int i = 0; i < FileManagerActivity.getListView(activity).getAdapter().getCount(); i++) {
                FileSystemInfo info = FileManagerActivity.fileSystemInfoAt(activity, i);
                boolean isInfoGroup = false;
                if (info != null) {
                    if (info.m_uri.equals(origModel.getCurrentUri())) {
                        isInfoGroup = true;
                        // A group URI match selects the group itself, with child position -1.
                        FileManagerActivity.getListAdapter(activity).setSelectedPosition(i, -1);
                    }
                    if (!isInfoGroup) {
                        // With no group match, the recent files of that file system are searched.
                        // Their index j becomes the child position, so the second recent file
                        // gives setSelectedPosition(i, 1).
                        FileSystem fileSystem = activity.getFileSystemRegistry().getFileSystem(info.m_uri);
                        if (fileSystem != null && fileSystem.getRecentFiles() != null) {
                            for (int j = 0; j < fileSystem.getRecentFiles().length; j++) {
                                if (fileSystem.getRecentFiles()[j].getUri().equals(origModel.getCurrentUri())) {
                                    isInfoGroup = true;
                                    FileManagerActivity.getListAdapter(activity).setSelectedPosition(i, j);
                                    break;
                                }
                            }
                        }
                    }
                    // On a match, the group is expanded and becomes the current info. Its name
                    // becomes the first model's query, and the search stops at the first matching
                    // group.
                    if (isInfoGroup) {
                        FileManagerActivity.expandGroup(activity, i);
                        FileManagerActivity.setCurrentInfo(activity, info);
                        origModel.setQuery(FileManagerActivity.getCurrentInfo(activity).getName(activity));
                        break;
                    }
                }
            }

            FileHorizontalScrollView scrollView = FileManagerActivity.getScrollView(activity);
            // Runs whether or not a match was found. The model returned by setFolders becomes the
            // current model.
            FileListSelection model = scrollView.setFolders(list, activity, FileManagerActivity.isInitialLoad(activity), FileManagerActivity.getLastUri(activity));
            activity.setCurrentModel(model);
            // lastUri is cleared once setFolders has used it.
            activity.setLastUri(null);
        }
    }
}
