/*
 * Forwards a toolbox item click to the activity's menu handling, passing the clicked position as
 * the menu item.
 */
package unnamed;

import com.lormelio.mx.tablet.FileManagerActivity;

public final class TabletToolboxItemClickListener implements OnToolboxItemClickListener {
    private FileManagerActivity activity;

    public TabletToolboxItemClickListener(FileManagerActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onItemClick(int position) {
        this.activity.handleMenuItem(position);
    }
}
