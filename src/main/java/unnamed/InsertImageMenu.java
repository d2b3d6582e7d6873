/*
 * Builds a list dialog that offers inserting an image from the gallery, and also from the camera
 * when the device reports one. The labels are copied into an array that the click listener uses to
 * turn the chosen entry into an action.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.qo.android.quickpoint.Quickpoint;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class InsertImageMenu {
    /**
     * Labels in display order: gallery always first, then camera only if hasCamera returned true.
     */
    public ArrayList<String> items;
    public Dialog dialog;

    public InsertImageMenu(Quickpoint quickpoint, final String titleText) {
        items = new ArrayList();
        items.add(quickpoint.getString(ResourceIds.getStringId("insert_from_gallery")));

        if (hasCamera(quickpoint)) {
            items.add(quickpoint.getString(ResourceIds.getStringId("insert_from_camera")));
        }

        // The listener receives this snapshot, so later changes to items do not change what a
        // click does.
        final String[] itemsArray = items.toArray(new String[items.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(quickpoint);
        builder.setItems(itemsArray, new InsertImageMenuListener(this, itemsArray, quickpoint));
        dialog = builder.create();

        // With a null title the dialog is left untitled.
        if (titleText != null) {
            dialog.setTitle(titleText);
        }
    }

    // Looks up PackageManager.hasSystemFeature by reflection; assumes a camera if the lookup fails.
    public static final boolean hasCamera(Context context) {
        boolean hasCamera = true;
        PackageManager pm = context.getPackageManager();

        try {
            Method hasSystemFeature = Class.forName("android.content.pm.PackageManager").getDeclaredMethod("hasSystemFeature", new Class[]{String.class});
            // Returns false only when both the rear and the front camera features are reported
            // absent; if either one is present, the result is true.
            if (!((Boolean)hasSystemFeature.invoke(pm, new Object[]{"android.hardware.camera"})).booleanValue()
                    && !((Boolean)hasSystemFeature.invoke(pm, new Object[]{"android.hardware.camera.front"})).booleanValue()) {
                return false;
            }
            hasCamera = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            AppLog.logThrowable(e);
        }

        return hasCamera;
    }
}
