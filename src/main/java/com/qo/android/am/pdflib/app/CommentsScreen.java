/*
 * Lists the document's comments (PDF annotations) in an Android list and lets the user jump to one
 * or edit it. Both the document and the render view come from static fields that setSources fills.
 * Those fields must be set before the screen is created, because onCreate reads the page count
 * from the render view. Creation clears the static annotation vector that the list rows index
 * into, then starts a CommentScanThread bound to this screen. Status updates reach the UI thread
 * through CommentsStatusUpdater. The static accessors expose private state to these helper
 * classes, and joinLoadThread is called before any step that reads or clears the vector.
 */
package com.qo.android.am.pdflib.app;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfTextBoxAnnot;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;

import java.util.Vector;

import unnamed.AnnotBorderListener;
import unnamed.AnnotChoiceListener;
import unnamed.AnnotTextListener;
import unnamed.ColorPickerDialog;
import unnamed.CloseScreenListener;
import unnamed.CommentListAdapter;
import unnamed.CommentScanThread;
import unnamed.CommentsStatusUpdater;
import unnamed.DeleteCommentListener;
import unnamed.FontRegistry;
import unnamed.NoteEditorDialog;
import unnamed.ResourceIds;
import unnamed.ToolboxLayout;

public class CommentsScreen extends ListActivity
{

    private CommentListAdapter commentAdapter;

    private View emptyView;

    private TextView emptyTitle;

    private TextView emptySubtitle;

    private ProgressBar emptyProgress;

    private View footerView;

    private TextView footerTitle;

    private TextView footerSubtitle;

    private ProgressBar footerProgress;

    /**
     * Background scan thread, or null when none is tracked; joinLoadThread and clearLoadThread
     * both reset it to null.
     */
    private Thread loadThread;

    /**
     * Page count copied from the render view at creation; onCreate compares loadCount against it
     * before starting a scan.
     */
    private int pageCount;

    /**
     * Static counter that onCreate resets to 1; incrementLoadCount advances it for callers outside
     * this class.
     */
    private static int loadCount;

    /**
     * True only while joinLoadThread is blocked in join, so the scan thread can ask through
     * isJoiningLoad whether the screen is waiting on it.
     */
    private boolean joiningLoad;

    /**
     * Shared across screen instances; list position n is annotations.elementAt(n), and the footer
     * row is not selectable, so click positions stay within this vector.
     */
    private static Vector<PdfAnnot> annotations = new Vector<PdfAnnot>();

    /**
     * Row to scroll back to on the next onCreate, or -1 for none; it is static so it outlives the
     * finished activity.
     */
    private static int selectedPosition = -1;

    /**
     * Pixel top of the remembered row, passed to setSelectionFromTop so the row reappears at the
     * same height.
     */
    private static int selectionOffset;

    private static RenderView renderView;

    private static FontRegistry document;

