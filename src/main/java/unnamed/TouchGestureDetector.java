package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Detects various gestures and events using the supplied {@link MotionEvent}s.
 * The {@link GestureListener} callback will notify users when a particular
 * motion event has occurred. This class should only be used with
 * {@link MotionEvent}s reported via touch (don't use for trackball events). To
 * use this class:
 * <ul>
 * <li>Create an instance of the TouchGestureDetector for your
 * {@link View}
 * <li>In the {@link View#onTouchEvent(MotionEvent)} method ensure you call
 * {@link #onTouchEvent(MotionEvent)}. The methods defined in your callback will
 * be executed when the events occur.
 * </ul>
 */
public final class TouchGestureDetector {

    /**
     * The listener that is used to notify when gestures occur. If you want to
     * listen for all the different gestures then implement this interface. If
     * you only want to listen for a subset it might be easier to extend
     * {@link SimpleGestureListener}.
     */
    final GestureListener listener;

    /**
     * The doubleTapListener that will be called when double-tap events have
     * occurred. If you only want to listen for a subset it might be easier to
     * extend {@link SimpleGestureListener}.
     */
    SimpleGestureListener doubleTapListener;

    /**
     * Determines speed during touch scrolling
     */
    private VelocityTracker velocityTracker;

    /**
     * Handler for the delayed tap, long press and single-tap-confirmed
     * messages.
     */
    final Handler handler = new GestureHandler(this);

    /**
     * Most recent 'down' event.
     */
    MotionEvent currentDownEvent;

    /**
     * Focal point of the most recent 'down' or scroll event.
     */
    private float lastX, lastY;

    /**
     * Screen position (X-coordinate) of most recent 'down' event.
     */
    private float downX;

    /**
     * Screen position (Y-coordinate) of most recent 'down' event.
     */
    private float downY;

    /**
     * Most recent 'up' event.
     */
    private MotionEvent previousUpEvent;

    /**
     * Indicates that a touch event is currently in progress.
     */
    boolean isDownActive;

    /**
     * Whether the pointer has stayed within the tap region.
     */
    private boolean stillInTapRegion;

    /**
     * Whether long press is enabled
     */
    private boolean isLongpressEnabled;

    /**
     * These slops are stored squared so distance checks need no square root; a slop of 8 px gives
     * 64.
     */
    private int touchSlopSquare;
    private int doubleTapTouchSlopSquare;
    private int doubleTapSlopSquare;
    private int minimumFlingVelocity;
    private int maximumFlingVelocity;

    /**
     * Indicates a double-tap.
     */
    private boolean isDoubleTapping;

    /**
     * Timeouts used for tap, long press and double-tap detection
     */
    private static final int longPressTimeout = ViewConfiguration
            .getLongPressTimeout();

    private static final int tapTimeout = ViewConfiguration.getTapTimeout();

    private static final int doubleTapTimeout = ViewConfiguration
            .getDoubleTapTimeout();

    private boolean possibleDoubleTap;

    /**
     * True if a long press has been fired on the same down event
     */
    boolean longPressFired;

    @Deprecated
    public TouchGestureDetector(GestureListener listener) {
        // Passes a null context, which the other constructor rejects with NullPointerException.
        this(null, listener);
    }

    public TouchGestureDetector(Context context, GestureListener listener) {

        this.listener = listener;

        // A listener that extends SimpleGestureListener also receives double-tap callbacks without
        // a call to setOnDoubleTapListener.
        if (listener instanceof SimpleGestureListener) {
            doubleTapListener = (SimpleGestureListener) listener;
        }

        if (this.listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        if (context == null) {
            throw new NullPointerException(
                    "null value for context is not supported");
        }
        isLongpressEnabled = true;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final int touchSlop = configuration.getScaledTouchSlop();
        // The same touch slop is used here, so leaving the tap region and losing the chance of a
        // double tap happen on the same move.
        final int doubleTapTouchSlop = configuration.getScaledTouchSlop();
        final int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlopSquare = touchSlop * touchSlop;
        doubleTapTouchSlopSquare = doubleTapTouchSlop * doubleTapTouchSlop;
        this.doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    /**
     * Sets the listener which will be called for double-tap and related
     * gestures.
     * 
     * @param onDoubleTapListener
     *            the listener invoked for all the callbacks, or null to stop
     *            listening for double-tap gestures.
     */
    public final void setOnDoubleTapListener(
            SimpleGestureListener onDoubleTapListener) {
        doubleTapListener = onDoubleTapListener;
    }

    /**
     * Set whether longpress is enabled, if this is enabled when a user presses
     * and holds down you get a longpress event and nothing further. If it's
     * disabled the user can press and hold down and then later moved their
     * finger and you will get scroll events. By default longpress is enabled.
     */
    public final void setIsLongpressEnabled(boolean isLongpressEnabled) {
        this.isLongpressEnabled = isLongpressEnabled;
    }

    /**
     * Analyzes the given motion event and if applicable triggers the
     * appropriate callbacks on the {@link GestureListener} supplied.
     * 
     * @param ev
     *            The current motion event.
     * @return true if the {@link GestureListener} consumed the event, else
     *         false.
     */
    public final boolean onTouchEvent(MotionEvent ev) {
        // getAction carries the pointer index in its upper bits; the switch masks it with 0xff.
        final int action = ev.getAction();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);

        final boolean pointerUp = (action & 0xff) == MotionEvent.ACTION_POINTER_UP;
        // The lifting pointer is left out of the focus, so the focus does not jump. With pointers
        // at x=100 and x=300 and the 300 one lifting, the focus is 100, not 200.
        final int skipIndex = pointerUp ? ev.getActionIndex() : -1;

        float sumX = 0;
        float sumY = 0;
        final int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) {
                continue;
            }
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }

        // On pointer up at least one other pointer remains, so div is never 0.
        final int div = pointerUp ? count - 1 : count;
        boolean handled = false;
        final float focusX = sumX / div;
        final float focusY = sumY / div;

        switch (action & 0xff) {
        case MotionEvent.ACTION_DOWN:
            if (doubleTapListener != null) {
                // A pending message 3 means the previous tap is still waiting for its single-tap
                // confirmation, that is, it ended within doubleTapTimeout.
                boolean hadTapMessage = handler.hasMessages(3);
                if (hadTapMessage) {
                    handler.removeMessages(3);
                }
                if (currentDownEvent != null && previousUpEvent != null
                        && hadTapMessage) {

                    // This is a second tap
                    boolean moveIsInDoubleTap = false;

                    MotionEvent firstUp = previousUpEvent;
                    // This is a double tap only if the first tap stayed within the double-tap
                    // slop, the gap from its up is at most doubleTapTimeout, and the downs lie
                    // closer than doubleTapSlop. Offsets of 3 and 4 px give 25, which is compared
                    // against the squared slop.
                    if (possibleDoubleTap
                            && ev.getEventTime() - firstUp.getEventTime() <= doubleTapTimeout) {
                        // The coordinates are truncated to int before they are subtracted.
                        final int deltaX = (int) currentDownEvent.getX()
                                - (int) ev.getX();
                        final int deltaY = (int) currentDownEvent.getY()
                                - (int) ev.getY();
                        moveIsInDoubleTap = (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare);
                    }

                    if (moveIsInDoubleTap) {
                        isDoubleTapping = true;
                        // Give a callback with the first tap of the double-tap
                        handled |= doubleTapListener
                                .onDoubleTap(currentDownEvent);
                        // Give a callback with down event of the double-tap
                        handled |= doubleTapListener.onDoubleTapEvent(ev);
                    } else {
                        // This is a first tap
                        handler.sendEmptyMessageDelayed(3, doubleTapTimeout);
                    }
                } else {
                    // This is a first tap
                    handler.sendEmptyMessageDelayed(3, doubleTapTimeout);
                }
            }

            downX = focusX;
            lastX = focusX;
            downY = focusY;
            lastY = focusY;
            // The detector owns its copy of the down event; the old one is recycled before it is
            // replaced.
            if (currentDownEvent != null) {
                currentDownEvent.recycle();
            }
            currentDownEvent = MotionEvent.obtain(ev);
            stillInTapRegion = true;
            possibleDoubleTap = true;
            isDownActive = true;
            longPressFired = false;

            if (isLongpressEnabled) {
                // Reschedule the long press
                handler.removeMessages(2);
                // The long press fires tapTimeout + longPressTimeout after the down; with 100 and
                // 500 ms that is 600 ms.
                handler.sendEmptyMessageAtTime(2, currentDownEvent.getDownTime()
                        + tapTimeout + longPressTimeout);
            }

            // Message 1 only marks the tap timeout; GestureHandler dispatches nothing for it.
            handler.sendEmptyMessageAtTime(1, currentDownEvent.getDownTime()
                    + tapTimeout);
            // onDown is called for every down, after the timers have been scheduled.
            handled |= listener.onDown();
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            // A second pointer abandons tap, long press and double tap for the rest of the
            // gesture.
            downX = focusX;
            lastX = focusX;
            downY = focusY;
            lastY = focusY;
            // Cancel long press and taps
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);

            isDoubleTapping = false;
            stillInTapRegion = false;
            possibleDoubleTap = false;
            if (longPressFired) {
                longPressFired = false;
            }
            break;

        case MotionEvent.ACTION_POINTER_UP:
            // The anchor moves to the new focus so the next move does not report a jump as scroll.
            downX = focusX;
            lastX = focusX;
            downY = focusY;
            lastY = focusY;
            break;

        case MotionEvent.ACTION_MOVE:
            // After a long press has fired, moves are ignored until up or cancel.
            if (longPressFired) {
                break;
            }
            // The distance is last minus current, so moving the finger right gives a negative
            // scrollX.
            final float scrollX = lastX - focusX;
            final float scrollY = lastY - focusY;
            if (isDoubleTapping) {
                // Give the move events of the double-tap
                handled |= doubleTapListener.onDoubleTapEvent(ev);
            } else if (stillInTapRegion) {
                // While inside the tap region, distance is measured from the down point, not from
                // the last scroll.
                final int deltaX = (int) (focusX - downX);
                final int deltaY = (int) (focusY - downY);
                final int distance = (deltaX * deltaX) + (deltaY * deltaY);
                // The first scroll leaves the tap region and cancels the pending single tap, the
                // tap timeout and the long press.
                if (distance > touchSlopSquare) {
                    handled = listener.onScroll(currentDownEvent, ev, scrollX,
                            scrollY);
                    lastX = focusX;
                    lastY = focusY;
                    stillInTapRegion = false;
                    handler.removeMessages(3);
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                }
                if (distance > doubleTapTouchSlopSquare) {
                    possibleDoubleTap = false;
                }
            } else if (Math.abs(scrollX) >= 1 || Math.abs(scrollY) >= 1) {
                // lastX and lastY only advance when a scroll is reported, so moves under 1 px add
                // up until they reach it.
                handled = listener.onScroll(currentDownEvent, ev, scrollX,
                        scrollY);
                lastX = focusX;
                lastY = focusY;
            }
            break;

        case MotionEvent.ACTION_UP:
            isDownActive = false;
            // The up event is copied before listeners see the original.
            final MotionEvent currentUpEvent = MotionEvent.obtain(ev);
            if (isDoubleTapping) {
                // Give the up event of the double-tap
                handled |= doubleTapListener.onDoubleTapEvent(ev);
            } else if (longPressFired) {
                handler.removeMessages(3);
                longPressFired = false;
            } else if (stillInTapRegion) {
                // a single tap up is not dispatched
                handled = false;
            } else {
                // A fling must travel the minimum tap distance
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Only the first pointer's velocity counts. 1000 gives pixels per second, capped
                // at maximumFlingVelocity.
                final int pointerId = ev.getPointerId(0);
                velocityTracker.computeCurrentVelocity(1000,
                        maximumFlingVelocity);
                final float velocityY = velocityTracker.getYVelocity(pointerId);
                final float velocityX = velocityTracker.getXVelocity(pointerId);
                if ((Math.abs(velocityY) > minimumFlingVelocity)
                        || (Math.abs(velocityX) > minimumFlingVelocity)) {
                    handled = listener.onFling(currentDownEvent, velocityX,
                            velocityY);
                }
            }
            // The up event is kept for the time and slop checks of the next down.
            if (previousUpEvent != null) {
                previousUpEvent.recycle();
            }
            // Hold the event we obtained above - listeners may have changed the
            // original.
            previousUpEvent = currentUpEvent;
            // The tracker lives for one gesture; the next event obtains a new one.
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            isDoubleTapping = false;
            // Message 3 stays queued so that the single-tap confirmation can still fire after the
            // up.
            handler.removeMessages(1);
            handler.removeMessages(2);
            break;

        case MotionEvent.ACTION_CANCEL:
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);

            // The tracker is obtained at the top of every call, so it is not null here.
            velocityTracker.recycle();
            velocityTracker = null;
            isDoubleTapping = false;
            isDownActive = false;
            stillInTapRegion = false;
            possibleDoubleTap = false;
            if (longPressFired) {
                longPressFired = false;
            }
            break;

        default:
            break;
        }

        return handled;
    }
}
