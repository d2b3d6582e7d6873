package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.File;
import java.util.Vector;

import unnamed.DocumentOpener2;
import unnamed.FontRegistry;
import unnamed.PageRenderer2;
import unnamed.PdfDocument;
import unnamed.RenderParams;
import unnamed.StatusListener;

/**
 * The page view of the PDF viewer: it opens a document on a worker thread (DocumentOpener2),
 * lays out and draws its pages through the page layout ({@link PageRenderer2}, kept in the
 * state's annotationStore), scrolls, zooms and rotates them, converts between screen and page
 * coordinates and hands touches to the current annotation tool.
 */
public class RenderView extends View implements PdfDocument, StatusListener {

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
    private int selectedIndex = -1;
    private boolean ignoringTouch;
    private int touchMode;
    private final XYPoint dragOffset = new XYPoint();
    private final XYPoint scrollPos = new XYPoint();
    private int currentPage = 1;
    private int zoom;
    private int lastTouchX;
    private int lastTouchY;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RenderView(Context context) {
        super(context);
    }

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    public static boolean isIgnoringTouch(RenderView view) {
        return view.ignoringTouch;
    }

    public static void setIgnoringTouch(RenderView view, boolean ignoring) {
        view.ignoringTouch = ignoring;
    }

    public static XYPoint getDragOffset(RenderView view) {
        return view.dragOffset;
    }

    // ---- document ----

    /** The viewer options and state; null before a document is loaded. */
    public RenderParams getDocumentState() {
        return state;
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
        RenderParams params = new RenderParams(renderMode, true, editingEnabled, editingEnabled, true, true);
        params.documentName = docName;
        params.documentUri = dataUri;
        params.documentFile = pathname != null ? new File(pathname) : null;
        params.userPassword = password;
        params.hasPassword = password != null;
        params.annotatable = editingEnabled;
        params.statusListener = this;
        params.renderSession = new FontRegistry();
        this.state = params;
        this.currentPage = 1;
        DocumentOpener2 opener = new DocumentOpener2(this, pathname, password);
        this.loadThread = opener;
        opener.start();
    }

