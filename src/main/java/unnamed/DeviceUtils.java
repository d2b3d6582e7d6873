package unnamed;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;

/**
 * What this device and this edition of the app offer. {@link #initialize(Context)} (called when an
 * activity starts) records the screen class and the launching intent; the other checks answer
 * from that record, from the screen configuration or from the platform version.
 * <p>
 * The editing gates ({@link #isSupported()}, {@link #isEditingSupported()},
 * {@link #isEditingEnabled()}, {@link #canEdit()} ...) say whether the editors of this edition
 * are present; this build is the editor edition, which ships the Word, Sheet and Slides editors
 * (as {@link DocumentActions#isSupported()} also reports). They are not a licence check.
 */
public final class DeviceUtils {

    /** This build contains the document editors (editing, new documents, save, toolboxes). */
    private static final boolean EDITOR_EDITION = true;

    /** Screen-size class of an extra large screen (Configuration.SCREENLAYOUT_SIZE_XLARGE). */
    private static final int SCREENLAYOUT_SIZE_XLARGE = 4;

    private static Context appContext;
    private static Boolean tablet;
    private static boolean embedded;

    private DeviceUtils() {
    }

    /**
     * Records the screen class of the device and whether the activity was opened from the file
     * manager (the value of the openedFromQO extra).
     */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        tablet = isTablet(context.getResources());
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            embedded = ((Activity) context).getIntent().getBooleanExtra("com.lormelio.android.openedFromQO", false);
        }
    }

    /**
     * Whether the screen is tablet sized: an extra large screen, or (from API 13) a smallest
     * width of at least 600dp.
     */
    public static boolean isTablet(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        int size = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (size >= SCREENLAYOUT_SIZE_XLARGE) {
            return true;
        }
        return Build.VERSION.SDK_INT >= 13 && configuration.smallestScreenWidthDp >= 600;
    }

    /** Whether the device is a tablet, as recorded by {@link #initialize(Context)}. */
    public static boolean isTablet() {
        if (tablet == null) {
            return isTablet(Resources.getSystem());
        }
        return tablet;
    }

    /** Whether the screen is at least of the large size class. */
    public static boolean isLargeScreen() {
        Resources resources = appContext != null ? appContext.getResources() : Resources.getSystem();
        return isLargeScreen(resources);
    }

    /** Whether the screen of these resources is at least of the large size class. */
    public static boolean isLargeScreen(Resources resources) {
        return (resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Whether the screen is of the small size class. */
    public static boolean isSmallScreen() {
        Resources resources = appContext != null ? appContext.getResources() : Resources.getSystem();
        return (resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /** Whether the screen has no touch input, so long presses cannot start editing. */
    public static boolean isTouchDisabled(Resources resources) {
        return resources.getConfiguration().touchscreen == Configuration.TOUCHSCREEN_NOTOUCH;
    }

    /** Whether the platform has the native action bar (API 11). */
    public static boolean hasNativeActionBar() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /** Whether the platform is Ice Cream Sandwich or later, where the autofill handle is shown. */
    public static boolean isAutofillSupported() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /** Whether the platform offers immersive full-screen mode (API 19). */
    public static boolean supportsImmersiveMode() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /** Whether the primary storage is built into the device rather than a removable card. */
    public static boolean hasInternalStorage() {
        return Build.VERSION.SDK_INT >= 11 && Environment.isExternalStorageEmulated();
    }

    /** Whether the file manager uses its own static action bar (tablet screens). */
    public static boolean useStaticActionBar(Resources resources) {
        return isTablet(resources);
    }

    /** Whether the slides editor shows the slide list beside the slide (tablet screens). */
    public static boolean hasSlideList(Resources resources) {
        return isTablet(resources);
    }

    /** Whether the multi-document view (several open documents on a tablet) is available. */
    public static boolean isMdvEnabled() {
        return hasNativeActionBar() && isTablet();
    }

    /** Whether documents can be opened side by side in the multi-document view. */
    public static boolean isMultiDocumentSupported() {
        return isMdvEnabled();
    }

    /** Whether an editor runs as one document of the multi-document view. */
    public static boolean isMultiDocSupported() {
        return isMdvEnabled();
    }

    /** Whether a document opened from the file manager can switch to the other open documents. */
    public static boolean supportsDocumentSwitching() {
        return isMdvEnabled();
    }

    /** Whether an opened document brings its existing editor task to the front. */
    public static boolean reuseExistingTask() {
        return isMdvEnabled();
    }

    /** Whether the current editor was opened from the file manager of this app. */
    public static boolean isEmbedded() {
        return embedded;
    }

    /** Whether a Google account is on the device, so Google Drive storage can be used. */
    public static boolean isDriveEnabled() {
        return appContext != null && AccountManager.get(appContext).getAccountsByType("com.google").length > 0;
    }

    /** Whether the editing features (new, format, save, keyboard, auto save/restore) exist. */
    public static boolean isSupported() {
        return EDITOR_EDITION;
    }

    /** Whether this device runs the editors. */
    public static boolean isSupportedDevice() {
        return EDITOR_EDITION;
    }

    /** Whether documents can be edited (sheet and slide editing, the filmstrip's edit actions). */
    public static boolean isEditingSupported() {
        return EDITOR_EDITION;
    }

    /** Whether the editing toolboxes and format panels are built. */
    public static boolean isEditingEnabled() {
        return EDITOR_EDITION;
    }

    /** Whether a newly opened document starts editable rather than read-only. */
    public static boolean canEdit() {
        return EDITOR_EDITION;
    }

    /** Whether the editors are enabled once a document is loaded. */
    public static boolean isEnabled() {
        return EDITOR_EDITION;
    }

    /** Whether the editor actions (such as zoom) go through the undo manager. */
    public static boolean isEditorMode() {
        return EDITOR_EDITION;
    }

    /** Whether the cell mini toolbar and other editing helpers of the sheet editor are shown. */
    public static boolean isFeatureEnabled() {
        return EDITOR_EDITION;
    }

    /** Whether slides can be inserted. */
    public static boolean hasFeature() {
        return EDITOR_EDITION;
    }

    /** Whether the drag toolbox of the editors is available. */
    public static boolean isToolboxSupported() {
        return EDITOR_EDITION;
    }

    /** Whether spelling suggestions are offered while editing. */
    public static boolean isSpellCheckSupported() {
        return EDITOR_EDITION;
    }

    /** Whether edited documents are saved and restored automatically. */
    public static boolean isAutoRestoreSupported() {
        return EDITOR_EDITION;
    }

    /** Whether the sheets bar ends with the tab that adds a sheet. */
    public static boolean hasTrailingTab() {
        return EDITOR_EDITION;
    }

    /** Whether the discard-changes dialog is shown before an edited document is reopened. */
    public static boolean isDialogSupported() {
        return EDITOR_EDITION;
    }

    /** Whether the file manager can create new files. */
    public static boolean canCreateNewFiles() {
        return EDITOR_EDITION;
    }

    /** Whether new documents can be created. */
    public static boolean canCreateNewDocuments() {
        return EDITOR_EDITION;
    }

    /** Whether the "new document" entry is offered. */
    public static boolean supportsNewDocument() {
        return EDITOR_EDITION;
    }

    /** Whether new documents get numbered names (Document1, Document2 ...) from a stored counter. */
    public static boolean useNumberedNames() {
        return EDITOR_EDITION;
    }
}
