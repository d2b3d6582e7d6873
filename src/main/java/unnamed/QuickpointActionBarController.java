/*
 * Keeps the static action bar's items in step with the document and editing state. The constructor
 * configures the bar's layout, menu provider, selection listener, icons and styles, then calls
 * showHomeMenu to set item visibility (onSizeChanged) and enablement (onFlagChanged). currentMode
 * records which of three menus was last shown. Each show method skips its mode work when that mode
 * is already current, unless forced, and refreshMode replays the current mode with force.
 * hasSelection is computed in showHomeMenu and reused by updateFileMenu. Undo, redo and general
 * refresh updates are queued through the bar's post rather than applied at once.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointActionBarController implements DismissCallback {

    public QOStaticActionBar actionBar;

    public final Quickpoint activity;

    public boolean hasSelection;

    // 0: home menu, 1: slide menu, 2: text menu
    private int currentMode = -1;

    public QuickpointActionBarController(Quickpoint qp) {
        this.activity = qp;

        actionBar = this.activity.getStaticActionBar();
        View root = activity.findViewById(ResourceLookup.getId("qpRootView"));
        actionBar.setCustomView(root);
        IoUtils.inflateMenu(this.activity, actionBar, ResourceLookup.getLayout("quickpoint_static_actionbar"));

        // setup menu
        actionBar.setMenuProvider(new ActionBarMenuProvider(this));

        // setup callbacks
        actionBar.setSelectionListener(new ActionBarSelectionListener(this, qp));

        // setup icons
        actionBar.setLeftIcon(ResourceLookup.getDrawable("ged_actionbar_qo_logo_hd"));
        actionBar.setTitleIcon(ResourceLookup.getDrawable("ged_info_qp_icon"));

        // setup backgrounds
        actionBar.setToolbarBackground(ResourceLookup.getDrawable("ged_actionbar_background"));
        actionBar.setActionModeStyle(ResourceLookup.getDrawable("ged_actionbar_dd_quickpoint_background"));

        // setup other style
        actionBar.setAnchorProvider(new ToolboxLayout(ResourceLookup.getLayout("ged_actionbar_dd_layout"),
                ResourceLookup.getLayout("ged_actionbar_dd_item_layout"),
                ResourceLookup.getDrawable("ged_actionbar_devider"),
                ResourceLookup.getLayout("sm_toolbar_custom_view"),
                ResourceLookup.getDrawable("ged_actionbar_dd_quickpoint_arrow"))
        );
        actionBar.setLeftIconEnabled(true);
        actionBar.setSeparatorsEnabled(true);

        actionBar.buildLayout();
        actionBar.addLayoutListener(new ActionBarLayoutListener(this));
        // currentMode is still -1 here, so the full home-menu setup runs even without force.
        showHomeMenu(false);
    }

    /**
     * Enables the file menu when a document is loaded.
     */
    public final void updateFileMenu() {
        // Reads the hasSelection value last computed by showHomeMenu, not the live document state.
        actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_quickpoint_file"), this.hasSelection);
    }

    public final void refreshMode(boolean force) {
        // With no mode set yet (-1), nothing is refreshed.
        switch (currentMode) {
            case 0:
                showHomeMenu(force);
                break;
            case 1:
                showSlideMenu(force);
                break;
            case 2:
                showTextMenu(force);
                break;
            default:
                break;
        }
    }

    public final boolean isTextMode() {
        return currentMode == 2;
    }

    @Override
    public final void onDismissed() {
        // Intentionally left empty
    }

    public final void showTextMenu(boolean force) {
        // The text and slide menus differ only in the mode they record. On tablets both enable
        // font format and keyboard, and the same mode is not reapplied unless forced.
        if (currentMode != 2 || force) {
            currentMode = 2;

            if (DeviceUtils.isTablet()) {
                actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_font_format"), true);
                actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_quickpoint_keyboard"), true);
            }
        }
    }

    public final boolean isSlideMode() {
        return currentMode == 1;
    }

    public final void refreshState() {
        // The refresh task and both undo/redo tasks are all queued through post, in that order, so
        // none of them take effect during this call.
        actionBar.post(new ActionBarRefreshTask(this));

        setUndoEnabled(UndoRedoManager.getInstance().canUndo());
        setRedoEnabled(UndoRedoManager.getInstance().canRedo());
    }

    public final void showSlideMenu(boolean force) {
        if (currentMode != 1 || force) {
            currentMode = 1;

            if (DeviceUtils.isTablet()) {
                actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_font_format"), true);
                actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_quickpoint_keyboard"), true);
            }
        }
    }

    public final void showHomeMenu(boolean force) {
        if (currentMode != 0 || force) {
            currentMode = 0;

            // The ternary binds looser than ||, so this reads as (not opened from QO or not a
            // tablet) ? GONE : VISIBLE. New is therefore shown only on a tablet when opened from
            // QO.
            actionBar.onSizeChanged(ResourceLookup.getMenuId("menu_new"),
                    activity.isNotOpenedFromQO()
                            || (!DeviceUtils.isTablet()) ? View.GONE : View.VISIBLE);

            // Save is shown only on a writable tablet. When opened outside QO, the document must
            // also be writable to the document, e.g. isNotOpenedFromQO true and canWriteDocument
            // false gives GONE.
            actionBar.onSizeChanged(ResourceLookup.getMenuId("menu_quickpoint_save"),
                    !(activity.isNotOpenedFromQO() && !activity.canWriteDocument())
                            && DeviceUtils.isTablet() && activity.isWritable() ? View.VISIBLE : View.GONE);

            actionBar.onSizeChanged(ResourceLookup.getMenuId("menu_pin_favorites"),
                    (!activity.isNotOpenedFromQO()
                            && !UriUtils.isTemporaryUri(activity.documentUri)) ? View.VISIBLE : View.GONE);

            // Send file is hidden only when both conditions hold, outside QO and on a tablet.
            // Phones always show it.
            actionBar.onSizeChanged(ResourceLookup.getMenuId("menu_quickpoint_send_file"),
                    activity.isNotOpenedFromQO()
                            && DeviceUtils.isTablet() ? View.GONE : View.VISIBLE);

            actionBar.onSizeChanged(ResourceLookup.getMenuId("menu_picker"),
                    !activity.isNotOpenedFromQO() ? View.VISIBLE : View.GONE);

            actionBar.onSizeChanged(ResourceLookup.getMenuId("menu_quickpoint_insert_shape"),
                    DeviceUtils.isTablet() ? View.VISIBLE : View.GONE);

            actionBar.onSizeChanged(ResourceLookup.getMenuId("menu_quickpoint_insert"),
                    DeviceUtils.isTablet() ? View.VISIBLE : View.GONE);

            actionBar.onSizeChanged(ResourceLookup.getMenuId("menu_quickpoint_undo"),
                    DeviceUtils.isTablet() ? View.VISIBLE : View.GONE);

            actionBar.onSizeChanged(ResourceLookup.getMenuId("menu_quickpoint_redo"),
                    DeviceUtils.isTablet() ? View.VISIBLE : View.GONE);

            actionBar.onSizeChanged(ResourceLookup.getMenuId("menu_font_format"),
                    DeviceUtils.isTablet() ? View.VISIBLE : View.GONE);

            actionBar.onSizeChanged(ResourceLookup.getMenuId("menu_quickpoint_keyboard"),
                    DeviceUtils.isTablet() ? View.VISIBLE : View.GONE);

            actionBar.onSizeChanged(ResourceLookup.getMenuId("menu_start_slideshow"), View.VISIBLE);

            actionBar.onSizeChanged(ResourceLookup.getMenuId("menu_multidoc"),
                    activity.isMultiDocumentIntent() ? View.VISIBLE : View.GONE);

            actionBar.onSizeChanged(ResourceLookup.getMenuId("check_for_updates"), View.GONE);
        }

        // Runs on every call, even when the mode block was skipped. The value is true only if the
        // document ref exists, has a selection and is loaded.
        this.hasSelection = (activity.getSlideDocumentRef() != null
                && activity.getSlideDocumentRef().getSelection() != null
                && activity.getSlideDocumentRef().isLoaded());

        actionBar.setAllEnabled(this.hasSelection);

        // The isEditable calls on this and later lines are reached only when hasSelection is true,
        // which required a non-null document ref.
        if (DeviceUtils.isTablet()) {
            updateFileMenu();
            actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_quickpoint_insert"),
                    this.hasSelection && activity.getSlideDocumentRef().isEditable());
        } else {
            // On phones save is forced GONE after the mode block, overriding the visibility set
            // above.
            actionBar.onSizeChanged(ResourceLookup.getMenuId("menu_quickpoint_save"), View.GONE);
        }

        if (DeviceUtils.isTablet()) {
            refreshState();
            actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_quickpoint_insert_shape"),
                    this.hasSelection && activity.getSlideDocumentRef().isEditable());
            actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_font_format"),
                    activity.isShapeEditable() || activity.isTextEditing());
            actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_quickpoint_keyboard"),
                    activity.isShapeEditable() || activity.isTextEditing());
        }
        // Slideshow is enabled only for a loaded document while no slideshow is on.
        actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_start_slideshow"),
                this.hasSelection && !activity.isSlideshowActive());
        // More, about and help stay enabled even with no loaded document, unlike the items tied to
        // hasSelection.
        actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_quickpoint_more"), true);
        actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_quickpoint_send_file"), this.hasSelection);
        actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_about"), true);
        actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_properties"), this.hasSelection);
        actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_help"), true);
    }

    public final void setUndoEnabled(final boolean isEnabled) {
        // Undo and redo enablement is applied later by posted tasks, so reading the bar right
        // after this call may still show the old state.
        actionBar.post(new UndoEnabledTask(this, isEnabled));
    }

    public final void setRedoEnabled(final boolean isEnabled) {
        actionBar.post(new RedoEnabledTask(this, isEnabled));
    }
}
