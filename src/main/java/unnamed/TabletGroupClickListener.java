/*
 * Handles a tap on a file system group. It cancels running tasks, opens that file system, expands
 * the group and selects the group row.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.lormelio.mx.tablet.FileManagerActivity;

public final class TabletGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private FileManagerActivity activity;

    public TabletGroupClickListener(FileManagerActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView listView, View view, int pos, long id) {
        // Tasks are cancelled first, so work started for the previous selection does not run
        // alongside the new one.
        activity.cancelTasks();
        FileManagerActivity.clickFileSystem(activity, pos);
        FileManagerActivity.expandGroup(activity, pos);
        if (FileManagerActivity.getListAdapter(activity) != null) {
            // Child position -1 marks the group row itself as selected.
            FileManagerActivity.getListAdapter(activity).setSelectedPosition(pos, -1);
        }
        // Returning true stops ExpandableListView's default expand or collapse handling, so
        // expandGroup above decides what shows.
        return true;
    }
}
