/*
 * Turns a click in the image menu into an insertion: a label equal to the gallery string starts
 * insertion from the gallery, any other label starts insertion from the camera, and the menu
 * closes in both cases.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickpoint.Quickpoint;

final class InsertImageMenuListener implements DialogInterface.OnClickListener {
    private InsertImageMenu menu;
    private String[] labels;
    private Quickpoint qp;

    InsertImageMenuListener(InsertImageMenu menu, String[] labels, Quickpoint qp) {
        this.menu = menu;
        this.labels = labels;
        this.qp = qp;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(this.labels[which].equals(this.qp.getString(ResourceIds.getStringId("insert_from_gallery")))) {
            this.qp.insertFromGallery();
        } else {
            this.qp.insertFromCamera();
        }

        this.menu.dialog.dismiss();
    }
}
