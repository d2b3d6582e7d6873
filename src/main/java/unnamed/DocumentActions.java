/*
 * Front end for document actions on a PDF viewer activity: saving streams, pinning to a home
 * widget, sharing, the night-mode picker and launch-state checks. Constructing an instance
 * replaces the shared static DocumentManager and writes the static night mode into preferences, so
 * static helpers such as openHelp depend on a prior construction. Save calls build a
 * StreamSaveOperation, let SaveInitializer set it up, and start its task with flags taken from the
 * launching intent. Most launch checks read the intent extras of the activity held as context.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ResultReceiver;
import android.text.format.DateFormat;

import com.qo.android.dialogs.menu.NightModeResultReceiver;
import com.qo.android.quickcommon.PdfActivity;

import java.io.InputStream;
import java.util.Calendar;

public final class DocumentActions {
    /**
     * Shared by all instances and static methods; it stays null until the first constructor call,
     * and each later construction rebinds it to the newest context.
     */
    private static DocumentManager documentManager;
    /**
     * Set through setNightMode and copied into preferences only by the next constructor call.
     */
    private static int nightMode = 0;
    /**
     * canWriteFromIntent and pinDocument cast this without checking, to Activity and PdfActivity,
     * so another context type fails there with a ClassCastException.
     */
    Context context;

    private static Uri pendingUri;

    public static void release() {
    }

    public static void reset() {
    }

    final boolean canWriteFromIntent() {
        return ((Activity) this.context).getIntent().getBooleanExtra("canWrite", false);
    }

    /**
     * These setters store the uri and return a fixed result: true here and in setPendingUri, false
     * in skipPendingUri and clearPendingUri.
     */
    public static boolean markPendingUri(Uri uri) {
        pendingUri = uri;
        return true;
    }

    public static boolean skipPendingUri(Uri uri) {
        pendingUri = uri;
        return false;
    }

    public static boolean clearPendingUri(Uri uri) {
        pendingUri = uri;
        return false;
    }

    public static boolean isSupported() {
        return true;
    }

    public static int setNightMode(int mode) {
        nightMode = mode;
        return mode;
    }

    public DocumentActions(Context context) {
        this.context = context;
        documentManager = new DocumentManager(context);
        if (context instanceof Activity) {
            DeviceUtils.initialize((Activity) context);
        }
        // Only the known night modes are stored; anything else falls back to 0.
        int mode;
        switch (nightMode) {
            case 0:
                mode = 0;
                break;
            case 1:
                mode = 1;
                break;
            case 2:
                mode = 2;
                break;
            default:
                mode = 0;
                break;
        }
        // For example, setNightMode(5) before construction saves 0 under NightMode, which
        // showNightModeMenu then shows as the checked item.
        PrefsHelper.putInt(context, "NightMode", mode);
    }

    public final void saveStream(Uri uri, String fileName, InputStream inputStream, int sourceType, int defaultMode) {
        // Always passes true as the first start flag; saveDocument passes it only for an external
        // uri when the intent grants no write access.
        createSaveOperation(uri, fileName, inputStream, sourceType, defaultMode).startSaving(true, canWriteFromIntent());
    }

    public final void pinDocument(Uri uri) {
        DocumentManager manager = documentManager;
        Context context = this.context;
        String lastModified = ((PdfActivity) this.context).getLastModified();
        // When the activity reports no last-modified text, the current date and time in the
        // device's medium date and time formats are used instead.
        if (lastModified == null || "".equals(lastModified)) {
            lastModified = DateFormat.getMediumDateFormat(context).format(Calendar.getInstance().getTime()) + " " + DateFormat.getTimeFormat(context).format(Calendar.getInstance().getTime());
        }
        String lastPathSegment = uri.getLastPathSegment();
        String packageName = context.getPackageName();
        // The widget entry gets the last path segment as its name and a size of 0.
        manager.pinToHomeWidget(uri, packageName, lastPathSegment, "application/pdf", lastModified, 0L);
        ToastCompat.makeTextToast(context, context.getString(ResourceIds.getStringId("document_pinned"), uri.getLastPathSegment()), 0).show();
    }

    public final void sendPdf(Uri uri) {
        // External uris go out as a plain SEND intent; others open the in-package attachment
        // activity with the uri as data.
        if (UriUtils.isExternalUri(uri)) {
            Intent intent = new Intent("android.intent.action.SEND");
            Uri streamUri = UriUtils.getShareUri(context, uri, "application/pdf");
            if (streamUri != null) {
                intent.putExtra("android.intent.extra.STREAM", streamUri);
            }
            intent.setType("application/pdf");
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // Shown when no activity can handle the SEND intent.
                ToastCompat.makeText(context, ResourceIds.getStringId("mail_account_is_not_configured"), 1).show();
                return;
            }
        }
        Intent attachmentIntent = new Intent();
        attachmentIntent.setClassName(context.getPackageName(), "com.lormelio.mx.SendAttachmentActivity");
        attachmentIntent.setDataAndType(uri, "application/pdf");
        attachmentIntent.putExtra("com.lormelio.android.SourceUri", uri.getLastPathSegment());
        context.startActivity(attachmentIntent);
    }

    public final void showNightModeMenu(ResultReceiver resultReceiver) {
        Context context = this.context;
        NightModeResultReceiver selectAction = new NightModeResultReceiver(this, resultReceiver);
        DialogBuilder dialogBuilder = new DialogBuilder(context);
        dialogBuilder.prepare();
        // The checked item comes from the stored NightMode preference, default 0; the chosen item
        // goes to NightModeListener, which wraps this object and the caller's receiver.
        dialogBuilder.setSingleChoiceItems(context.getResources().getStringArray(ResourceIds.getArrayId("night_modes")), PrefsHelper.getInt(context, "NightMode", 0), new NightModeListener(context, selectAction));
        dialogBuilder.show();
    }

    private BaseSaveTask createSaveOperation(Uri uri, String fileName, InputStream inputStream, int sourceType, int defaultMode) {
        StreamSaveOperation streamSaveOperation = new StreamSaveOperation(this, uri, fileName, sourceType, inputStream, defaultMode);
        SaveInitializer saveInitializer = new SaveInitializer();
        saveInitializer.owner = streamSaveOperation;
        // init() runs on the operation before its task is read and returned.
        saveInitializer.init();
        return saveInitializer.owner.task;
    }

    public final void saveDocument(Uri uri, String fileName, InputStream inputStream, int sourceType, int defaultMode) {
        createSaveOperation(uri, fileName, inputStream, sourceType, defaultMode).startSaving(UriUtils.isExternalUri(uri) && !canWriteFromIntent(), canWriteFromIntent());
    }

    public static void openHelp() {
        documentManager.openHelp();
    }

    public static void showGotoDialog(Activity activity) {
        documentManager.showGotoDialog(activity);
    }

    public static void showDocumentInfo(Activity activity) {
        documentManager.showDocumentInfo(activity);
    }

    public final boolean isEmbedded() {
        return this.context != null && (this.context instanceof Activity) && DocumentOpener.isOpenedFromLormelio(((Activity) this.context).getIntent());
    }

    public final boolean isStandalone() {
        // True when there is no activity or its intent lacks the opened-from extra;
        // isOpenedExternally, canSaveUri and isReadOnlyUri all build on this.
        return this.context == null || !(this.context instanceof Activity) || !((Activity) this.context).getIntent().hasExtra("com.lormelio.android.openedFromQO");
    }

    public final boolean isOpenedExternally(Uri uri) {
        pendingUri = uri;
        return !isStandalone();
    }

    public final boolean canSaveUri(Uri uri) {
        pendingUri = uri;
        // Saving is allowed when isStandalone is false, or when DeviceUtils does not report a
        // supported device.
        return !isStandalone() || !DeviceUtils.isSupportedDevice();
    }

    public final boolean isReadOnlyUri(Uri uri) {
        // True only when isStandalone is false and UriUtils reports the uri as not writable.
        return !isStandalone() && !UriUtils.isWritable(uri);
    }

    public final boolean handleOpenedUri(Uri uri) {
        pendingUri = uri;
        if (isStandalone()) {
            canWriteFromIntent();
        }
        // Always reports the uri as not handled.
        return false;
    }

    public static void processDocument(Uri uri, String title, String name, String mimeType) {
        documentManager.processDocument(uri, title, name, mimeType);
    }

    public static boolean setPendingUri(Uri uri) {
        pendingUri = uri;
        return true;
    }

    public static void showAbout() {
        documentManager.showAboutDialog();
    }
}
