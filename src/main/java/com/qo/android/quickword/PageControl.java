package com.qo.android.quickword;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.OverScroller;
import android.widget.Toast;

import java.util.List;

import org.apache.poi.xwpf.model.XBlockCollection;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

import com.qo.android.quickcommon.tablettoolbox.BaseFormatTabletToolbox;
import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;
import com.qo.android.quickword.ui.QWDragTableToolbox;
import com.qo.android.text.LinkSpec;

import unnamed.AppLog;
import unnamed.BasePageView;
import unnamed.LayoutTask;
import unnamed.LinkVisitTask;
import unnamed.ToolbarUpdateTask;
import unnamed.CharacterToolbar;
import unnamed.ParagraphToolbar;
import unnamed.SelectionChangeListener;
import unnamed.BaseTableEditor;
import unnamed.ClipboardStore;
import unnamed.DocumentBlocks;
import unnamed.ItemLayout;
import unnamed.PageIndicator;
import unnamed.PageTouchHandler;
import unnamed.PageLayoutView;
import unnamed.ParagraphLayout;
import unnamed.ReflowDrawDelegate;
import unnamed.ResourceIds;
import unnamed.DefaultColorStyle;
import unnamed.DeviceUtils;
import unnamed.DragTableLayoutDelegate;
import unnamed.TableEditController;
import unnamed.TableListener;
import unnamed.TableSelectionManager;
import unnamed.TableToolboxView;
import unnamed.TableView;
import unnamed.TextCursorController;
import unnamed.TextEditListener;
import unnamed.TextEditor;
import unnamed.TextSelectionHandler;
import unnamed.TextPositionNode;
import unnamed.TouchGestureDetector;

/**
 * The view of the Word editor that shows the document's pages. It owns the editing helpers that
 * work on the shown document (text cursor, text selection, table editing and table selection)
 * and the zoom scale the pages are drawn at.
 */
public class PageControl extends View implements TableListener {

    /** The page control of the editor that runs now. */
    private static PageControl current;

    /** The editor activity that shows this control. */
    public final Quickword activity;
    private final Quickword quickword;
    /** Handler of the editor's messages (layout done, zoom, search ...). */
    public Handler handler;
    /** The clipboard of the editor, shared with the other documents. */
    public ClipboardStore clipboard;
    /** True in page (print) layout, false in reflow layout. */
    public boolean pageLayout;
    /** True while the layout mode is being switched. */
    public boolean changingLayout;
    /** True while a switch of the layout mode waits to run. */
    public boolean layoutPending;
    /** True while a pinch zoom is in progress. */
    public boolean isScaling;
    /** True when horizontal flings and drags are ignored. */
    public boolean horizontalScrollDisabled;
    /** Start and end of the selected range drawn by the layout, or null. */
    public TextPosition[] selectionRange;
    /** Scale of the text relative to the zoom; images in the text are sized with it. */
    public float fontScale = 1.0F;
    /** The link pressed on the pages that waits to be opened, or null. */
    public LinkSpec pendingLink;
    /** The links of the paragraph the pending link was found in. */
    private List<LinkSpec> pressedLinks;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextCursorController cursorController;
    private final TextSelectionHandler textSelectionHandler;
    private final BaseTableEditor tableEditor;
    private final TableSelectionManager tableSelectionManager;
    /** Runs the table edits of the table toolbox (rows, columns, sizes) on the table at the caret. */
    private final TableEditController tableEditController;
    /** Zoom scale of the pages, in pixels per point: the zoom step's level times the density. */
    private float scale = 1.0F;
    /** The layout that measures and draws the document: reflow or page layout. */
    private BasePageView drawDelegate;
    /** Runs flings; computeScroll hands its movement to the layout. */
    private final OverScroller scroller;
    private int lastFlingX;
    private int lastFlingY;
    /** The cut/copy/paste toolbar shown over the selection; inflated on first use. */
    private ButtonsFloatingToolbar floatingToolbar;
    /** The character and paragraph parts of the format toolbar; made on first use. */
    private CharacterToolbar characterToolbar;
    private ParagraphToolbar paragraphToolbar;
    private final PageIndicator pageIndicator = new PageIndicator(this);
    /** True while the soft keyboard was asked to show and not yet to hide. */
    private boolean keyboardShown;
    /** When the pages were last touched, in milliseconds. */
    private long lastTouchTime;
    /** The document position of the last tap on the pages. */
    private TextPosition touchPosition;
    /** The text and caret the input method sees. */
    private final TextEditor inputState = new TextEditor(this);
    /** The colours the pages are drawn in; the document's own colours by default. */
    private DefaultColorStyle colorScheme = DefaultColorStyle.DEFAULT;
    /** When the zoom or the layout of the pages last changed, in milliseconds. */
    private volatile long layoutChangeTime;
    /** Turns touches on the pages into the taps, presses, scrolls and flings of PageTouchHandler. */
    private final TouchGestureDetector gestureDetector;

