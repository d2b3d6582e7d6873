package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Zoom and tap tracking of the sheet view. It steps the zoom on the zoom messages (9 zooms in,
 * 10 zooms out, as the sheet's key shortcuts send them), zooms in on a double tap, keeps the zoom
 * controls' buttons in step with the zoom, and holds the tap state the sheet's touch handling
 * fills in (down point, whether the touch moved). A tap without a move shows the zoom controls.
 */
public class MenuCallback {

    /** Message that zooms in. */
    public static final int MSG_ZOOM_IN = 9;
    /** Message that zooms out. */
    public static final int MSG_ZOOM_OUT = 10;

    public final ZoomLevelHandler zoom;
    public final Handler handler;
    public final SheetZoomControls controls;
    public boolean moved;
    public float downX;
    public float downY;
    private final GestureDetector detector;
    private float zoomLevel;

    public MenuCallback(ZoomLevelHandler zoom, Handler handler, SheetZoomControls controls) {
        this.zoom = zoom;
        this.handler = handler;
        this.controls = controls;
        this.zoomLevel = zoom.getScale();
        this.detector = new GestureDetector(zoom.activity, new DoubleTapZoomListener(this));
        if (controls != null) {
            // The buttons send the zoom keys' messages to the handler.
            controls.setOnZoomInClickListener(view -> sendZoom(MSG_ZOOM_IN, 1));
            controls.setOnZoomOutClickListener(view -> sendZoom(MSG_ZOOM_OUT, -1));
        }
    }

    private void sendZoom(int what, int step) {
        Message message = new Message();
        message.what = what;
        message.arg1 = step;
        this.handler.sendMessage(message);
    }

    /** Called when the options menu is built: the zoom buttons follow the current zoom. */
    public void onMenuBuild() {
        updateControls();
    }

    /** Feeds a touch of the sheet to the double-tap detection. */
    public void trackEvent(MotionEvent event) {
        this.detector.onTouchEvent(event);
    }

    /** A tap without a move: shows the zoom controls. */
    public void performClick() {
        if (this.controls != null) {
            updateControls();
            this.controls.show();
        }
    }

    /** The gesture in progress was taken by another touch handler: it is no longer a tap. */
    public void reset() {
        this.moved = true;
    }

    /** Steps the zoom for a zoom message. */
    public void handleZoomMessage(Message message) {
        if (message.what == MSG_ZOOM_IN) {
            this.zoom.zoomIn();
        } else if (message.what == MSG_ZOOM_OUT) {
            this.zoom.zoomOut();
        }
    }

    /** The zoom now in force; the zoom buttons follow it. */
    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
        updateControls();
    }

    public float getZoomLevel() {
        return this.zoomLevel;
    }

    private void updateControls() {
        if (this.controls != null) {
            this.controls.setIsZoomInEnabled(this.zoom.canZoomIn());
            this.controls.setIsZoomOutEnabled(this.zoom.canZoomOut());
        }
    }

    /** Zooms in on a double tap, as the zoom-in message does. */
    private static final class DoubleTapZoomListener extends GestureDetector.SimpleOnGestureListener {
        private final MenuCallback callback;

        DoubleTapZoomListener(MenuCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (this.callback.zoom.canZoomIn()) {
                Message message = new Message();
                message.what = MSG_ZOOM_IN;
                message.arg1 = 1;
                this.callback.handler.sendMessage(message);
                return true;
            }
            return false;
        }
    }
}
