package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.pdf.AnnotObjWriter;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import unnamed.AnnotDecorator;
import unnamed.AnnotDrawElement;
import unnamed.AnnotationEditStore;
import unnamed.AnnotationLoader;
import unnamed.AnnotationMenuListener;
import unnamed.AnnotationValueListener;
import unnamed.BaseDecorator;
import unnamed.ColorPickerDialog;
import unnamed.DeleteAnnotationListener;
import unnamed.DeviceUtils;
import unnamed.PdfDocumentOpener;
import unnamed.FileTypes;
import unnamed.FontRegistry;
import unnamed.IoUtils;
import unnamed.LineToolListener;
import unnamed.LineWidthDialogListener;
import unnamed.MenuActionListener;
import unnamed.NoteEditorDialog;
import unnamed.OvalToolListener;
import unnamed.PageDrawer;
import unnamed.PageRects;
import unnamed.PdfPageLayout;
import unnamed.PdfAnnotCollection;
import unnamed.PdfDocument;
import unnamed.PolylineToolListener;
import unnamed.RectangleToolListener;
import unnamed.RenderParams;
import unnamed.RenderState;
import unnamed.ResourceIds;
import unnamed.SelectionShapeTool;
import unnamed.SettingsListener;
import unnamed.InkDocument;
import unnamed.ActionBarListener;
import unnamed.StatusListener;
import unnamed.StickyNoteListener;
import unnamed.TextBoxToolListener;
import unnamed.TextFinder;
import unnamed.TextSelector;
import unnamed.ToolbarPopup;

/**
 * The page view of the PDF viewer: it opens a document on a worker thread (PdfDocumentOpener),
 * lays its pages out through the page layout ({@link PdfPageLayout}, kept in the state's
 * pageLayout), draws them with their annotations, scrolls, zooms and rotates them, converts
 * between screen and page (device) coordinates, hands touches to the current tool, creates and
 * edits annotations, finds text, reads pages aloud and saves the annotations into the file.
 * <p>
 * Page content itself is drawn by the plain stand-in renderer (a page of the page's size in the
 * render colours with the page's text lines on it; see FontRegistry and PageDrawer).
 */
public class RenderView extends View implements PdfDocument, StatusListener {

    /** Receives the caret position of the text box being edited. */
    public interface CaretListener {
        void onCaretMoved(Object handle, int index);
    }

    /** The state of a fling scroll. */
    public static final class FlingHelper {
        public boolean scrolling;
    }

    /** The results the view shows for the current page (the page's annotations). */
    public static final class SearchResults {
        private Vector results;

        public void setResults(Vector results) {
            this.results = results;
        }

        public boolean hasResults() {
            return results != null && !results.isEmpty();
        }

        public Vector getResults() {
            return results;
        }
    }

    /** The zoom base of the page layout: its scale is zoom (10000 = 100%) times this / 10000. */
    private static final int ZOOM_BASE = 100;

    private RenderParams state;
    private Thread loadThread;
    private Thread scrollThread;
    private TextView pageIndicator;
    private FindBar findBar;
    private ToolBar toolBar;
    private String documentTitle;
    private Uri documentUri;
    private File tempFile;
    private int resultCode;
    private Intent resultIntent;
    private boolean editMode;
    private boolean spinnerEnabled;
    private int selectedIndex = -1;
    private boolean ignoringTouch;
    private int touchMode;
    private final Point dragOffset = new Point();
    private int lastTouchX;
    private int lastTouchY;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ToolbarPopup popupMenu;
    private final FlingHelper flingHelper = new FlingHelper();
    private final SearchResults searchResults = new SearchResults();
    private String selectedText;
    private String saveAsPath;
    private TextToSpeech speech;
    private boolean speaking;
    /** The page to show when a reopened document has loaded; 0 for none. */
    private int reopenPage;
    private NoteEditorDialog noteEditor;
    private TextFinder finder;
    private Vector<PageRects> visibleMatches;
    /** The scroll position (pixels) of the reading view, and the height of its laid-out text. */
    private int readingScroll;
    private int readingHeight;

    /** The current tool; the idle tool when none is chosen. */
    public BaseDecorator currentTool;
    /** Keeps unsaved annotation edits (see AnnotationEditStore). */
    public AnnotationEditStore annotHelper;
    public CaretListener caretListener;