    /** Closes the open document; with release set the layout's bitmaps are freed as well. */
    public void closeDocument(boolean release) {
        RenderParams params = this.state;
        if (params == null) {
            return;
        }
        if (params.annotationStore != null) {
            params.annotationStore.destroy();
            params.annotationStore = null;
        }
        params.loaded = false;
        if (release) {
            this.state = null;
        }
        if (tempFile != null && release) {
            tempFile.delete();
            tempFile = null;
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
        if (status == 3) {
            params.loaded = true;
            params.annotationStore = new PageRenderer2(this, params.renderSession, Math.max(1, getWidth()),
                    Math.max(1, getHeight()), params.defaultZoom, 8, params.rotation, params.renderFlags, 2,
                    0xFF888888, null, 0x6633B5E5);
            params.annotationStore.setViewSize(Math.max(1, getWidth()), Math.max(1, getHeight()));
            updatePageIndicator();
            invalidate();
        } else if (status == 1 && value != -1) {
            Utils.showAlert(getContext(), value, true);
        }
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
        return currentPage;
    }

    public void setPageIndicator(TextView indicator) {
        this.pageIndicator = indicator;
        updatePageIndicator();
    }

    private void updatePageIndicator() {
        if (pageIndicator != null && getPageCount() > 0) {
            pageIndicator.setText(currentPage + "/" + getPageCount());
        }
    }

    public void setFindBar(FindBar bar) {
        this.findBar = bar;
    }

    public FindBar getFindBar() {
        return findBar;
    }

    public void setToolBar(ToolBar bar) {
        this.toolBar = bar;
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
    }

    public void setEditMode(boolean edit) {
        this.editMode = edit;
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

    // ---- navigation ----

    /** Shows a page (1-based) from its top. */
    public void openPage(int page, XYPoint point, boolean fromTop, boolean animate, boolean updateIndicator) {
        RenderParams params = this.state;
        if (params == null || params.annotationStore == null || page < 1 || page > getPageCount()) {
            return;
        }
        currentPage = page;
        params.visiblePage = page;
        params.pageIndex = page;
        XYRect rect = params.annotationStore.getPageBounds(page);
        XYPoint target = new XYPoint(rect.x + (point != null ? point.x : 0), rect.y + (point != null ? point.y : 0));
        params.annotationStore.setScrollPosition(target);
        params.scrollOffset = target;
        if (updateIndicator) {
            updatePageIndicator();
        }
        invalidate();
    }

    public void goToNextPage() {
        openPage(currentPage + 1, null, true, false, true);
    }

    public void goToPrevPage() {
        openPage(currentPage - 1, null, true, false, true);
    }

    /**
     * Sets the zoom: 0 fits the page, 1 fits the width, other values are the zoom in
     * hundredths of a percent (10000 is 100%).
     */
    public void goToPage(int zoomLevel) {
        RenderParams params = this.state;
        if (params == null || params.annotationStore == null) {
            return;
        }
        PageRenderer2 layout = params.annotationStore;
        int z;
        if (zoomLevel == 0) {
            z = layout.computeFitPageZoom();
        } else if (zoomLevel == 1) {
            z = layout.computeFitWidthZoom();
        } else {
            z = zoomLevel;
        }
        this.zoom = z;
        params.zoomMode = zoomLevel <= 1 ? zoomLevel : 2;
        layout.showPageAtZoom(z, currentPage);
        invalidate();
    }

    /** Shows a page and a point on it (page coordinates), as a bookmark or comment asks. */
    public void applyEdit(int page, int mode, XYPoint point, int flags, boolean updateIndicator) {
        openPage(page, point, true, false, updateIndicator);
    }

    /** Turns the pages by a multiple of 90 degrees. */
    public void rotateBy(int degrees) {
        RenderParams params = this.state;
        if (params == null) {
            return;
        }
        params.rotation = ((params.rotation + degrees) % 360 + 360) % 360;
        if (params.annotationStore != null) {
            params.annotationStore.setRotation(params.rotation);
        }
        openPage(currentPage, null, true, false, true);
    }

    // ---- coordinates ----

    /** The screen point for a point of a page (page pixels at the current zoom). */
    public Point pageToScreen(int page, int x, int y) {
        RenderParams params = this.state;
        if (params == null || params.annotationStore == null) {
            return new Point(x, y);
        }
        XYRect rect = params.annotationStore.getPageBounds(page);
        XYPoint origin = params.scrollOffset != null ? params.scrollOffset : scrollPos;
        return new Point(rect.x + x - origin.x, rect.y + y - origin.y);
    }

    /** The screen rectangle for a rectangle of a page. */
    public Rect pageRectToScreen(int page, XYRect r) {
        Point a = pageToScreen(page, r.x, r.y);
        return new Rect(a.x, a.y, a.x + r.width, a.y + r.height);
    }

    /** The page point for a screen point. */
    public Point screenToPage(int page, float x, float y) {
        RenderParams params = this.state;
        if (params == null || params.annotationStore == null) {
            return new Point((int) x, (int) y);
        }
        XYRect rect = params.annotationStore.getPageBounds(page);
        XYPoint origin = params.scrollOffset != null ? params.scrollOffset : scrollPos;
        return new Point((int) x + origin.x - rect.x, (int) y + origin.y - rect.y);
    }

    public Point screenToPageForEvent(int page, MotionEvent event) {
        return screenToPage(page, event.getX(), event.getY());
    }

    /** The size of the screen's shorter side, which handle sizes are measured against. */
    public int getScreenExtent() {
        return Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
    }

    public void postRedraw() {
        postInvalidate();
    }

    // ---- drawing and input ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (state != null && state.annotationStore != null) {
            state.annotationStore.setViewSize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RenderParams params = this.state;
        if (params == null || params.annotationStore == null) {
            canvas.drawColor(0xFF888888);
            return;
        }
        XYPoint origin = params.scrollOffset != null ? params.scrollOffset : scrollPos;
        params.annotationStore.scrollTo(canvas, origin, null, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RenderParams params = this.state;
        if (params == null || params.annotationStore == null) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                return true;
            case MotionEvent.ACTION_MOVE: {
                XYPoint origin = params.scrollOffset != null ? params.scrollOffset : scrollPos;
                XYPoint size = params.annotationStore.getContentSize();
                int nx = Math.max(0, Math.min(origin.x + lastTouchX - x, Math.max(0, size.x - getWidth())));
                int ny = Math.max(0, Math.min(origin.y + lastTouchY - y, Math.max(0, size.y - getHeight())));
                params.scrollOffset = new XYPoint(nx, ny);
                params.annotationStore.setScrollPosition(params.scrollOffset);
                int page = params.annotationStore.findPageNear(new XYPoint(nx + getWidth() / 2, ny + getHeight() / 2));
                if (page >= 1 && page != currentPage) {
                    currentPage = page;
                    params.pageIndex = page;
                    updatePageIndicator();
                }
                lastTouchX = x;
                lastTouchY = y;
                invalidate();
                return true;
            }
            default:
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
