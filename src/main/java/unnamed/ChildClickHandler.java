/*
 * Handles a child row tap in the file system list: it opens that child folder, expands its group
 * and marks the row as selected in the list adapter.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.lormelio.mx.tablet.FileManagerActivity;

public final class ChildClickHandler implements ExpandableListView.OnChildClickListener {
    private FileManagerActivity activity;

    public ChildClickHandler(FileManagerActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView listView, View view, int groupPos, int childPos, long id) {
        FileManagerActivity.openChildFolder(activity, groupPos, childPos);
        FileManagerActivity.expandGroup(activity, groupPos);
        // The adapter can be null, so the selection is only updated when one exists.
        if (FileManagerActivity.getListAdapter(activity) != null) {
            FileManagerActivity.getListAdapter(activity).setSelectedPosition(groupPos, childPos);
        }
        // Returning true marks the click as handled, so ExpandableListView does not apply its own
        // default action.
        return true;
    }
}
