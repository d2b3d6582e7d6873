package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.lormelio.mx.tablet.FileManagerActivity;

/**
 * Same handling as FileChildClickListener: the child is made current, then its group is refreshed.
 */
public final class ChildClickHandler implements ExpandableListView.OnChildClickListener {
    private FileManagerActivity activity;

    public ChildClickHandler(FileManagerActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView listView, View view, int groupPos, int childPos, long id) {
        FileManagerActivity.setCurrentChild(activity, groupPos, childPos);
        FileManagerActivity.updateGroup(activity, groupPos);
        if (FileManagerActivity.getListAdapter(activity) != null) {
            FileManagerActivity.getListAdapter(activity).selectPosition(groupPos, childPos);
        }
        // Returning true consumes the click, so the list does no default handling of it.
        return true;
    }
}
