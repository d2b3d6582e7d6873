/*
 * Carries out document commands for an activity: creating new documents from bundled raw
 * templates, opening them, showing properties, help, about, go-to and file-manager dialogs, and
 * pinning files to a home widget. createNewFile maps a type key or MIME type to a template and a
 * file name, copies the template into the prototypes directory on a background task and waits for
 * it. openNewDocument then either opens that file or returns it to the caller as a result.
 * Instance methods use the held context, and several of them cast it to OfficeActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickword.Quickword;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

public class DocumentManager {
    protected Context context;

    public DocumentManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the file for a new document of the given type, copying the bundled
     * template into it unless the file already exists.
     */
    public static File createNewFile(String type, Activity activity) {
        String fileName = null;
        String template;
        // Each branch picks a raw template and a name; several types share a counter key, so for
        // example the 2010 and 2007 spreadsheet names draw numbers from the same xlsxCounter.
        if (type.equals("new_spreadsheet_2010")) {
            template = "blank2010_xlsx";
            fileName = newFileName(activity, "xlsxCounter", "new_xls", ".xlsx", " 2010.xlsx");
        } else if (type.equals("new_spreadsheet_2007") || type.equals(FileTypes.mimeTypeFromName("xlsx"))) {
            template = "blank2007_xlsx";
            fileName = newFileName(activity, "xlsxCounter", "new_xls", ".xlsx", " 2007.xlsx");
        } else if (type.equals("new_spreadsheet_2003") || type.equals(FileTypes.mimeTypeFromName(".xls"))) {
            template = "blank2003_xls";
            fileName = newFileName(activity, "xlsCounter", "new_xls", ".xls", ".xls");
        } else if (type.equals("new_document_2003") || type.equals(FileTypes.mimeTypeFromName(".doc"))) {
            template = "blank2003_doc";
            fileName = newFileName(activity, "docCounter", "new_doc", ".doc", ".doc");
        } else if (type.equals("new_document_2007") || type.equals(FileTypes.mimeTypeFromName(".docx"))) {
            template = "blank2007_docx";
            fileName = newFileName(activity, "docxCounter", "new_doc", ".docx", " 2007.docx");
        } else if (type.equals("new_document_2010")) {
            // A 2010 document reuses the 2007 docx template and differs only in the name suffix.
            template = "blank2007_docx";
            fileName = newFileName(activity, "docxCounter", "new_doc", ".docx", " 2010.docx");
        } else if (type.equals("new_document_txt") || type.equals(FileTypes.mimeTypeFromName(".txt"))) {
            template = "blank_txt";
            fileName = newFileName(activity, "txtCounter", "new_doc", ".txt", ".txt");
        } else if (type.equals("new_presentation_2010")) {
            template = "blank2007_pptx";
            fileName = newFileName(activity, "pptxCounter", "new_ppt", ".pptx", " 2010.pptx");
        } else if (type.equals("new_presentation_2007") || type.equals(FileTypes.mimeTypeFromName(".pptx"))) {
            template = "blank2007_pptx";
            fileName = newFileName(activity, "pptxCounter", "new_ppt", ".pptx", " 2007.pptx");
        } else if (type.equals("new_presentation_2003") || type.equals(FileTypes.mimeTypeFromName(".ppt"))) {
            template = "blank2003_ppt";
            fileName = newFileName(activity, "pptCounter", "new_ppt", ".ppt", ".ppt");
        } else {
            // An unmatched type leaves both template and fileName null.
            template = null;
        }
        String directory = TempStorage.getPrototypesDir();
        File file = new File(directory + File.separator + fileName);
        // An existing file is returned as it is, without copying; when names are not numbered,
        // repeated calls for one type therefore return the same file.
        if (!file.exists()) {
            InputStream stream = activity.getResources().openRawResource(ResourceIds.getRawId(template));
            try {
                // get() blocks until the copy ends. On interruption or failure the error is logged
                // and the incomplete file is deleted, so the returned file does not exist.
                new StreamToFileTask(stream, file).execute(new Void[0]).get();
            } catch (InterruptedException e) {
                AppLog.logException("InterruptedException in AsyncTask ", e);
                file.delete();
            } catch (ExecutionException e) {
                AppLog.logException("ExecutionException in AsyncTask ", e);
                file.delete();
            }
        }
        return file;
    }

    /**
     * Builds the name of a new file; where numbered names are used, the stored
     * counter is increased and appended to the base name.
     */
    private static String newFileName(Activity activity, String counterKey, String nameKey, String extension, String plainSuffix) {
        if (DeviceUtils.useNumberedNames()) {
            int count = IoUtils.loadIntPreference(activity, counterKey, 0);
            String baseName = activity.getString(ResourceIds.getStringId(nameKey));
            // For example, a stored count of 4 gives the base name followed by 5 and the
            // extension, and 5 is saved as the new count.
            int next = count + 1;
            String name = baseName + next + extension;
            IoUtils.putKeyValue(activity, counterKey, next);
            return name;
        }
        // Without numbering the name is the base name plus the plain suffix, such as " 2007.docx".
        return activity.getString(ResourceIds.getStringId(nameKey)) + plainSuffix;
    }

    public static void openNewDocument(String type, Activity activity) {
        // Multi-document activities get updateAsrState(true) before the new file is created.
        if (((OfficeActivity) activity).isMultiDocumentIntent()) {
            ((OfficeActivity) activity).updateAsrState(true);
        }
        File createNewFile = createNewFile(type, activity);
        // A failed copy deletes the file, so nothing is opened in that case.
        if (!createNewFile.exists()) {
            return;
        }
        Intent intent = new Intent();
        Uri fromFile = Uri.fromFile(createNewFile);
        // The MIME type is derived from the extension in the file name.
        intent.setDataAndType(fromFile, FileTypes.mimeTypeOfFileName(fromFile.getLastPathSegment()));
        intent.putExtra("documentPath", createNewFile.getPath());
        // The launch flag that isStandalone checks is copied to the new intent when present.
        if (activity.getIntent().hasExtra("com.lormelio.android.openedFromQO")) {
            intent.putExtra("com.lormelio.android.openedFromQO", true);
        }
        // When isOpenedFromLormelio holds, the file opens directly; otherwise the intent goes
        // back as result code 3 and the activity finishes.
        if (DocumentOpener.isOpenedFromLormelio(activity.getIntent())) {
            new DocumentOpener(activity).openUri(createNewFile.getPath(), 2, intent);
            return;
        }
        activity.setResult(3, intent);
        activity.finish();
    }

    public final void showAboutDialog() {
        IoUtils.createAboutDialog(this.context).show();
        AppLog.logVerbose("TESTPOINT: About dialog shown!");
    }

    public final void showDocumentInfo(Activity activity) {
        if ((this.context instanceof OfficeActivity) && ((OfficeActivity) this.context).isMultiDocumentIntent()) {
            ((OfficeActivity) this.context).updateAsrState(true);
        }
        // Opens the file manager filtered by the activity's own file types, or by PDF extensions
        // for activities that are not an OfficeActivity.
        IoUtils.openFileManager(activity, true, activity instanceof OfficeActivity ? ((OfficeActivity) activity).getFileTypes() : FileTypes.pdfExtensions());
    }

    public final void processDocument(Uri uri, String title, String name, String mimeType) {
        File file = null;
        UriUtils.initialize(this.context);
        DocumentProperties documentProperties = new DocumentProperties(name, mimeType);
        int size = 0;
        InputStream inputStream = null;
        try {
            inputStream = this.context.getContentResolver().openInputStream(uri);
            // Size comes from the file channel, so a stream that is not a FileInputStream throws
            // here; the error is logged, size stays 0 and file stays null because the scheme check
            // is skipped.
            size = (int) ((FileInputStream) inputStream).getChannel().size();
            if ("file".equals(uri.getScheme())) {
                file = new File(uri.getPath());
            }
        } catch (Exception e) {
            AppLog.logThrowable(e);
        } finally {
            if (inputStream != null) {
                try {
                    // A failure to close is ignored.
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        try {
            // The properties are shown even after a read failure, using whatever file and size
            // were gathered.
            new PropertiesLoader(this.context, file, documentProperties, size, title).showProperties();
        } catch (Exception e) {
            AppLog.logException("processProperties: ", e);
        }
    }

    public final void pinToHomeWidget(Uri uri, String packageName, String name, String mimeType, String modified, Long size) {
        Intent intent = new Intent();
        // The explicit intent targets the widget activity class inside the given package, with the
        // file details as extras.
        intent.setClassName(packageName, "com.qo.android.widgets.homewidget.WidgetFileActivity");
        intent.putExtra("com.lormelio.android.DestinationUri", uri);
        intent.putExtra("com.lormelio.android.DestinationName", name);
        intent.putExtra("com.lormelio.android.DestinationMimeType", mimeType);
        intent.putExtra("com.qo.android.widgets.homewidget.EXTRA_FILE_SIZE", size);
        intent.putExtra("com.qo.android.widgets.homewidget.EXTRA_FILE_MODIFIED", modified);
        this.context.startActivity(intent);
    }

    public final void showPropertiesDialog(File file, FileProperties fileProperties, long size, String title) {
        try {
            new PropertiesLoader(this.context, file, fileProperties, size, title).showProperties();
            AppLog.logVerbose("TESTPOINT: Properties dialog shown!");
        } catch (Exception e) {
            AppLog.logThrowable(e);
        }
    }

    public final void openHelp() {
        Context context = this.context;
        try {
            // The help address is a string resource with SupportInfo's suffix appended; any
            // Throwable from building or launching the intent is only logged.
            ActivityLauncher.launch(context, Intent.getIntent(context.getResources().getString(ResourceIds.getStringId("QO_HELP_URL")) + SupportInfo.urlSuffix()));
        } catch (Throwable e) {
            AppLog.logThrowable(e);
        }
    }

    public final void showGotoDialog(final Activity activity) {
        GotoDialog gotoDialog = new GotoDialog(activity, new OfficeDismissListener(this, activity));
        // The dialog may be null, in which case nothing is shown.
        if (gotoDialog.dialog != null) {
            // Shown before the lookups so the dialog's button and input views exist.
            gotoDialog.dialog.show();
            Button button = (Button) gotoDialog.dialog.findViewById(android.R.id.button1);
            // The positive button starts disabled; DialogTextWatcher receives it so typing can
            // change that.
            button.setEnabled(false);
            gotoDialog.inputField = (EditText) gotoDialog.dialog.findViewById(ResourceIds.getViewId("dlg_goto_field"));
            // A listener set on the button itself takes over its click handling from the dialog.
            button.setOnClickListener(new DialogClickListener(gotoDialog));
            gotoDialog.inputField.requestFocus();
            gotoDialog.inputField.addTextChangedListener(new DialogTextWatcher(gotoDialog, button));
            // The field gets focus and the soft keyboard opens for immediate input.
            IoUtils.showKeyboard(gotoDialog.inputField);
        }
    }

    protected final void keepScreenOn() {
        // Requires the context to be an OfficeActivity.
        IoUtils.keepScreenOn(((OfficeActivity) this.context).getWindow());
    }

    public void showSettingsDialog(Activity activity) {
        // The Word editor offers its own templates and first asks to finish a changed document.
        if (activity instanceof Quickword) {
            new NewFileDialog(activity, this).dialog.show();
            return;
        }
        // Any other activity gets a SearchDialog bound to this manager.
        new SearchDialog(activity, this).dialog.show();
    }
}
