/*
 * When search closes, dismisses the activity's new-file menu if it exists and is showing;
 * otherwise does nothing.
 */
package unnamed;

import com.lormelio.mx.tablet.FileManagerActivity;

public final class SearchCloseListener implements CloseListener {
    private FileManagerActivity activity;

    public SearchCloseListener(FileManagerActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClose() {
        if (FileManagerActivity.getNewFileMenu(this.activity) != null && FileManagerActivity.getNewFileMenu(this.activity).isVisible()) {
            FileManagerActivity.getNewFileMenu(this.activity).dismiss();
        }
    }
}
