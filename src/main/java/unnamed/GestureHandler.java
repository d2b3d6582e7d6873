/*
 * Runs the delayed messages that TouchGestureDetector posts to its handler. Message 1 does
 * nothing. Message 2 reports a long press with the stored down event. Message 3 reports a
 * confirmed single tap.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class GestureHandler extends Handler {
    private TouchGestureDetector detector;

    GestureHandler(TouchGestureDetector detector) {
        super();
        this.detector = detector;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // nothing is dispatched when the tap timeout passes
            break;
        case 2:
            // Drop the pending single-tap confirmation so a long press is never also reported as a
            // tap. longPressFired then makes the detector ignore later moves and the up event.
            this.detector.handler.removeMessages(3);

            this.detector.longPressFired = true;
            this.detector.listener.onLongPress(
                    this.detector.currentDownEvent);
            break;
        case 3:
            if (this.detector.doubleTapListener != null) {
                // Confirm only once the finger is up; a finger still down lets the long press or a
                // scroll take over instead.
                if (!this.detector.isDownActive)
                    this.detector.doubleTapListener
                            .onSingleTapConfirmed(
                                    this.detector.currentDownEvent);
            }
            break;
        default:
            throw new RuntimeException("Unknown message " + msg);
        }
    }
}