    @Override
    protected void onListItemClick(final ListView l, final View v, final int position, final long id)
    {
        // Waits for the scan to end so the vector is not changed while the clicked entry is read.
        joinLoadThread();
        final PdfAnnot annot = annotations.elementAt(position);
        // Moves the render view to the annotation's page, centred on the annotation.
        renderView.gotoPoint(annot.getPageNum(), 9, annot.getCenter(), 1, false);

        // Remembers the row and its on-screen top so that reopening the list restores this scroll
        // position.
        selectedPosition = position;
        selectionOffset = v.getTop();

        finish();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item)
    {
        final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final PdfAnnot annot = annotations.elementAt(menuInfo.position);
        // Annotations that are not movable ignore the menu choice, but the event is still consumed
        // by returning true.
        if (annot.isMovable())
        {
            // The item ids match those added in onCreateContextMenu: 1 is colour, 2 is fill
            // colour, 3 is note and 4 is delete.
            switch (item.getItemId())
            {
                case 1:
                    new ColorPickerDialog(this, getResources().getString(ResourceIds.getStringId("cer_misc_color")), annot.getColor().toArgb(), false,
                            new AnnotChoiceListener(this, annot)).show();
                    break;
                case 2:
                    // Item 2 is offered only for type 7 annotations, so this cast assumes such
                    // annotations are PdfTextBoxAnnot instances.
                    new ColorPickerDialog(this, getResources().getString(ResourceIds.getStringId("cer_misc_fill_color")), ((PdfTextBoxAnnot) annot)
                            .getDefaultColor().toArgb(), true, new AnnotBorderListener(this, annot)).show();
                    break;
                case 3:
                    new NoteEditorDialog(this, annot.getContents(), false, new AnnotTextListener(this, annot)).show();
                    break;
                case 4:
                    // Deletion happens only after confirmation; DeleteCommentListener runs on yes,
                    // and the null listener on no just dismisses the dialog.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(ResourceIds.getStringId("cer_app_name"));
                    builder.setMessage(getResources().getString(ResourceIds.getStringId("cer_confirm_delete_comment")));
                    builder.setPositiveButton(ResourceIds.getStringId("cer_misc_yes"), new DeleteCommentListener(this, annot));
                    builder.setNegativeButton(ResourceIds.getStringId("cer_misc_no"), null);
                    builder.show();
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    public void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);

        // When the caller sets this extra, the window title is dropped and a custom action bar is
        // inserted instead.
        final boolean supportsTabletBar = getIntent().getBooleanExtra("supportsTabletBar", false);

        if (supportsTabletBar)
        {
            // Window features must be requested before setContentView, so this check comes before
            // the layout is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(ResourceIds.getLayoutId("cer_comments"));
        final String docTitle = getIntent().getStringExtra("docTitle");
        if (docTitle != null)
        {
            setTitle(docTitle);
        }

        if (supportsTabletBar)
        {
            final ViewGroup parentView = (ViewGroup) findViewById(ResourceIds.getViewId("parentView"));
            final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final QOStaticActionBar staticActionBarWrapper = (QOStaticActionBar) layoutInflater.inflate(ResourceIds.getLayoutId("ged_actionbar_layout"), parentView,
                    false);
            // Inserted at index 0 so the action bar sits above the rest of the layout.
            parentView.addView(staticActionBarWrapper, 0);
            staticActionBarWrapper.setCustomView(parentView);
            staticActionBarWrapper.setTitle(getTitle());

            staticActionBarWrapper.setTitleIcon(ResourceIds.getDrawableId("ged_info_pdf_icon"));
            staticActionBarWrapper.setToolbarBackground(ResourceIds.getDrawableId("ged_actionbar_background"));
            staticActionBarWrapper.setActionModeStyle(ResourceIds.getDrawableId("ged_actionbar_dd_quickpdf_background"));

            ToolboxLayout toolboxLayout = new ToolboxLayout(ResourceIds.getLayoutId("ged_actionbar_dd_layout"), ResourceIds.getLayoutId("ged_actionbar_dd_item_layout"),
                    ResourceIds.getDrawableId("ged_actionbar_devider"), ResourceIds.getLayoutId("sm_toolbar_custom_view"), ResourceIds.getDrawableId("ged_actionbar_dd_quickpdf_arrow"));
            staticActionBarWrapper.setAnchorProvider(toolboxLayout);

            staticActionBarWrapper.setLeftIcon(ResourceIds.getDrawableId("ged_actionbar_qo_logo_hd"));
            staticActionBarWrapper.setLeftIconEnabled(true);

            staticActionBarWrapper.setClickListener(new CloseScreenListener(this));
        }

        // Throws if setSources has not supplied a render view yet.
        pageCount = renderView.getPageCount();

        final ListView listView = getListView();
        emptyView = listView.getEmptyView();
        emptyProgress = (ProgressBar) emptyView.findViewById(ResourceIds.getViewId("cer_status_progress"));
        emptyTitle = (TextView) emptyView.findViewById(ResourceIds.getViewId("cer_status_title"));
        emptySubtitle = (TextView) emptyView.findViewById(ResourceIds.getViewId("cer_status_subtitle"));

        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer reuses the status layout with the same view ids as the empty view, so the
        // status updater can drive either one.
        footerView = inflater.inflate(ResourceIds.getLayoutId("cer_list_status"), null);
        footerProgress = (ProgressBar) footerView.findViewById(ResourceIds.getViewId("cer_status_progress"));
        footerTitle = (TextView) footerView.findViewById(ResourceIds.getViewId("cer_status_title"));
        footerSubtitle = (TextView) footerView.findViewById(ResourceIds.getViewId("cer_status_subtitle"));

        // Adding the footer as not selectable keeps clicks on it from reaching onListItemClick.
        listView.addFooterView(footerView, null, false);

        commentAdapter = new CommentListAdapter(this);
        setListAdapter(commentAdapter);

        registerForContextMenu(getListView());

        // The bound check uses the vector's size from the previous visit, because the vector is
        // cleared only a few lines below.
        if (selectedPosition != -1 && selectedPosition < annotations.size())
        {
            listView.setSelectionFromTop(selectedPosition, selectionOffset);
            listView.requestFocus();
        }

        joinLoadThread();
        // Clears last visit's entries and refreshes the adapter, so the empty view with its
        // progress widgets shows until the scan adds rows.
        annotations.removeAllElements();
        commentAdapter.notifyDataSetChanged();

        // With loadCount at 1, a scan starts only when the document has at least one page; for a
        // zero-page document a second status update is posted instead.
        loadCount = 1;
        // Clears the saved row once it has been applied, so a stale position is not restored
        // again.
        selectedPosition = -1;
        postUpdateOnUi();
        if (loadCount > 0)
        {
            if (loadCount <= pageCount)
            {
                loadThread = new CommentScanThread(this);
                loadThread.start();
            } else
            {
                postUpdateOnUi();
            }
        } else
        {
            postUpdateOnUi();
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo)
    {
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        final PdfAnnot annot = annotations.elementAt(info.position);

        // When the document forbids annotation edits, an alert replaces the menu entries.
        if (!document.canEditAnnotations())
        {
            Utils.showAlert(this, ResourceIds.getStringId("cer_security_comments"), false);
        } else if (annot.isMovable())
        {
            menu.setHeaderTitle(ResourceIds.getStringId("cer_menu_edit"));
            // Type 7 gets both colour items, type 8 gets neither, and every other type gets the
            // border colour only; every movable annotation also gets note and delete.
            if (annot.getType() == 7)
            {
                menu.add(Menu.NONE, 1, Menu.NONE, ResourceIds.getStringId("cer_misc_color"));
                menu.add(Menu.NONE, 2, Menu.NONE, ResourceIds.getStringId("cer_misc_fill_color"));
            } else if (annot.getType() != 8)
            {
                menu.add(Menu.NONE, 1, Menu.NONE, ResourceIds.getStringId("cer_misc_color"));
            }
            menu.add(Menu.NONE, 3, Menu.NONE, ResourceIds.getStringId("cer_misc_note"));

            menu.add(Menu.NONE, 4, Menu.NONE, ResourceIds.getStringId("cer_menu_delete"));
        } else
        {
            Utils.showAlert(this, ResourceIds.getStringId("cer_err_cant_edit_comment"), false);
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // On back, waits for the scan and saves the first visible row and its top offset so
            // the next onCreate can restore the scroll.
            joinLoadThread();
            final ListView listView = getListView();
            selectedPosition = listView.getFirstVisiblePosition();
            selectionOffset = 0;
            if (selectedPosition != -1)
            {
                // With no child views laid out, the offset stays 0.
                if (listView.getChildCount() > 0)
                {
                    final View view = listView.getChildAt(0);
                    if (view != null)
                    {
                        selectionOffset = view.getTop();
                    }
                }
            }
        }

        // The key still goes to the superclass, which performs the normal back handling.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Synchronised on this screen so two callers cannot join the same thread at once. Interruption
     * and a null thread are ignored, and the finally block clears both the flag and the thread, so
     * a second call does nothing.
     */
    private void joinLoadThread()
    {
        synchronized (this)
        {
            if (loadThread != null)
            {
                joiningLoad = true;
                try
                {
                    loadThread.join();
                } catch (final InterruptedException e)
                {
                } catch (final NullPointerException e)
                {
                } finally
                {
                    joiningLoad = false;
                    loadThread = null;
                }
            }
        }
    }

    /**
     * Must run before the screen is started; both values stay in static fields for later
     * instances.
     */
    public static void setSources(final FontRegistry document, final RenderView renderView)
    {
        CommentsScreen.document = document;
        CommentsScreen.renderView = renderView;
    }

    public static Vector getAnnotations()
    {
        return annotations;
    }

    public static RenderView getRenderView()
    {
        return renderView;
    }

    public static FontRegistry getDocument()
    {
        return document;
    }

    public static CommentListAdapter getCommentAdapter(final CommentsScreen commentsScreen)
    {
        return commentsScreen.commentAdapter;
    }

    public static TextView getEmptyTitle(final CommentsScreen commentsScreen)
    {
        return commentsScreen.emptyTitle;
    }

    public static ProgressBar getEmptyProgress(final CommentsScreen commentsScreen)
    {
        return commentsScreen.emptyProgress;
    }

    public static TextView getFooterSubtitle(final CommentsScreen commentsScreen)
    {
        return commentsScreen.footerSubtitle;
    }

    public static TextView getFooterTitle(final CommentsScreen commentsScreen)
    {
        return commentsScreen.footerTitle;
    }

    public static ProgressBar getFooterProgress(final CommentsScreen commentsScreen)
    {
        return commentsScreen.footerProgress;
    }

    public static TextView getEmptySubtitle(final CommentsScreen commentsScreen)
    {
        return commentsScreen.emptySubtitle;
    }

    public static int getLoadCount()
    {
        return loadCount;
    }

    /**
     * Post-increment: the caller gets the old value, so with loadCount at 3 this returns 3 and
     * leaves 4.
     */
    public static int incrementLoadCount()
    {
        return loadCount++;
    }

    private void postUpdateOnUi()
    {
        // Lets status updates come from the scan thread, since CommentsStatusUpdater always runs
        // on the UI thread.
        runOnUiThread(new CommentsStatusUpdater(this));
    }

    public static void runPostUpdate(final CommentsScreen commentsScreen)
    {
        commentsScreen.postUpdateOnUi();
    }

    public static int getPageCount(final CommentsScreen commentsScreen)
    {
        return commentsScreen.pageCount;
    }

    /**
     * Always returns null after dropping the thread reference without joining it.
     */
    public static Thread clearLoadThread(final CommentsScreen commentsScreen)
    {
        commentsScreen.loadThread = null;
        return null;
    }

    public static boolean isJoiningLoad(final CommentsScreen commentsScreen)
    {
        return commentsScreen.joiningLoad;
    }

    public static Thread getLoadThread(final CommentsScreen commentsScreen)
    {
        return commentsScreen.loadThread;
    }
}
