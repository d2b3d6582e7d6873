package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The chooser for a new document from an editor's document menu: a dialog listing the editor's
 * new-document kinds (their string resources named by the item keys, such as
 * "new_presentation_2010"). Choosing one opens a new document of that kind through the launcher.
 */
public abstract class BaseTextAction {

    protected final Activity activity;
    protected final ActionContext actionContext;
    /** The keys of the new-document kinds offered, set by {@link #initItems()}. */
    protected String[] items;
    /** The chooser dialog. */
    public final AlertDialog dialog;

    protected BaseTextAction(Activity activity, ActionContext actionContext) {
        this.activity = activity;
        this.actionContext = actionContext;
        initItems();
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            labels[i] = activity.getString(ResourceIds.getStringResId(items[i]));
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(ResourceIds.getStringResId("new_document"))
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onSelected(items[which]);
                    }
                })
                .create();
    }

    /** Sets {@link #items} to the keys of the new-document kinds this editor offers. */
    protected abstract void initItems();

    /** Opens a new document of the chosen kind through the launcher. */
    public void onSelected(String item) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClassName(activity.getPackageName(), "com.qo.android.lormelio.LormelioDispatcher");
        intent.setDataAndType(Uri.fromFile(new File("")), mimeTypeOf(item));
        intent.putExtra("com.lormelio.android.openedFromQO", true);
        intent.putExtra("com.lormelio.android.NewDocumentType", item);
        intent.putExtra("register_do_not_show", true);
        activity.startActivity(intent);
    }

    /** The MIME type of a new-document kind: the binary format for 2003, else the XML format. */
    private static String mimeTypeOf(String item) {
        boolean binary = item.endsWith("_2003");
        if (item.startsWith("new_presentation")) {
            return binary ? "application/vnd.ms-powerpoint"
                    : "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        }
        if (item.startsWith("new_spreadsheet")) {
            return binary ? "application/vnd.ms-excel"
                    : "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        }
        if (item.startsWith("new_document")) {
            return binary ? "application/msword"
                    : "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        }
        return "";
    }
}
