package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quicksheet.Quicksheet;

/**
 * The chooser for a new document: a list of blank templates (the type names DocumentManager
 * createNewFile knows, e.g. "new_document_2007"), each shown by its string resource. Choosing one
 * opens a new document from it. Subclasses narrow the list (initTemplates) or intercept the choice
 * (onTemplateChosen).
 */
public class SearchDialog {
    public final AlertDialog dialog;
    protected final Activity activity;
    protected final DocumentManager documentManager;
    protected String[] templates;

    public SearchDialog(Activity activity, DocumentManager documentManager) {
        this.activity = activity;
        this.documentManager = documentManager;
        initTemplates();
        String[] labels = new String[this.templates.length];
        for (int i = 0; i < labels.length; i++) {
            int id = ResourceIds.getStringId(this.templates[i]);
            labels[i] = id > 0 ? activity.getString(id) : this.templates[i];
        }
        this.dialog = new AlertDialog.Builder(activity)
                .setTitle(ResourceIds.getStringId("new_document"))
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        onTemplateChosen(SearchDialog.this.templates[which]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Fills templates with the blank documents of the activity's editor kind. */
    protected void initTemplates() {
        if (this.activity instanceof Quicksheet) {
            this.templates = new String[]{"new_spreadsheet_2010", "new_spreadsheet_2007", "new_spreadsheet_2003"};
        } else if (this.activity instanceof Quickpoint) {
            this.templates = new String[]{"new_presentation_2010", "new_presentation_2007", "new_presentation_2003"};
        } else {
            this.templates = new String[]{"new_document_2010", "new_document_2007", "new_document_2003", "new_document_txt"};
        }
    }

    /** Opens a new document made from the chosen template. */
    public void onTemplateChosen(String templateName) {
        DocumentManager.openNewDocument(templateName, this.activity);
    }
}