    public RenderView(Context context) {
        super(context);
        init();
    }

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        currentTool = new BaseDecorator(this);
        annotHelper = new AnnotationEditStore(this);
        finder = new TextFinder(this);
        caretListener = new CaretListener() {
            @Override
            public void onCaretMoved(Object handle, int index) {
                postInvalidate();
            }
        };
        setFocusable(true);
    }

    // ---- static accessors used by the view's listeners and tasks ----

    public static RenderParams getState(RenderView view) {
        return view.state;
    }

    public static Context getHostContext(RenderView view) {
        return view.getContext();
    }

    public static Resources getHostResources(RenderView view) {
        return view.getResources();
    }

    public static void clearLoadThread(RenderView view) {
        view.loadThread = null;
    }

    public static void clearScrollThread(RenderView view) {
        view.scrollThread = null;
    }

    public static int getSelectedIndex(RenderView view) {
        return view.selectedIndex;
    }

    public static void setSelectedIndex(RenderView view, int index) {
        view.selectedIndex = index;
    }

    public static TextView getPageIndicator(RenderView view) {
        return view.pageIndicator;
    }

    public static ToolBar getToolBar(RenderView view) {
        return view.toolBar;
    }

    public static int getTouchMode(RenderView view) {
        return view.touchMode;
    }

    public static void setTouchModeToDrag(RenderView view) {
        view.touchMode = 2;
    }

    /** A touch on an annotation's handle drags the annotation: it becomes the current tool. */
    public void setTouchModeToDrag(PdfAnnot annot) {
        touchMode = 2;
        if (!(currentTool instanceof AnnotDecorator) || ((AnnotDecorator) currentTool).annot != annot) {
            currentTool.dismiss(false);
            currentTool = new AnnotDecorator(this, annot, -1, false);
        }
    }

    public static boolean isIgnoringTouch(RenderView view) {
        return view.ignoringTouch;
    }

    public static void setIgnoringTouch(RenderView view, boolean ignoring) {
        view.ignoringTouch = ignoring;
    }

    public static Point getDragOffset(RenderView view) {
        return view.dragOffset;
    }

    public static ToolbarPopup getPopupMenu(RenderView view) {
        return view.popupMenu;
    }

    public static void clearPopupMenu(RenderView view) {
        view.popupMenu = null;
    }

    public static FlingHelper getFlingHelper(RenderView view) {
        return view.flingHelper;
    }

    public static SearchResults getSearchResults(RenderView view) {
        return view.searchResults;
    }

    /** The options of a touch text selection: select whole lines. */
    public static int getSelectionOptions() {
        return 1;
    }

    /** Keeps the text of the current selection. */
    public static void setTextSelection(RenderView view, String text) {
        view.selectedText = text;
    }

    public static String getSelectedTextOf(RenderView view) {
        if (view.currentTool instanceof TextSelector && view.state != null) {
            TextSelector selector = (TextSelector) view.currentTool;
            XYRect r = selector.getSelectionRect();
            view.selectedText = view.state.renderSession.selectText(new Point(r.x, r.y),
                    new Point(r.x + r.width, r.y + r.height), false, view.state.dualPage,
                    getSelectionOptions(), true, view.state.pageIndex);
        }
        return view.selectedText;
    }

    /** Copies the selected text to the clipboard, if the document allows copying. */
    public static void copySelectedTextOf(RenderView view) {
        String text = getSelectedTextOf(view);
        if (text == null || text.length() == 0) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("PDF", text));
        }
    }

    /** The text of the current page. */
    public static String getVisibleTextOf(RenderView view) {
        if (view.state == null || view.state.renderSession == null) {
            return "";
        }
        unnamed.PageAnnotations text = view.state.renderSession.getPageAnnotations(view.state.pageIndex, false);
        return text != null ? text.getText() : "";
    }

    /** Reads text aloud; the next page follows when read-aloud advances by itself. */
    public static void speakTextOf(RenderView view, String text) {
        if (view.speech == null || text == null) {
            return;
        }
        view.speaking = true;
        view.speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "page" + view.getCurrentPage());
    }

    /** Reads the current page aloud (read-aloud moved to a new page). */
    public static void setFindMode(RenderView view) {
        view.clearSelection(false);
        speakTextOf(view, getVisibleTextOf(view));
    }

    /** Shows the selection actions (copy, highlight ...) for the current selection. */
    public static void triggerSelectionMenu(RenderView view) {
        view.showActionMenu();
    }

    /** The annotation under a touch on the page under it, or null. */
    public static PdfAnnot findAnnotAt(RenderView view, MotionEvent event) {
        RenderParams params = view.state;
        if (params == null || params.renderSession == null || params.renderSession.document == null) {
            return null;
        }
        int page = params.pageLayout.findPageNear(new XYPoint((int) event.getX(), (int) event.getY()));
        Point p = view.screenToPageForEvent(page, event);
        Vector<PdfAnnot> annots = params.renderSession.document.getPageAnnots(page, true);
        for (int i = annots.size() - 1; i >= 0; i--) {
            PdfAnnot annot = annots.elementAt(i);
            if (annot.hitTest(p.x, p.y, params.strictHit)) {
                return annot;
            }
        }
        return null;
    }

    /**
     * Creates an annotation of a type on the current page: markup (2 highlight, 3 underline,
     * 4 strike-out) over the lines of the selected text, shapes (10 to 13, 7 text box) in the
     * rectangle the shape tool drew, ink (18), or a note (1) at the last touch. The new annotation
     * is selected.
     */
    public static void createAnnotFor(RenderView view, int type, String subject, String contents) {
        RenderParams params = view.state;
        if (params == null || params.renderSession == null || params.renderSession.document == null) {
            return;
        }
        int page = params.pageIndex;
        Vector<XYRect> rects = new Vector<XYRect>();
        Vector<Integer> starts = null; // where each freehand stroke starts among the rects
        if (view.currentTool instanceof InkDocument) {
            starts = new Vector<Integer>();
            for (Vector<XYPoint> stroke : ((InkDocument) view.currentTool).strokes) {
                starts.addElement(rects.size());
                for (XYPoint p : stroke) {
                    rects.addElement(new XYRect(p.x, p.y, 0, 0));
                }
            }
        } else if (view.currentTool instanceof SelectionShapeTool) {
            rects.addElement(((SelectionShapeTool) view.currentTool).getSelectionRect());
        } else if (view.currentTool instanceof TextSelector) {
            XYRect r = ((TextSelector) view.currentTool).getSelectionRect();
            if (type < 2 || type > 4) {
                rects.addElement(r);
            } else if (params.renderSession.selectText(new Point(r.x, r.y), new Point(r.x + r.width, r.y + r.height),
                    page, rects).length() == 0) {
                return; // no text selected, no lines to mark
            }
        } else {
            Point p = view.screenToPage(page, view.lastTouchX, view.lastTouchY);
            int size = FontRegistry.DEVICE_DPI / 3;
            rects.addElement(new XYRect(p.x, p.y, size, size));
        }
        int color = IoUtils.getAppPreferences(view.getContext()).getInt("cer_annot_color_" + type, defaultColor(type));
        float width = IoUtils.getAppPreferences(view.getContext()).getFloat("cer_drawing_width", 1.0f);
        PdfAnnotCollection document = params.renderSession.document;
        PdfAnnot annot = PdfAnnot.create(type, subject, null, rects, starts, page, color, 0, width, document);
        if (contents != null) {
            annot.setContents(contents);
        }
        document.addUserAnnot(annot);
        view.annotHelper.save(annot.getGroupNum(), 0);
        view.currentTool.dismiss(false);
        view.currentTool = new AnnotDecorator(view, annot, -1, false);
        view.showActionMenu();
        view.invalidate();
    }

    private static int defaultColor(int type) {
        switch (type) {
            case 2:
                return 0xFFFFFF00;
            case 3:
            case 4:
                return 0xFFFF0000;
            default:
                return 0xFF0000FF;
        }
    }

    /** Remembers the colour last chosen for an annotation type. */
    public static void setAnnotColor(RenderView view, int type, int color) {
        IoUtils.getAppPreferences(view.getContext()).edit().putInt("cer_annot_color_" + type, color).commit();
    }

    /** Opens the colour dialog for an annotation: kind 1 its colour, 2 its text colour, 3 its fill. */
    public static void showColorDialog(RenderView view, PdfAnnot annot, int kind) {
        String title = view.getResources().getString(ResourceIds.getStringId(
                kind == 1 ? "cer_misc_color" : kind == 2 ? "font_color_short" : "cer_misc_fill_color"));
        new ColorPickerDialog(view.getContext(), title, (kind == 3 ? annot.getFillColor() : annot.getColor()).toArgb(), kind != 1,
                new AnnotationValueListener(view, kind, annot)).show();
    }

    /** Opens the line width choice for an annotation. */
    public static void showThicknessDialog(RenderView view, PdfAnnot annot) {
        // The widths that LineWidthDialogListener applies; only a text box (type 7) offers 0.
        String[] widths = {"0", "0.5", "1", "2", "3", "5", "9"};
        if (annot.getType() != 7) {
            widths = java.util.Arrays.copyOfRange(widths, 1, widths.length);
        }
        new AlertDialog.Builder(view.getContext()).setItems(widths, new LineWidthDialogListener(view, annot)).show();
    }

    /** Opens a note dialog holding the text; OK adds it as a note on the page. */
    public static void showTextDialogFor(RenderView view, String text) {
        view.noteEditor = new NoteEditorDialog(view.getContext(), text, false, new StickyNoteListener(view));
        view.noteEditor.show();
    }

    // ---- document ----

    /** The viewer options and state; null before a document is loaded. */
    public RenderParams getDocumentState() {
        return state;
    }

    /** Keeps the find matches to highlight (the matches of the pages in view). */
    public void filterVisibleRects(Vector<PageRects> matches) {
        this.visibleMatches = matches;
        postInvalidate();
    }

    public TextFinder getFinder() {
        return finder;
    }

    public NoteEditorDialog getNoteEditor() {
        if (noteEditor == null) {
            noteEditor = new NoteEditorDialog(getContext(), "", false, new StickyNoteListener(this));
        }
        return noteEditor;
    }

    /**
     * Opens a document: the state is made from the options, and the file is read on a worker
     * thread, which reports through {@link #onStatus(int, int)}.
     */
    public void loadDocument(Uri dataUri, String docName, String pathname, String password, File tempFile,
            int renderMode, boolean spinnerEnabled, boolean progressFeature, boolean aotFeature,
            boolean langFeature, boolean editingEnabled) {
        closeDocument(false);
        this.documentUri = dataUri;
        this.tempFile = tempFile;
        this.documentTitle = docName;
        this.spinnerEnabled = spinnerEnabled;
        RenderParams params = new RenderParams(renderMode, true, editingEnabled, editingEnabled, true, true);
        params.documentName = docName;
        params.documentUri = dataUri;
        // The state keeps the path of the open file in userPassword (AnnotationEditStore and the
        // screen read it there); a copied content URI also keeps its copy in documentFile.
        params.userPassword = pathname;
        params.documentFile = tempFile;
        params.ownerPassword = password;
        params.hasPassword = password != null;
        // annotatable tells the screen that the document is open and ready (bookmarks,
        // properties, night mode and the back key wait for it); it is set when the pages are known.
        params.annotatable = false;
        params.statusListener = this;
        params.finder = finder;
        params.renderSession = new FontRegistry();
        // Annotations (made, listed and saved) are one of the premier features the screen turns on.
        PdfAnnotCollection.setEnabled(aotFeature);
        this.state = params;
        PdfDocumentOpener opener = new PdfDocumentOpener(this, pathname, password);
        this.loadThread = opener;
        opener.start();
    }

    /**
     * Closes the open document; with release set its state and copied file are dropped too and
     * the host screen finishes (the document is closed for good, as after back or a save that
     * ends the viewer).
     */
    public void closeDocument(boolean release) {
        endCurrentTool(false);
        dismissPopup();
        RenderParams params = this.state;
        if (params == null) {
            return;
        }
        if (params.pageLayout != null) {
            params.pageLayout.destroy();
            params.pageLayout = null;
        }
        params.loaded = false;
        if (release) {
            this.state = null;
            if (tempFile != null) {
                tempFile.delete();
                tempFile = null;
            }
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
        postInvalidate();
    }

    /** Status from the worker threads: 3 means the document is open and its pages are known. */
    @Override
    public void onStatus(final int status, final int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleStatus(status, value);
            }
        });
    }

    private void handleStatus(int status, int value) {
        RenderParams params = this.state;
        if (params == null) {
            return;
        }
        // The tablet bar's spinner shows from the start of a load (status 2) until it ends.
        View bar = ((Activity) getContext()).findViewById(ResourceIds.getViewId("static_action_bar"));
        if (bar instanceof SettingsListener) {
            ((SettingsListener) bar).onVisibilityChanged(status == 2 && spinnerEnabled);
        }
        if (status == 3) {
            int w = Math.max(1, getWidth());
            int h = Math.max(1, getHeight());
            params.pageLayout = new PdfPageLayout(this, params.renderSession, w, h, ZOOM_BASE, 8, params.rotation,
                    params.renderFlags, 2, 0xFF888888, null, 0x6633B5E5);
            params.pageLayout.setViewSize(w, h);
            params.zoomMode = 1;
            params.fitWidth = true;
            params.pageLayout.showPageAtZoom(1, 1);
            params.pageIndex = 1;
            params.visiblePage = 1;
            params.scrollOffset = new XYPoint();
            params.annotatable = true;
            updatePageIndicator();
            if (reopenPage > 0) {
                openPage(reopenPage, null, true, false, true);
                reopenPage = 0;
            }
            // The loader takes the first page's annotations as the view's results and marks the
            // document loaded, which find waits for.
            AnnotationLoader loader = new AnnotationLoader(this);
            scrollThread = loader;
            loader.start();
            invalidate();
        } else if (status == 4) {
            askPassword(params);
        } else if (status == 1 && value != -1) {
            Utils.showAlert(getContext(), value, true);
        } else if (status == 18) {
            invalidate();
        }
    }

    /**
     * The document is encrypted and the password given did not open it (PdfDocumentOpener reports
     * status 4): asks for the password and opens the document again with it.
     */
    private void askPassword(final RenderParams params) {
        final android.widget.EditText field = new android.widget.EditText(getContext());
        field.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        field.setSingleLine(true);
        new AlertDialog.Builder(getContext())
                .setTitle(ResourceIds.getStringId("password"))
                .setView(field)
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        loadDocument(params.documentUri, params.documentName, params.userPassword, field.getText().toString(),
                                params.documentFile, params.renderFlags, false, false, PdfAnnotCollection.isEnabled(), false, params.allowComments);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onRenderStep(int step, int count) {
        postInvalidate();
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public int getPageCount() {
        return state != null ? state.getPageCount() : 0;
    }

    public int getCurrentPage() {
        return state != null && state.pageIndex > 0 ? state.pageIndex : 1;
    }

    public void setPageIndicator(TextView indicator) {
        this.pageIndicator = indicator;
        updatePageIndicator();
    }

    private void updatePageIndicator() {
        if (pageIndicator != null && getPageCount() > 0) {
            pageIndicator.setText(getCurrentPage() + "/" + getPageCount());
        }
    }

    /** Keeps the find bar and hands it this view (its buttons and input search here). */
    public void setFindBar(FindBar bar) {
        this.findBar = bar;
        if (bar != null) {
            bar.attachTo(this);
        }
    }

    public FindBar getFindBar() {
        return findBar;
    }

    /** Keeps the on-screen toolbar; its zoom buttons zoom this view a step in or out. */
    public void setToolBar(ToolBar bar) {
        this.toolBar = bar;
        if (bar != null && bar.zoomControls != null) {
            bar.zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoomStep(true);
                }
            });
            bar.zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoomStep(false);
                }
            });
        }
    }

    /** Zooms to the next larger (or smaller) of the state's zoom steps from the current zoom. */
    public void zoomStep(boolean in) {
        RenderParams params = this.state;
        if (params == null || params.pageLayout == null) {
            return;
        }
        int current = params.pageLayout.scaleX * 10000 / ZOOM_BASE;
        int target = -1;
        for (int step : params.zoomSteps) {
            if (in && step > current) {
                target = step;
                break;
            }
            if (!in && step < current) {
                target = step;
            }
        }
        if (target > 0) {
            goToPage(target);
        }
        if (toolBar != null) {
            toolBar.setControlsVisible(true);
        }
    }

    public void setDocumentTitle(Uri uri, String title) {
        this.documentUri = uri;
        this.documentTitle = title;
        if (state != null) {
            state.documentName = title;
            state.documentUri = uri;
        }
    }

    public void setResultCode(int code, Intent intent) {
        this.resultCode = code;
        this.resultIntent = intent;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setResult(code, intent);
        }
    }

    /** true shows the reading view (the current page's text reflowed), false the page view. */
    public void setEditMode(boolean edit) {
        this.editMode = edit;
        this.readingScroll = 0;
        if (!edit) {
            endCurrentTool(true);
        }
        invalidate();
    }

    public boolean isAnnotView() {
        return editMode;
    }

    /** Whether there are annotation changes that a save would write. */
    public boolean isAnnotSaveable() {
        return state != null && state.renderSession != null && state.renderSession.document != null
                && state.renderSession.document.hasModifiedAnnots();
    }

    /** Redraws after annotations changed. */
    public void refresh() {
        currentTool.refresh();
        invalidate();
    }

    /** Records the change of the current annotation and redraws. */
    public void commitAndRefresh() {
        if (currentTool instanceof AnnotDecorator && ((AnnotDecorator) currentTool).annot != null) {
            PdfAnnot annot = ((AnnotDecorator) currentTool).annot;
            annot.rebuildPaths();
            if (state != null && state.renderSession.document != null) {
                state.renderSession.document.updateModified(annot);
            }
            annotHelper.save(annot.getGroupNum(), 0);
        }
        refresh();
    }

    /** Asks whether an annotation is to be deleted. */
    public void confirmDeleteAnnot(PdfAnnot annot) {
        new AlertDialog.Builder(getContext())
                .setMessage(ResourceIds.getStringId("cer_confirm_delete_comment"))
                .setPositiveButton(ResourceIds.getStringId("cer_menu_delete"), new DeleteAnnotationListener(this, annot))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Before the document is closed: with unsaved annotations a dialog offers to save, save as
     * or close without saving, and false is returned (the choice runs onSelected or
     * onCancelled). Without changes true is returned at once.
     */
    public boolean confirmClose(boolean force, Runnable onCancelled, Runnable onSelected) {
        if (!isAnnotSaveable()) {
            return true;
        }
        String[] items = {
            getResources().getString(ResourceIds.getStringId("cer_menu_save")),
            getResources().getString(ResourceIds.getStringId("cer_menu_save_as")),
            getResources().getString(ResourceIds.getStringId("Discard"))
        };
        new AlertDialog.Builder(getContext())
                .setTitle(ResourceIds.getStringId("cer_save_to_continue"))
                .setItems(items, new unnamed.ToolChoiceListener(this, new int[] {1, 2, 0}, force, onSelected, onCancelled))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (onCancelled != null) {
                            onCancelled.run(); // the document stays open
                        }
                    }
                })
                .show();
        return false;
    }

    /**
     * Back key (or the app icon): closes a shown find bar, or ends the current tool or popup first; with unsaved changes asks
     * to save (task runs when the question is cancelled); otherwise closes the document and
     * finishes the screen. Returns true when the key was used.
     */
    public boolean handleBack(Runnable task) {
        if (findBar != null && findBar.getVisibility() == VISIBLE) {
            findBar.setBarVisible(false);
            return true;
        }
        if (popupMenu != null) {
            dismissPopup();
            return true;
        }
        if (currentTool.isPersistent()) {
            endCurrentTool(true);
            return true;
        }
        if (isAnnotSaveable()) {
            return !confirmClose(true, task, null);
        }
        if (state == null) {
            return false;
        }
        closeDocument(true);
        return true;
    }

    /** The path the next save writes to (set after a save-as picked a file). */
    public void setAnnotText(String path) {
        this.saveAsPath = path;
    }

    /** A save finished: the edits file is dropped and the saved document is opened again. */
    public void commitAnnotChanges() {
        annotHelper.deleteAsr();
        RenderParams params = this.state;
        if (params == null) {
            return;
        }
        String path = saveAsPath != null ? saveAsPath : params.userPassword;
        saveAsPath = null;
        int page = getCurrentPage();
        loadDocument(params.documentUri, params.documentName, path, params.ownerPassword, tempFile,
                params.renderFlags, false, false, PdfAnnotCollection.isEnabled(), false, params.allowComments);
        reopenPage = page;
    }

    /** The pending edits file is no longer needed. */
    public void clearAnnotHelper() {
        annotHelper.deleteAsr();
    }

    /** Frees what can be made again (thumbnails, rendered pages). */
    public void recycleObjects() {
        if (state != null && state.renderSession != null) {
            state.renderSession.resetThumbnails();
            state.renderSession.release();
        }
    }

    /** Unsaved edits were recorded: the host refreshes its menus (save becomes possible). */
    public void launchExternalViewer() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).invalidateOptionsMenu();
                }
            }
        });
    }

    /** Opens a link in the browser. */
    public void openUrl(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    // ---- saving ----

    /** Writes the open file with the annotation changes appended (an incremental update) to dest. */
    private void writeAnnotated(File dest, boolean inPlace) throws IOException {
        RenderParams params = this.state;
        FontRegistry session = params.renderSession;
        File source = new File(params.userPassword);
        File update = File.createTempFile("pdfupdate", ".bin", getContext().getCacheDir());
        try {
            AnnotObjWriter writer = new AnnotObjWriter(session);
            if (isAnnotSaveable()) { // an unchanged file is copied as it is
                writer.write(update, false);
            }
            if (!inPlace) {
                copy(source, dest, false);
            }
            copy(update, dest, true);
            if (inPlace) {
                writer.commitXRef();
                session.reloadPending = true;
            }
        } finally {
            update.delete();
        }
    }

    private static void copy(File from, File to, boolean append) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to, append);
            try {
                byte[] buf = new byte[65536];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Saves the annotations: the annotated file is written to a copy, which the file manager's
     * save (request 5) or save-as (request 6) screen stores; the screen's result carries the
     * cookie back.
     */
    public void writeDocument(boolean saveAs, int cookie) {
        RenderParams params = this.state;
        if (params == null || params.renderSession == null || params.userPassword == null) {
            return;
        }
        endCurrentTool(false);
        try {
            String name = params.documentName != null ? params.documentName : new File(params.userPassword).getName();
            File out = new File(getContext().getCacheDir(), name);
            writeAnnotated(out, false);
            Uri source = Uri.fromFile(out);
            Uri destination = params.documentUri != null ? params.documentUri : Uri.fromFile(new File(params.userPassword));
            Intent intent = new Intent();
            intent.putExtra("com.lormelio.android.SourceUri", source.toString());
            intent.putExtra("com.lormelio.android.DestinationMimeType", "application/pdf");
            intent.putExtra("com.lormelio.android.DestinationFileSize", out.length());
            intent.putExtra("com.lormelio.mx.cookie", cookie);
            Activity host = (Activity) getContext();
            if (saveAs) {
                // The file manager's save-as screen, as the editors' Save as: the user picks the
                // folder and name there, and it stores the copy.
                if (DeviceUtils.isTablet(host.getResources())) {
                    intent.setClassName(host.getPackageName(), "com.lormelio.mx.tablet.FileManagerActivity");
                    intent.putExtra("tablet_save_as_mode", 1);
                } else {
                    intent.setAction("com.lormelio.action.SAVE_FILE_AS");
                    intent.setClassName(host.getPackageName(), "com.lormelio.mx.FileSystemListActivity");
                }
                intent.putExtras(IoUtils.createFilePickerArgs(host, FileTypes.pdfExtensions()));
                intent.putExtra("com.lormelio.android.OriginalFileName", name);
                intent.putExtra("com.lormelio.android.OriginalFileUri", destination.toString());
                host.startActivityForResult(intent, 6);
            } else {
                intent.setClassName(host.getPackageName(), "com.lormelio.mx.SaveFileActivity");
                intent.putExtra("com.lormelio.android.DestinationUri", destination.toString());
                intent.putExtra("com.lormelio.android.DestinationName", name);
                intent.putExtra("tablet_save_mode", 1);
                intent.putExtra("canWrite", "file".equals(destination.getScheme()));
                host.startActivityForResult(intent, 5);
            }
        } catch (IOException e) {
            Utils.showAlert(getContext(), ResourceIds.getStringId("cer_err_operation_failed"), false);
        }
    }

    /** Saves the annotations through the file manager's save screen. */
    public void saveContent2() {
        writeDocument(false, 0);
    }

    /** Writes the annotated document to a file (for sending). */
    public void exportDocument(String path) throws IOException {
        writeAnnotated(new File(path), false);
    }

    // ---- navigation ----

    /** Shows a page (1-based) from its top, or a point of it (device space) at the view's top (fromTop) or centre. */
    public void openPage(int page, XYPoint point, boolean fromTop, boolean animate, boolean updateIndicator) {
        RenderParams params = this.state;
        if (params == null || params.pageLayout == null || page < 1 || page > getPageCount()) {
            return;
        }
        PdfPageLayout layout = params.pageLayout;
        if (page != params.pageIndex) {
            readingScroll = 0;
        }
        params.visiblePage = page;
        params.pageIndex = page;
        XYRect rect = layout.getOrLayoutPageRect(page, true);
        XYRect screen = layout.getPageBounds(page);
        Point turned = point != null ? turn(layout.getRotation(), screen, point.x * layout.scaleX / layout.resolutionX,
                point.y * layout.scaleY / layout.resolutionY, false) : new Point();
        int px = turned.x;
        int py = turned.y;
        XYPoint origin = params.scrollOffset != null ? params.scrollOffset : new XYPoint();
        // The page bounds are content positions, not positions on the screen.
        XYPoint target = new XYPoint(Math.max(0, point != null ? screen.x + px - getWidth() / 2 : origin.x),
                Math.max(0, screen.y + py - (fromTop ? layout.getMarginY() : getHeight() / 2)));
        scrollToPosition(target);
        if (updateIndicator) {
            updatePageIndicator();
        }
        if (toolBar != null) {
            toolBar.setBusy(false);
        }
        if (rect != null) {
            invalidate();
        }
    }

    private void scrollToPosition(XYPoint target) {
        RenderParams params = this.state;
        PdfPageLayout layout = params.pageLayout;
        XYPoint size = layout.getContentSize();
        target.x = Math.max(0, Math.min(target.x, Math.max(0, size.x - getWidth())));
        target.y = Math.max(0, Math.min(target.y, Math.max(0, size.y - getHeight())));
        params.scrollOffset = target;
        layout.setScrollPosition(target);
        int page = layout.findPageNear(new XYPoint(getWidth() / 2, getHeight() / 2));
        if (page >= 1 && page <= getPageCount()) {
            params.pageIndex = page;
            params.visiblePage = page;
        }
        invalidate();
    }

    public void goToNextPage() {
        openPage(getCurrentPage() + 1, null, true, false, true);
    }

    public void goToPrevPage() {
        openPage(getCurrentPage() - 1, null, true, false, true);
    }

    /**
     * Sets the zoom: 0 fits the page, 1 fits the width (2 and 3 fit the height or the device);
     * other values are the zoom in hundredths of a percent (10000 is 100%).
     */
    public void goToPage(int zoomLevel) {
        RenderParams params = this.state;
        if (params == null || params.pageLayout == null) {
            return;
        }
        params.zoomMode = zoomLevel;
        params.fitWidth = zoomLevel == 1;
        params.pageLayout.showPageAtZoom(zoomLevel, getCurrentPage());
        openPage(getCurrentPage(), null, true, false, true);
    }

    /**
     * Shows a point of a page, as a bookmark, comment or find result asks: in device space, or
     * with flags 1 in page space (the comments list gives an annotation's centre, shown at the view's centre).
     */
    public void gotoPoint(int page, int mode, XYPoint point, int flags, boolean animate) {
        if (flags == 1 && state != null) {
            point = state.renderSession.toDevicePoint(point.x, point.y, page);
        }
        openPage(page, point, flags != 1, animate, true);
    }

    /** Shows a page from its top. */
    public void scrollToPage(int page, boolean animate) {
        openPage(page, null, true, animate, true);
    }

    /** Shows a page from its top (read aloud moved on). */
    public void scrollToPageRect(int page, boolean animate) {
        openPage(page, null, true, animate, true);
    }

    /** Moves to the next (or previous) page. */
    public void moveToNeighbor(boolean forward, boolean animate) {
        openPage(getCurrentPage() + (forward ? 1 : -1), null, true, animate, true);
    }

    /** Scrolls by (dx, dy) pixels. */
    public void updateScroll(int dx, int dy, int duration) {
        RenderParams params = this.state;
        if (params == null || params.pageLayout == null) {
            return;
        }
        XYPoint origin = params.scrollOffset != null ? params.scrollOffset : new XYPoint();
        scrollToPosition(new XYPoint(origin.x + dx, origin.y + dy));
    }

    /** Scrolls as little as needed to bring an area of the current page into view. */
    public void scrollToRegion(unnamed.ScrollRegion region, boolean animate) {
        RenderParams params = this.state;
        if (params == null || params.pageLayout == null || region.rects.isEmpty()) {
            return;
        }
        Rect r = pageRectToScreen(getCurrentPage(), region.rects.firstElement());
        int dx = r.left < 0 ? r.left : (r.right > getWidth() ? Math.min(r.left, r.right - getWidth()) : 0);
        int dy = r.top < 0 ? r.top : (r.bottom > getHeight() ? Math.min(r.top, r.bottom - getHeight()) : 0);
        updateScroll(dx, dy, animate ? 250 : 0);
    }

    /** Turns the pages by a multiple of 90 degrees. */
    public void rotateBy(int degrees) {
        RenderParams params = this.state;
        if (params == null) {
            return;
        }
        params.rotation = ((params.rotation + degrees) % 360 + 360) % 360;
        if (params.pageLayout != null) {
            params.pageLayout.setRotation(params.rotation);
        }
        openPage(getCurrentPage(), null, true, false, true);
    }

    // ---- coordinates ----

    /** The screen point for a point of a page in device space. */
    public Point pageToScreen(int page, int x, int y) {
        RenderParams params = this.state;
        if (params == null || params.pageLayout == null) {
            return new Point(x, y);
        }
        PdfPageLayout layout = params.pageLayout;
        XYRect rect = layout.getPageBounds(page);
        XYPoint origin = params.scrollOffset != null ? params.scrollOffset : new XYPoint();
        Point p = turn(layout.getRotation(), rect, x * layout.scaleX / layout.resolutionX, y * layout.scaleY / layout.resolutionY, false);
        return new Point(rect.x - origin.x + p.x, rect.y - origin.y + p.y);
    }

    /**
     * A point of a page (pixels from its top left) where it is drawn in the page's rectangle, as
     * PdfPageLayout.drawPages turns the page about a corner of it; back turns a drawn point back.
     */
    private static Point turn(int rotation, XYRect rect, int x, int y, boolean back) {
        switch (rotation) {
            case 90:
                return back ? new Point(y, rect.width - x) : new Point(rect.width - y, x);
            case 180:
                return new Point(rect.width - x, rect.height - y);
            case 270:
                return back ? new Point(rect.height - y, x) : new Point(y, rect.height - x);
            default:
                return new Point(x, y);
        }
    }

    /** The screen rectangle for a rectangle of a page in device space. */
    public Rect pageRectToScreen(int page, XYRect r) {
        Point a = pageToScreen(page, r.x, r.y);
        Point b = pageToScreen(page, r.x + r.width, r.y + r.height);
        return new Rect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    /** The page point (device space) for a screen point. */
    public Point screenToPage(int page, float x, float y) {
        RenderParams params = this.state;
        if (params == null || params.pageLayout == null) {
            return new Point((int) x, (int) y);
        }
        PdfPageLayout layout = params.pageLayout;
        XYRect rect = layout.getPageBounds(page);
        XYPoint origin = params.scrollOffset != null ? params.scrollOffset : new XYPoint();
        Point p = turn(layout.getRotation(), rect, (int) x + origin.x - rect.x, (int) y + origin.y - rect.y, true);
        return new Point(p.x * layout.resolutionX / Math.max(1, layout.scaleX),
                p.y * layout.resolutionY / Math.max(1, layout.scaleY));
    }

    public Point screenToPageForEvent(int page, MotionEvent event) {
        return screenToPage(page, event.getX(), event.getY());
    }

    /** The page rectangle (device space) for a screen rectangle. */
    public Rect screenToPageRect(int page, XYRect r) {
        Point a = screenToPage(page, r.x, r.y);
        Point b = screenToPage(page, r.x + r.width, r.y + r.height);
        return new Rect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    /** A screen-size rectangle in page (device space) units, e.g. a touch radius. */
    public Rect toLocalRect(int page, XYRect r) {
        RenderParams params = this.state;
        if (params == null || params.pageLayout == null) {
            return r.toRect();
        }
        PdfPageLayout layout = params.pageLayout;
        int w = r.width * layout.resolutionX / Math.max(1, layout.scaleX);
        int h = r.height * layout.resolutionY / Math.max(1, layout.scaleY);
        return new Rect(0, 0, w, h);
    }

    /** The size of the screen's shorter side, which handle sizes are measured against. */
    public int getScreenExtent() {
        return Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
    }

    public int getViewportWidth() {
        return getWidth();
    }

    public int getViewportHeight() {
        return getHeight();
    }

    /** The height of the part of the window not covered (by the soft keyboard). */
    public int getVisibleHeight() {
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    /** The distance of the view's top from the top of the visible window area. */
    public int getTopOffset() {
        int[] loc = new int[2];
        getLocationInWindow(loc);
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        return loc[1] - r.top;
    }

    public void postRedraw() {
        postInvalidate();
    }

    // ---- tools, selection and popups ----

    /** Starts an annotation tool: 1 note, 2 pencil, 3 rectangle, 4 oval, 5 line, 6 arrow, 7 text box. */
    public void setTool(int tool) {
        endCurrentTool(false);
        int stroke = 0xFF0000FF;
        float width = IoUtils.getAppPreferences(getContext()).getFloat("cer_drawing_width", 1.0f);
        switch (tool) {
            case 1:
                showTextDialogFor(this, "");
                return;
            case 2:
                currentTool = new InkDocument(this, IoUtils.getFreehandWidth(getContext()), IoUtils.getFreehandColor(getContext()));
                break;
            case 3:
                currentTool = new SelectionShapeTool(this, 0, width, stroke, 0, new RectangleToolListener(this));
                break;
            case 4:
                currentTool = new SelectionShapeTool(this, 1, width, stroke, 0, new OvalToolListener(this));
                break;
            case 5:
                currentTool = new SelectionShapeTool(this, 2, width, stroke, 0, new LineToolListener(this));
                break;
            case 6:
                currentTool = new SelectionShapeTool(this, 3, width, stroke, 0, new PolylineToolListener(this));
                break;
            case 7:
                currentTool = new SelectionShapeTool(this, 0, width, stroke, 0, new TextBoxToolListener(this));
                break;
            default:
                return;
        }
        selectedIndex = currentTool.getToolType();
        invalidate();
    }

    /** Ends the current tool; the idle tool takes its place. */
    public void endCurrentTool(boolean redraw) {
        if (currentTool != null) {
            currentTool.dismiss(redraw);
        }
        currentTool = new BaseDecorator(this);
        dismissPopup();
        if (redraw) {
            invalidate();
        }
    }

    /** Starts text selection at the centre of the view. */
    public void startSelectMode() {
        RenderParams params = this.state;
        if (params == null) {
            return;
        }
        endCurrentTool(false);
        currentTool = new TextSelector(this, screenToPage(params.pageIndex, getWidth() / 2f, getHeight() / 2f));
        ignoringTouch = false;
        invalidate();
    }

    /** Selects the whole text of the current page. */
    public void selectAll() {
        RenderParams params = this.state;
        if (params == null || params.renderSession == null) {
            return;
        }
        selectedText = getVisibleTextOf(this);
        showActionMenu();
    }

    /** Drops the text selection. */
    public void clearSelection(boolean redraw) {
        selectedText = null;
        if (currentTool instanceof TextSelector) {
            currentTool = new BaseDecorator(this);
        }
        if (redraw) {
            invalidate();
        }
    }

    /** Shows the action popup of the current tool: annotation actions or selection actions. */
    public void showActionMenu() {
        dismissPopup();
        int[] icons;
        String[] actions;
        unnamed.MenuListener listener;
        if (currentTool instanceof AnnotDecorator && ((AnnotDecorator) currentTool).annot != null) {
            icons = new int[] {ResourceIds.getDrawableId("cer_ic_comment_sticky_note"), ResourceIds.getDrawableId("cer_ic_comment_cloud"),
                ResourceIds.getDrawableId("cer_ic_comment_line"), ResourceIds.getDrawableId("cer_ic_comment_stamp")};
            actions = new String[] {"note", "color", "thickness", "delete"};
            if (((AnnotDecorator) currentTool).annot.getType() == 12 || ((AnnotDecorator) currentTool).annot.getType() == 13) { // rectangle, oval
                icons = new int[] {icons[0], icons[1], ResourceIds.getDrawableId("cer_ic_comment_rectangle"), icons[2], icons[3]};
                actions = new String[] {"note", "bordercolor", "fillcolor", "thickness", "delete"};
            }
            listener = new AnnotationMenuListener(this, ((AnnotDecorator) currentTool).annot);
        } else if (currentTool instanceof InkDocument) {
            icons = new int[] {android.R.drawable.ic_menu_save, android.R.drawable.ic_menu_revert,
                android.R.drawable.ic_menu_close_clear_cancel};
            actions = new String[] {"done", "undo", "cancel"};
            listener = new ActionBarListener(this);
        } else if (selectedText != null || currentTool instanceof TextSelector) {
            icons = new int[] {ResourceIds.getDrawableId("cer_ic_comment_text_edit"), ResourceIds.getDrawableId("cer_ic_comment_typewriter"),
                ResourceIds.getDrawableId("cer_ic_comment_polygon_line"), ResourceIds.getDrawableId("cer_ic_comment_line"),
                ResourceIds.getDrawableId("context_search_google_enabled"), ResourceIds.getDrawableId("cer_ic_comment_callout")};
            actions = new String[] {"copy", "highlight", "underline", "crossout", "search", "more"};
            listener = new MenuActionListener(this);
        } else {
            return;
        }
        popupMenu = new ToolbarPopup(getContext(), icons, actions, 0, listener);
        popupMenu.showAt(this, lastTouchX, lastTouchY, true);
    }

    public void dismissPopup() {
        if (popupMenu != null) {
            ToolbarPopup p = popupMenu;
            popupMenu = null;
            p.dismiss();
        }
    }

    /** Shows the screen's bars again after a dialog. */
    public void showChrome() {
        if (toolBar != null) {
            toolBar.setVisibility(View.VISIBLE);
        }
        if (pageIndicator != null) {
            pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    // ---- read aloud ----

    /** Starts the speech engine; the current page is read when it is ready. */
    public void initSpeech() {
        if (speech != null) {
            return;
        }
        speech = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    speakTextOf(RenderView.this, getVisibleTextOf(RenderView.this));
                }
            }
        });
        speech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                clearSpeaking();
            }

            @Override
            public void onError(String utteranceId) {
                clearSpeaking();
            }
        });
    }

    private void clearSpeaking() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                speaking = false;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (speech != null) {
            speaking = false;
            speech.shutdown();
            speech = null;
        }
    }

    public void stopSpeech() {
        speaking = false;
        if (speech != null) {
            speech.stop();
        }
    }

    /** While reading aloud, stops it (with a toast when asked) and returns true. */
    public boolean showCancelAudioToast(boolean showToast) {
        if (!speaking) {
            return false;
        }
        stopSpeech();
        if (showToast) {
            Toast.makeText(getContext(), android.R.string.cancel, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    // ---- drawing and input ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (state != null && state.pageLayout != null) {
            state.pageLayout.setViewSize(w, h);
            // A document opened before the view was laid out was fitted to no size: fit it again.
            state.pageLayout.showPageAtZoom(state.zoomMode, getCurrentPage());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFF888888);
        RenderParams params = this.state;
        if (params == null || params.pageLayout == null || params.renderSession == null) {
            return;
        }
        if (editMode) {
            drawReadingView(canvas, params);
            return;
        }
        PdfPageLayout layout = params.pageLayout;
        XYPoint origin = params.scrollOffset != null ? params.scrollOffset : new XYPoint();
        layout.setScrollPosition(origin);
        RenderState colours = params.renderSession.renderState;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        int count = getPageCount();
        for (int page = 1; page <= count; page++) {
            XYRect r = layout.getPageBounds(page);
            int top = r.y - origin.y;
            if (top > getHeight()) {
                break;
            }
            if (top + r.height < 0) {
                continue;
            }
            params.renderSession.prepare(page);
            paint.setColor(colours.backgroundColor);
            canvas.drawRect(r.x - origin.x, top, r.x - origin.x + r.width, top + r.height, paint);
        }
        if (!params.hidden) {
            layout.drawPages(canvas);
        }
        paint.setColor(0x663399FF);
        PageRects matches = finder.getMatches();
        if (matches != null) {
            for (XYRect m : matches.rects) {
                canvas.drawRect(pageRectToScreen(matches.page, m), paint);
            }
        }
        if (visibleMatches != null) {
            for (PageRects pageMatches : visibleMatches) {
                for (XYRect m : pageMatches.rects) {
                    canvas.drawRect(pageRectToScreen(pageMatches.page, m), paint);
                }
            }
        }
        currentTool.draw(canvas);
    }

    /**
     * The reading view: the text of the current page laid out in paragraphs for the view's width
     * (PageAnnotations.layoutBlocks) at the screen's density, in the render colours, scrolled by
     * readingScroll.
     */
    private void drawReadingView(Canvas canvas, RenderParams params) {
        RenderState colours = params.renderSession.renderState;
        canvas.drawColor(colours.backgroundColor);
        unnamed.PageAnnotations text = params.renderSession.getPageAnnotations(getCurrentPage(), false);
        if (text == null) {
            return;
        }
        int margin = getResources().getDisplayMetrics().densityDpi / 10;
        readingHeight = text.layoutBlocks(getWidth(), getHeight(), margin, 10000,
                getResources().getDisplayMetrics().densityDpi, 100, 0);
        PageDrawer drawer = new PageDrawer(canvas, new Paint(), null);
        drawer.prepare(1, 1, 0, -readingScroll, null, colours);
        java.util.LinkedHashSet<unnamed.TextRun> runs = new java.util.LinkedHashSet<unnamed.TextRun>();
        for (unnamed.ContentBlock block : text.getBlocks()) {
            for (Object element : block.elements) {
                if (!(element instanceof unnamed.ReflowParagraph)) {
                    continue;
                }
                for (unnamed.LineNode line = ((unnamed.ReflowParagraph) element).lines; line != null; line = line.prev) {
                    for (unnamed.CharBox box = line.prevRef; box != null; box = box.next) {
                        runs.add(box.run);
                        if (box == line.nextRef) {
                            break;
                        }
                    }
                }
            }
        }
        for (unnamed.TextRun run : runs) {
            run.color = colours.textColor;
            run.draw(drawer);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RenderParams params = this.state;
        if (params == null || params.pageLayout == null) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (currentTool.onTouchEvent(event)) {
            lastTouchX = x;
            lastTouchY = y;
            if (event.getAction() == MotionEvent.ACTION_UP && currentTool instanceof TextSelector && !currentTool.isIncomplete()) {
                // The selection is made: offer its actions (copy, highlight, search ...).
                showActionMenu();
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                touchMode = 1;
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (editMode) {
                    // The reading view scrolls its text up and down only.
                    flingHelper.scrolling = true;
                    readingScroll = Math.max(0, Math.min(readingScroll + lastTouchY - y, readingHeight - getHeight()));
                    lastTouchX = x;
                    lastTouchY = y;
                    invalidate();
                    return true;
                }
                XYPoint origin = params.scrollOffset != null ? params.scrollOffset : new XYPoint();
                flingHelper.scrolling = true;
                scrollToPosition(new XYPoint(origin.x + lastTouchX - x, origin.y + lastTouchY - y));
                dragOffset.set(dragOffset.x + x - lastTouchX, dragOffset.y + y - lastTouchY);
                lastTouchX = x;
                lastTouchY = y;
                updatePageIndicator();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                boolean wasScrolling = flingHelper.scrolling;
                flingHelper.scrolling = false;
                touchMode = 0;
                if (!wasScrolling && !editMode) {
                    PdfAnnot annot = findAnnotAt(this, event);
                    if (annot != null && !annot.isLocked()) {
                        endCurrentTool(false);
                        currentTool = new AnnotDecorator(this, annot, -1, false);
                        showActionMenu();
                    } else if (currentTool.isPersistent()) {
                        endCurrentTool(true);
                    } else if (toolBar != null) {
                        // A plain tap shows the zoom toolbar (it hides itself again).
                        toolBar.setControlsVisible(true);
                    }
                    invalidate();
                }
                return true;
            }
            default:
                flingHelper.scrolling = false;
                return true;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            goToNextPage();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_PAGE_UP) {
            goToPrevPage();
            return true;
        }
        return false;
    }
}
