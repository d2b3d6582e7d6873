/*
 * Dialog button handler that drops the name's trailing extension and renames to what remains.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.RenameActivity;

public final class RenameActivityStripExtensionListener implements DialogInterface.OnClickListener {
    private RenameActivity activity;
    private String name;
    private String extension;

    public RenameActivityStripExtensionListener(RenameActivity activity, String name, String extension) {
        this.activity = activity;
        this.name = name;
        this.extension = extension;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Searches the lower-cased name for "." plus extension, so extension must be lower case;
        // e.g. "Photo.JPG" with "jpg" gives "Photo". With no match the index is -1 and substring
        // throws.
        int i = this.name.toLowerCase().lastIndexOf("." + this.extension);
        String name = this.name.substring(0, i);
        RenameActivity.doRename2(this.activity, name);
    }
}