    public PageControl(Quickword quickword) {
        super(quickword);
        this.quickword = quickword;
        this.activity = quickword;
        handler = Quickword.getMessageHandler(quickword);
        clipboard = Quickword.getCopyStore();
        scroller = new OverScroller(quickword);
        current = this;
        // The editing helpers made below reach this control through the activity.
        quickword.attachPageControl(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        cursorController = new TextCursorController();
        textSelectionHandler = new TextSelectionHandler(this);
        // Made before the table editor, the table selection follows the caret before the editor's
        // Layout tab reads the size of the selected cells.
        tableSelectionManager = new TableSelectionManager(this);
        // The class of the table toolbox the editor's layout holds decides the table editor: a
        // tablet layout with the drag toolbox gets the drag editor (which attaches only on
        // tablets); otherwise the toolbox editor, which works without a toolbox on phones.
        View tableToolbox = quickword.findViewById(ResourceIds.getViewId("tablet_table_toolbox"));
        tableEditor = tableToolbox instanceof QWDragTableToolbox && DeviceUtils.isTablet(quickword.getResources())
                ? new DragTableLayoutDelegate(quickword, this) : new TableToolboxView(quickword, this);
        tableEditController = new TableEditController(this);
        gestureDetector = new TouchGestureDetector(quickword, new PageTouchHandler(this));
    }

    /** Lays out and redraws the pages of the current editor. */
    public static void updateLayout() {
        if (current != null) {
            current.requestLayout();
            current.postInvalidate();
        }
    }

    /**
     * The toolbar shown over the selection. It is inflated into the view that holds this control
     * the first time it is asked for; null while the control is not attached to a parent.
     */
    public final ButtonsFloatingToolbar getFloatingToolbar() {
        if (floatingToolbar == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            LayoutInflater.from(getContext()).inflate(ResourceIds.getLayoutId("quickword_floating_toolbar"), parent, true);
            floatingToolbar = (ButtonsFloatingToolbar) parent.findViewById(ResourceIds.getViewId("floating_toolbar"));
        }
        return floatingToolbar;
    }

    public static CharacterToolbar getCharacterToolbar(PageControl control) {
        if (control.characterToolbar == null) {
            control.characterToolbar = new CharacterToolbar(control.getContext(), new SelectionChangeListener(control));
        }
        return control.characterToolbar;
    }

    public static ParagraphToolbar getParagraphToolbar(PageControl control) {
        if (control.paragraphToolbar == null) {
            control.paragraphToolbar = new ParagraphToolbar(control.getContext(), control);
        }
        return control.paragraphToolbar;
    }

    public final Quickword getQuickword() {
        return quickword;
    }

    public final Quickword getActivity() {
        return quickword;
    }

    public final float getScale() {
        return scale;
    }

    public final float getZoom() {
        return scale;
    }

    /** Changes the zoom scale and redraws the pages. */
    public final void setScale(float scale) {
        if (scale > 0 && scale != this.scale) {
            this.scale = scale;
            layoutChangeTime = System.currentTimeMillis();
            requestLayout();
            invalidate();
        }
    }

    public final Paint getPaint() {
        return paint;
    }

    public final TextCursorController getCursorController() {
        return cursorController;
    }

    public final TextSelectionHandler getTextSelectionHandler() {
        return textSelectionHandler;
    }

    public final BaseTableEditor getTableEditor() {
        return tableEditor;
    }

    public final TableSelectionManager getTableSelectionManager() {
        return tableSelectionManager;
    }

    public final TableEditController getTableEditController() {
        return tableEditController;
    }

    /** The drag toolbox of the table editor in the editor's screen, or null when it has none. */
    public final QWDragTableToolbox getTableToolbox() {
        View toolbox = quickword.findViewById(ResourceIds.getViewId("tablet_table_toolbox"));
        return toolbox instanceof QWDragTableToolbox ? (QWDragTableToolbox) toolbox : null;
    }

    /**
     * Hands the table editor its toolbox from the editor's screen: the drag editor takes the drag
     * toolbox, the toolbox editor the tablet toolbox where the layout holds one; without one (the
     * phone) it gets a table view of its own, never shown.
     */
    public final void attachTableEditor() {
        if (tableEditor instanceof DragTableLayoutDelegate
                || quickword.findViewById(ResourceIds.getViewId("tablet_table_toolbox")) instanceof BaseFormatTabletToolbox) {
            tableEditor.onAttach(quickword);
        } else {
            tableEditor.tableView = new TableView(quickword);
        }
    }

    /** True when the user may edit the shown document. */
    public final boolean isInteractive() {
        return quickword.isKeyboardEnabled();
    }

    // ------------------------------------------------------------ the layout

    /** The layout that measures and draws the document now. */
    public final BasePageView getDrawDelegate() {
        return drawDelegate;
    }

    /**
     * Lays the document out in page layout (pageLayout true) or in reflow and shows it: LayoutTask
     * builds the new layout and makes it the draw delegate. Until the first layout the control has a
     * reflow delegate over no laid-out blocks, from which LayoutTask takes the top position.
     */
    public final void startLayout(boolean pageLayout) {
        if (drawDelegate == null) {
            drawDelegate = new ReflowDrawDelegate(activity, this);
        }
        this.pageLayout = pageLayout;
        changingLayout = true;
        layoutPending = true;
        new LayoutTask(this, "changeLayout").execute();
    }

    /** A block put in place of another (typing, Enter, a deletion) is laid out anew by the draw delegate. */
    @Override
    public void onBlock(XPOIBlock previous, TextPosition position, XPOIBlock next) {
        if (drawDelegate != null) {
            drawDelegate.onBlockChanged(next, position, previous);
        }
    }

    /** A table whose properties changed (a style applied, borders, widths) is laid out again. */
    @Override
    public void onTable(TextPosition position, XTable table) {
        if (drawDelegate != null) {
            drawDelegate.addPendingTable(position, table);
        }
        // Page view lays its pages out again, which measures the new table at their scale.
        if (drawDelegate instanceof PageLayoutView) {
            ((PageLayoutView) drawDelegate).setFirstLayout(true);
        }
    }

    @Override
    public void onCell(TextPosition position, XTable table, XTableCell cell) {
        onTable(position, table);
    }

    @Override
    public void onRow(TextPosition position, XTable table, XTableRow row) {
        onTable(position, table);
    }

    /** The draw delegate draws the pages once the document is read. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (drawDelegate != null && !isLoading()) {
            drawDelegate.onDraw(canvas, getWidth(), getHeight(), drawDelegate.getScrollX(), drawDelegate.getCurrentY());
        }
    }

    /** Switches to the given layout (reflow or page layout) and redraws. */
    public final void setDrawDelegate(BasePageView delegate) {
        drawDelegate = delegate;
        layoutChangeTime = System.currentTimeMillis();
        requestLayout();
        invalidate();
    }

    /**
     * True when the pages are shown and neither the zoom nor the layout changed after requestTime,
     * so content measured at requestTime (an image being loaded) still fits the pages.
     */
    public final boolean isPageLoaded(long requestTime) {
        return !isLoading() && layoutChangeTime <= requestTime;
    }

    /** True in page layout, where pages are drawn as printed. */
    public final boolean isPrintMode() {
        return pageLayout;
    }

    /** True when the current layout lets the user zoom. */
    public final boolean isZoomEnabled() {
        return drawDelegate != null && drawDelegate.isZoomable();
    }

    /** The document shown. */
    public final DocumentBlocks getDocument() {
        return quickword.getDocument();
    }

    /** The layout of the paragraph at the given position. */
    public final ParagraphLayout getParagraphLayout(TextPosition position) {
        return drawDelegate.getPageLayout(position);
    }

    /** The height of the top-level block at the given index in the current layout. */
    public final float getBlockHeight(int index) {
        ItemLayout layout = drawDelegate.getPageView(index);
        layout.measure(getWidth(), !pageLayout, scale);
        return layout.getHeight();
    }

    /**
     * The index of the paragraph before (previous) or after the one at position, in the same
     * container (the document body or the table cell of the position); tables in between are
     * passed over. -1 when there is none.
     */
    public final int findAdjacentParagraph(TextPosition position, boolean previous) {
        DocumentBlocks document = getDocument();
        int step = previous ? -1 : 1;
        if (position.isNested()) {
            XBlockCollection cell = document.tableCellAt(position);
            for (int i = position.getLastItemIdx() + step; i >= 0 && i < cell.getBlockCount(); i += step) {
                if (cell.getBlock(i) instanceof XParagraph) {
                    return i;
                }
            }
        } else {
            for (int i = position.getItemIdx(0) + step; i >= 0 && i < document.getBlockCount(); i += step) {
                if (document.getBlock(i) instanceof XParagraph) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** True when the character at position is an embedded object (a picture). */
    public final boolean isObjectAt(TextPosition position) {
        XPOIBlock block = getDocument().blockAt(position);
        if (!(block instanceof XParagraph)) {
            return false;
        }
        List<XCharacterRun> runs = ((XParagraph) block).getRuns();
        int offset = position.getCursorPos();
        for (int i = 0; i < runs.size(); i++) {
            XCharacterRun run = runs.get(i);
            int end = i + 1 < runs.size() ? runs.get(i + 1).startAt : Integer.MAX_VALUE;
            if (offset >= run.startAt && offset < end) {
                return run.getProperties().transientObject1 instanceof QWImageSpan;
            }
        }
        return false;
    }

    /** The character run holding the character at position, or null outside a paragraph. */
    public final XCharacterRun getRunAt(TextPosition position) {
        XPOIBlock block = getDocument().blockAt(position);
        if (!(block instanceof XParagraph)) {
            return null;
        }
        List<XCharacterRun> runs = ((XParagraph) block).getRuns();
        int offset = position.getCursorPos();
        XCharacterRun found = null;
        for (int i = 0; i < runs.size(); i++) {
            if (runs.get(i).startAt <= offset) {
                found = runs.get(i);
            }
        }
        return found;
    }

    /** The character run at the cursor; new text and pictures take its format. */
    public final XCharacterRun getCursorRun() {
        XCharacterRun run = getRunAt(cursorController.getCursorPosition());
        // An empty paragraph has no run: the format at the caret stands for it.
        return run != null ? run : new XCharacterRun(cursorController.getStyleAtCursor().toCharacterProperties());
    }

    /** The picture at position, or null when the character there is not a picture. */
    public final QWImageSpan getImageSpanAt(TextPosition position) {
        XCharacterRun run = getRunAt(position);
        return run != null && run.getProperties().transientObject1 instanceof QWImageSpan ? (QWImageSpan) run.getProperties().transientObject1 : null;
    }

    /** The top-level block at index, or null when the document has no block there. */
    public final XPOIBlock getPageAt(int index) {
        DocumentBlocks document = getDocument();
        return document != null && index >= 0 && index < document.getBlockCount() ? document.getBlock(index) : null;
    }

    /** The block at position changed: its layout is dropped so it is laid out anew, and the pages redrawn. */
    public final void refresh(TextPosition position) {
        if (drawDelegate != null) {
            ItemLayout layout = drawDelegate.getBlockLayout(getDocument().blockAt(position));
            if (layout != null) {
                layout.invalidate();
            }
        }
        invalidate();
    }

    /** While a selection handle is dragged or a saved session is replayed, taps leave the cursor alone. */
    public final boolean isSelectionLocked() {
        return textSelectionHandler.isDragging() || Quickword.isRestoring(quickword);
    }

    /** The room, in pixels, kept above the first block when scrolling to the top: 10 dp. */
    public static int getBaseMargin() {
        return current != null ? Math.round(10 * current.getResources().getDisplayMetrics().density) : 0;
    }

    /** Selects the object (picture) at position as a one-character range. */
    public final void selectObjectAt(TextPosition position) {
        textSelectionHandler.selectImage(position, new TextPosition(position, position.getCursorPos() + 1));
    }

    /** Brings the cursor into view. */
    public final void scrollToCursor() {
        if (drawDelegate != null) {
            drawDelegate.ensureVisible(cursorController.getCursorPosition());
            invalidate();
        }
    }

    /** Made lower by a toolbox or toolbar shown below or above it, the pages keep the caret in view. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0 && h < oldh) {
            scrollToCursor();
        }
    }

    /** Brings the given position into view. */
    public final void showPosition(TextPosition position) {
        if (drawDelegate != null) {
            drawDelegate.ensureVisible(position);
            invalidate();
        }
    }

    /** True in reflow layout, where the text is fitted to the width of the view. */
    public final boolean isFitToWidth() {
        return !pageLayout;
    }

    /** True when the document may only be read, not edited. */
    public final boolean isReadOnly() {
        return quickword.isReadOnly();
    }

    /** The position at the start of the top-level block at index. */
    public final TextPosition getPositionAt(int index) {
        return new TextPosition(index, 0);
    }

    /** Brings the character and paragraph toolbars up to date with the selection or the cursor. */
    public final void updateToolbars() {
        new ToolbarUpdateTask(this).run();
    }

    /** Opens a link of the document in the app that views its address. */
    public final void openLink(LinkSpec link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
            // The app's package name lets the browser reuse one window for this app's links.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, getContext().getPackageName());
            getContext().startActivity(intent);
        } catch (Exception ex) {
            AppLog.logException("No activity found to handle link ", ex);
        }
    }

    /** Redraws the links, so a visited one shows in its visited colour. */
    public final void invalidateLinks() {
        invalidate();
    }

    /** A finger down on a link of the pages makes it the pending link, which a tap then opens. */
    private void pressLinkAt(float x, float y) {
        pendingLink = null;
        TextPosition position = drawDelegate != null && !isLoading() ? TextPositionNode.hitTest(x, y, this) : null;
        if (position != null && TextPositionNode.getParagraph(position).getLinks() != null) {
            pressedLinks = TextPositionNode.getParagraph(position).getLinks();
            for (LinkSpec link : pressedLinks) {
                if (link.from <= position.getCursorPos() && position.getCursorPos() < link.to) {
                    pendingLink = link;
                }
            }
        }
    }

    /** A tap on the pending link opens it; false when the tap pressed no link. */
    public final boolean openPendingLink() {
        if (pendingLink == null) {
            return false;
        }
        post(new LinkVisitTask(this, pressedLinks, pressedLinks.indexOf(pendingLink)));
        return true;
    }

    /** A long press or a double tap replaces the tap: the link the tap pressed is not opened. */
    public final void cancelPendingTap() {
        if (pendingLink != null) {
            pendingLink = null;
            invalidateLinks();
        }
    }

    /** Lays the pages out again and redraws them. */
    public final void refreshLayout() {
        requestLayout();
        invalidate();
    }

    /** Redraws the pages of the current editor. */
    public static void redraw() {
        if (current != null) {
            current.postInvalidate();
        }
    }

    /** Marks the document as changed and redraws. */
    public final void notifyChanged() {
        Quickword.notifyFileNotSaved();
        invalidate();
    }

    /** Brings the menu up to date with the editor state. */
    public final void refreshMenu() {
        quickword.refreshMenuItems();
    }

    /** True while the user may edit the document (not only read it). */
    public final boolean isEditing() {
        return quickword.isKeyboardEnabled();
    }

    /** True while a text range is selected (rather than a caret shown). */
    public final boolean isSelectionMode() {
        return textSelectionHandler.isActive();
    }

    /** True while the document is still being read. */
    public final boolean isLoading() {
        return !quickword.isLoaded();
    }

    /** True when touches must not reach the pages (document not shown yet, restore replaying). */
    public final boolean isTouchDisabled() {
        return !quickword.isTouchAllowed();
    }

    /** Tells the user, on the main thread, how many matches a replace-all replaced. */
    public final void showReplaceCount(int count) {
        Quickword.getMessageHandler(quickword).obtainMessage(78, count, 0).sendToTarget();
    }

    /** Tells the user that a search found nothing. */
    public final void showNoMatches() {
        Quickword.showNotFoundToast(quickword);
    }

    // ------------------------------------------------------------ keyboard

    /** The text the input method edits: the paragraph at the caret, handed to the active editor. */
    public final TextEditor getInputState() {
        return inputState;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return inputState.onCreateInputConnection(outAttrs);
    }

    /** Hands the input method the text of an editor: typed text and deletions go to listener. */
    public final void attachInput(TextEditListener listener, String text) {
        inputState.listener = listener;
        inputState.setText(new SpannableStringBuilder(text), text.length());
    }

    /** Gives the input method the text of the paragraph at the caret, edited through listener. */
    public final void setInputText(TextEditListener listener, String text) {
        inputState.listener = listener;
        inputState.setText(new SpannableStringBuilder(text), -1);
    }

    /** Commits the text being composed by the input method and puts the caret at offset. */
    public final void commitComposingText(TextEditListener listener, SpannableStringBuilder text, int offset) {
        BaseInputConnection.removeComposingSpans(text);
        inputState.listener = listener;
        inputState.setText(text, offset);
    }

    /** Deletes the character before the caret through the editor that takes the typed text. */
    public final void deleteBackward() {
        if (inputState.listener != null) {
            inputState.listener.deleteChars(1);
        }
    }

    /** A new document that was never saved opens ready for typing: the keyboard comes up at the caret. */
    public final void handleTemporaryFile() {
        if (isEditingEnabled()) {
            showKeyboard();
        }
    }

    /** Makes the input method read the editor's text anew. */
    public final void restartInput() {
        InputMethodManager imm = (InputMethodManager) quickword.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.restartInput(this);
    }

    /** No editor takes typed text any more. */
    public final void endInput() {
        inputState.listener = null;
        restartInput();
    }

    public final void showKeyboard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) quickword.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, 0);
        keyboardShown = true;
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) quickword.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        keyboardShown = false;
    }

    public final boolean isKeyboardShown() {
        return keyboardShown;
    }

    /** True when edits may be made to the document. */
    public final boolean isEditingEnabled() {
        return Quickword.isEditMode();
    }

    /**
     * A key goes to the selection while one is active, else to the caret; one that neither takes (a
     * letter) edits the input text as the keyboard's text does, but Backspace, which the caret does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = textSelectionHandler.isActive() ? textSelectionHandler.onKeyDown(keyCode, event)
                : cursorController.onKeyDown(keyCode, event);
        return handled || keyCode != KeyEvent.KEYCODE_DEL && inputState.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    // ------------------------------------------------------------ touch

    /**
     * A press on a selection handle starts dragging it (the moves reach the selection through the
     * scrolls of PageTouchHandler) and lifting the finger ends the drag; every touch goes to the
     * gesture detector. The down event is always taken so that the rest of the gesture arrives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The selected table's handles take the gesture that goes down on one of them.
        for (int i = 0; tableSelectionManager.active && i < tableSelectionManager.handles.size(); i++) {
            if (tableSelectionManager.handles.get(i).dispatchTouch(MotionEvent.obtain(event), event)) {
                invalidate();
                return true;
            }
        }
        if (action == MotionEvent.ACTION_DOWN) {
            textSelectionHandler.onHandleDown(event);
            pressLinkAt(event.getX(), event.getY());
        }
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            textSelectionHandler.endDrag();
        }
        return true;
    }

    public final void setLastTouchTime(long time) {
        lastTouchTime = time;
    }

    public final void setTouchPosition(TextPosition position) {
        touchPosition = position;
    }

    /** Shows the cut/copy/paste toolbar over the selection. */
    public final void showContextToolbar() {
        if (getFloatingToolbar() != null) {
            getFloatingToolbar().show();
        }
    }

    /** Hides the cut/copy/paste toolbar. */
    public final void hideContextToolbar() {
        if (floatingToolbar != null) {
            floatingToolbar.hide();
        }
    }

    // ------------------------------------------------------------ scrolling

    /** Scrolls the pages by dy pixels (positive scrolls down). */
    public final void scrollVertically(float dy) {
        if (drawDelegate != null && drawDelegate.scrollVertically(dy)) {
            invalidate();
        }
    }

    /**
     * Moves the pages sideways by dx pixels (positive to the right), while the page is wider than
     * the control: from its centred place by at most the part that is off screen.
     */
    public final void scrollHorizontally(float dx) {
        if (drawDelegate instanceof PageLayoutView) {
            PageLayoutView pages = (PageLayoutView) drawDelegate;
            float room = Math.max(0, drawDelegate.getContentWidth() - getWidth()) / 2.0F;
            float offset = Math.max(-room, Math.min(room, pages.scrollX + dx));
            if (offset != pages.scrollX) {
                pages.setHorizontalOffset(offset);
                invalidate();
            }
        }
    }

    public final float getHorizontalOffset() {
        return drawDelegate != null ? drawDelegate.getScrollX() : 0;
    }

    /**
     * True in reflow when the content is wider than the control, or the line at y is the selected
     * table (whose handles lie left of it), so the line at y can be scrolled sideways.
     */
    public final boolean isHorizontallyScrollableAt(int y) {
        return drawDelegate instanceof ReflowDrawDelegate && y >= 0 && y < getHeight() && (drawDelegate.getContentWidth() > getWidth()
                || tableSelectionManager.active && ((ReflowDrawDelegate) drawDelegate).hitTestLine(y).blockIdx == tableSelectionManager.position.getItemIdx(0));
    }

    /** True while a fling runs. */
    public final boolean isScrolling() {
        return !scroller.isFinished();
    }

    /** True while a switch of the layout mode waits or runs. */
    public final boolean isLayoutPending() {
        return layoutPending || changingLayout;
    }

    /** True in page layout when the pages must be laid out again. */
    public final boolean needsRelayout() {
        return drawDelegate instanceof PageLayoutView && !((PageLayoutView) drawDelegate).isLayoutValid();
    }

    public final PageIndicator getPageIndicator() {
        return pageIndicator;
    }

    /** Lays the pages out again when the content changed, so that the page count is current. */
    public final void updatePageCount() {
        if (needsRelayout()) {
            ((PageLayoutView) drawDelegate).relayout(true);
        }
    }

    /** Puts the cursor back where a saved session left it and scrolls it into view. */
    public final void restoreCursor(TextPosition position) {
        if (position != null) {
            cursorController.setCursorPosition(position);
            showPosition(position);
        }
    }

    /** Shows the page with the given index (from 0) at the top of the screen, in page layout. */
    public final void goToPage(int pageIndex) {
        if (drawDelegate instanceof PageLayoutView) {
            ((PageLayoutView) drawDelegate).scrollToPage(pageIndex);
            invalidate();
        }
    }

    /**
     * Starts a fling: horizontalOnly keeps it to the sideways scroll of the block at hitIndex
     * (a wide table); otherwise the pages move both ways.
     */
    public final void fling(float velocityX, float velocityY, boolean horizontalOnly, int hitIndex) {
        lastFlingX = 0;
        lastFlingY = 0;
        scroller.fling(0, 0, (int) -velocityX, horizontalOnly ? 0 : (int) -velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        postInvalidate();
    }

    /** Stops a running fling where it is. */
    public final void stopScrolling() {
        scroller.forceFinished(true);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // The scroller counts scroll offsets; the pages move sideways the other way, with the finger.
            scrollHorizontally(lastFlingX - x);
            scrollVertically(y - lastFlingY);
            lastFlingX = x;
            lastFlingY = y;
            postInvalidate();
        }
    }

    // ------------------------------------------------------------ selection and format

    /** Marks the range start..end as the one the layout highlights, and redraws. */
    public final void invalidateRange(TextPosition start, TextPosition end) {
        selectionRange = new TextPosition[] { start, end };
        invalidate();
    }

    /** Drops the range the layout highlights (the counterpart of invalidateRange), and redraws. */
    public final void clearHighlight() {
        selectionRange = null;
        invalidate();
    }

    /** The colours the pages are drawn in (text, fills, backgrounds). */
    public final DefaultColorStyle getColorScheme() {
        return colorScheme;
    }

    /** The character or paragraph format changed: the menu and the pages show it anew. */
    public final void notifyFormatChanged() {
        quickword.refreshMenuItems();
        invalidate();
    }

    /** Hides the caret: the cursor controller leaves edit mode and the pages are redrawn without it. */
    public final void hideCursor() {
        cursorController.deactivate();
        invalidate();
    }

    /** Drops the text selection and its handles. */
    public final void hideSelection() {
        textSelectionHandler.deactivate();
        selectionRange = null;
        invalidate();
    }

    // ------------------------------------------------------------ zoom and paging

    /** A pinch zoom of the current editor starts. */
    public static void notifyZoomStarted() {
        if (current != null) {
            current.isScaling = true;
        }
    }

    /** The zoom of the current editor changed: its pages are laid out again at the new zoom. */
    public static void notifyZoomChanged() {
        if (current != null) {
            current.isScaling = false;
            current.refreshLayout();
        }
    }

    /** Shows the next screen of the current editor's document. */
    public static void swipeForward() {
        if (current != null) {
            current.scrollVertically(current.getHeight());
        }
    }

    /** Shows the previous screen of the current editor's document. */
    public static void swipeBackward() {
        if (current != null) {
            current.scrollVertically(-current.getHeight());
        }
    }
}
