/*
 * Save-as button handler that asks the save-as controller to confirm the rename, but only while
 * the file is not yet saved.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.tablet.FileManagerActivity;

public final class TabletSaveAsClickListener implements View.OnClickListener {
    private FileManagerActivity activity;

    public TabletSaveAsClickListener(FileManagerActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public final void onClick(View view) {
        // Once the file is saved, further clicks do nothing.
        if (!FileManagerActivity.isFileSaved(activity)) {
            FileManagerActivity.getSaveAsController(activity).confirmRename();
        }
    }
}
