/*
 * Handles a child row tap in the file system list: it opens that child folder, expands its group
 * and marks the row as selected in the list adapter.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.lormelio.mx.tablet.FileManagerActivity;

public final class FileChildClickListener implements ExpandableListView.OnChildClickListener {
    private FileManagerActivity activity;

    public FileChildClickListener(FileManagerActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView listView, View view, int groupPos, int child, long id) {
        FileManagerActivity.openChildFolder(activity, groupPos, child);
        FileManagerActivity.expandGroup(activity, groupPos);
        // The adapter can be null, so the selection is only set when one exists.
        if (FileManagerActivity.getListAdapter(activity) != null) {
            FileManagerActivity.getListAdapter(activity).setSelectedPosition(groupPos, child);
        }
        // Returning true tells ExpandableListView the click is handled, so its default child click
        // behaviour is skipped.
        return true;
    }
}
