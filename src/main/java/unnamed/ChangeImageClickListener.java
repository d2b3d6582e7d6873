/*
 * Opens the insert-image menu for the Quickpoint screen, after recording which edited shape an
 * inserted image belongs to and whether the menu replaces an existing image.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

public final class ChangeImageClickListener implements View.OnClickListener {

    private Quickpoint quickpoint;

    private boolean changingImage;

    public ChangeImageClickListener(Quickpoint quickpoint) {
        this(quickpoint, false);
    }

    public ChangeImageClickListener(Quickpoint quickpoint, boolean changingImage) {
        this.quickpoint = quickpoint;
        this.changingImage = changingImage;
    }

    @Override
    public final void onClick(View v) {
        // With no edited shape, the previous pending image id is left as it was.
        if (null != Quickpoint.getEditedShape(quickpoint)) {
            Quickpoint.setPendingImageId(quickpoint, Quickpoint.getEditedShape(quickpoint).getShapeId());
        }

        Quickpoint.setChangingImage(quickpoint, changingImage);
        String title = (changingImage == true) ? quickpoint.getString(ResourceIds.getStringId("change_image")) : null;
        InsertImageMenu menu = new InsertImageMenu(quickpoint, title);
        // The dialog is shown only when the menu built one and it offers at least one entry.
        if ((null != menu.dialog) && (menu.items.size() > 0)) {
            menu.dialog.show();
        }

    }

}
