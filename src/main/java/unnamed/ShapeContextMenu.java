/*
 * Long-press menu for a slide that offers inserting a slide or removing this one, with items added
 * only on devices that are not tablets. A click is matched by label text against the labels stored
 * in the constructor, and show does nothing when no items were added.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.qo.android.quickpoint.Quickpoint;

import java.util.ArrayList;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Slide;

public final class ShapeContextMenu
    implements DialogInterface.OnClickListener
{

    public ShapeContextMenu(Quickpoint quickpoint1, AbstractSlide slide1)
    {
        quickpoint = quickpoint1;
        slide = slide1;
        insertLabel = quickpoint1.getString(ResourceIds.getStringId("insert_slide"));
        removeLabel = quickpoint1.getString(ResourceIds.getStringId("remove_slide"));
        ArrayList arraylist = new ArrayList();
        if(!DeviceUtils.isTablet(quickpoint1.getResources()))
        {
            quickpoint1.getSlideDocumentRef();
            arraylist.add(insertLabel);
            arraylist.add(removeLabel);
        }
        menuItems = (String[])arraylist.toArray(new String[arraylist.size()]);
        // The dialog is titled with the host's file name and is created even when the item list is
        // empty.
        dialog = (new AlertDialog.Builder(quickpoint1)).setItems(menuItems, this).setTitle(quickpoint1.fileName).create();
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Matches the clicked entry by its label text rather than by its position.
        String s = menuItems[i];
        if(s.equals(insertLabel))
            quickpoint.insertSlide(((Slide)slide).getSlideNumber(), null);
        else
        if(s.equals(removeLabel))
            quickpoint.deleteSlideWithConfirm(((Slide)slide).getSlideNumber());
        dialog.dismiss();
    }

    public final void show()
    {
        // On tablets menuItems is empty, so no menu appears and nothing is logged.
        if(dialog != null && menuItems.length > 0)
        {
            dialog.show();
            AppLog.logVerbose("TESTPOINT: longpress menu appears");
        }
    }

    private final String insertLabel;
    private final Dialog dialog;
    private final String menuItems[];
    private final Quickpoint quickpoint;
    private final String removeLabel;
    private final AbstractSlide slide;
}
