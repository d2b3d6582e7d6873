/*
 * A SearchDialog variant offering two new-document templates. A chosen template goes to the base
 * class unless isDocumentDirty is true and the device is not embedded. In that case the name is
 * stored on the activity and onFinishAction(2) is called instead.
 */
package unnamed;

import android.app.Activity;

import com.qo.android.quickword.Quickword;

public final class NewFileDialog extends SearchDialog {
    public NewFileDialog(Activity activity, DocumentManager documentManager) {
        super(activity, documentManager);
        AppLog.logVerbose("TESTPOINT: QW create new file dialog is shown");
    }

    @Override
    protected final void initTemplates() {
        this.templates = new String[]{"new_document_2010", "new_document_2007"};
    }

    @Override
    public final void onTemplateChosen(String templateName) {
        boolean isDirty = ((Quickword) activity).isDocumentDirty() && !DeviceUtils.isEmbedded();
        if (isDirty) {
            ((Quickword) activity).setDocumentName(templateName);
            ((Quickword) activity).onFinishAction(2);
        } else {
            super.onTemplateChosen(templateName);
        }
    }
}
