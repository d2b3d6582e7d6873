/*
 * Shows a presentation's slides full screen, plays slide transitions and shape animations, and
 * turns touches and keys into navigation. Keys, taps, gestures and the SlideshowListener callbacks
 * all lead into showNextSlide or showPreviousSlide and then showSlide. showSlide picks a
 * transition object for the new slide's effect, builds its animation timeline and invalidates the
 * view. onDraw then advances the transition by elapsed clock time and advances the timeline only
 * once the transition has finished. It also schedules the auto-advance task while playing, and
 * paints either the end-of-show message or the scaled slides. The state, model, activity and
 * controls come in through setters, and the current slide must be set before the view is attached.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.apache.poi.xslf.usermodel.transition.Blinds;
import org.apache.poi.xslf.usermodel.transition.Checker;
import org.apache.poi.xslf.usermodel.transition.Circle;
import org.apache.poi.xslf.usermodel.transition.Comb;
import org.apache.poi.xslf.usermodel.transition.Cover;
import org.apache.poi.xslf.usermodel.transition.Cut;
import org.apache.poi.xslf.usermodel.transition.Diamond;
import org.apache.poi.xslf.usermodel.transition.Dissolve;
import org.apache.poi.xslf.usermodel.transition.Fade;
import org.apache.poi.xslf.usermodel.transition.Newsflash;
import org.apache.poi.xslf.usermodel.transition.Plus;
import org.apache.poi.xslf.usermodel.transition.Pull;
import org.apache.poi.xslf.usermodel.transition.Push;
import org.apache.poi.xslf.usermodel.transition.RandomBar;
import org.apache.poi.xslf.usermodel.transition.Split;
import org.apache.poi.xslf.usermodel.transition.Strips;
import org.apache.poi.xslf.usermodel.transition.Transition;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.Wedge;
import org.apache.poi.xslf.usermodel.transition.Wheel;
import org.apache.poi.xslf.usermodel.transition.Wipe;
import org.apache.poi.xslf.usermodel.transition.Zoom;

import unnamed.IoUtils;
import unnamed.TouchGestureDetector;
import unnamed.SlideshowState;
import unnamed.AutoAdvanceTask;
import unnamed.SlideshowListener;
import unnamed.SlideshowGestureListener;
import unnamed.SlideshowModel;
import unnamed.AnimUtils;
import unnamed.ParallelTimeline;
import unnamed.SequenceTimeline;
import unnamed.AnimationTimeline;
import unnamed.ShapeEntry;
import unnamed.SlideClock;
import unnamed.SlideshowTransition;
import unnamed.BlindsTransition;
import unnamed.CheckerTransition;
import unnamed.CircleTransition;
import unnamed.CombTransition;
import unnamed.CoverTransition;
import unnamed.CutTransition;
import unnamed.DiamondSlideTransition;
import unnamed.DissolveSlideTransition;
import unnamed.FadeSlideTransition;
import unnamed.NewsflashTransition;
import unnamed.PlusSlideTransition;
import unnamed.PullTransition;
import unnamed.PushTransition;
import unnamed.RandomBarSlideTransition;
import unnamed.SplitTransition;
import unnamed.StripsTransition;
import unnamed.WedgeSlideTransition;
import unnamed.WheelSlideTransition;
import unnamed.WipeSlideTransition;
import unnamed.ZoomTransition;
import unnamed.DeviceUtils;
import unnamed.ToastCompat;
import unnamed.AppLog;
import unnamed.ResourceIds;

public class SlideshowView extends View implements SlideshowListener {
    private Quickpoint                activity;
    private SlideshowControls         controls;
    private ImageView                 hintView;
    /**
     * Shared playback state. Its state field is 1 while playing, 2 when paused and 3 after the
     * show has ended, and onStop sets it to 0. The same object also holds autoAdvance and the
     * pending auto-advance task.
     */
    private SlideshowState            slideshowState;
    /**
     * Index into slideList of the slide on screen; only showSlide changes it.
     */
    private int                       currentSlideIndex;
    private SlideshowModel            slideList;
    private AbstractSlide             currentSlide;
    /**
     * Slide size in slide units, taken from the document adapter's slide rectangle in
     * setCurrentSlide. onDraw and the tap hit test divide by these values to fit the slide to the
     * view.
     */
    private float                     slideWidth;
    private float                     slideHeight;
    private StaticLayout              messageLayout;

    /**
     * Transition playing into the current slide. It is null when the slide has none, and onDraw
     * sets it to null once update reports completion.
     */
    private SlideshowTransition          transitionEffect;
    /**
     * Outgoing slide of the running transition, or a blank black slide when a transition opens the
     * show. onDraw prepares it once no transition is running.
     */
    private AbstractSlide             previousSlide;
    /**
     * Clock time when the current slide's transition began. The transition receives now minus this
     * value, so it is only recorded for slides that declare a transition.
     */
    private long                      slideStartTime;
    /**
     * Animation timeline built from the current slide's timing, or null when the slide has no
     * timing.
     */
    private AnimationTimeline         timeline;
    /**
     * True once the timeline reports finished, or at once when there is no timeline. While
     * playing, this lets onDraw schedule the automatic advance.
     */
    private boolean                   timingDone;
    private TouchGestureDetector      gestureDetector;

    /**
     * Set by showOverlay. While it is true, pointer moves reposition and reveal the hint, and the
     * next tap only hides it.
     */
    private boolean                   overlayVisible             = false;
    /** pointer used to position the hint **/
    private int                       activePointerId            = 0;

    /**
     * These static accessors take the view as an argument and reach its private fields from
     * outside an instance.
     */
    public static SlideshowState getState(SlideshowView view) {
        return view.slideshowState;
    }
    
    public static SlideshowControls getControls(SlideshowView view){
        return view.controls;
    }

    /**
     * Only raises the flag, and always returns true. The hint becomes visible on the next
     * positionHint call.
     */
    public static boolean showOverlay(SlideshowView view) {
        view.overlayVisible = true;
        return true;
    }

    public SlideshowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideshowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The gesture listener receives this view. Touches the detector does not consume fall through
     * to the switch in onTouchEvent.
     */
    private void init() {
        activity = null;
        setFocusable(true);

        gestureDetector = new TouchGestureDetector(getContext(), new SlideshowGestureListener(this, (byte) 0));
    }
    
    /**
     * Resets the timeline between a begin/end update pair; does nothing when there is no timeline.
     */
    private void releaseTimeline(){
        if (timeline != null) {
            AnimationTimeline.beginUpdate();
            timeline.reset();
            AnimationTimeline.endUpdate();
        }        
    }
    
    /**
     * Reapplies the activity's immersive system UI flags on devices that support immersive mode.
     * Every listener callback calls this first.
     */
    private void updateSystemUi() {
        if (DeviceUtils.supportsImmersiveMode()) {
            setSystemUiVisibility(Quickpoint.apiLevelMode);
        }
    }

    /**
     * Stops the state, then reports the resulting state to the controls so their play/pause
     * display follows it.
     */
    public final void pauseTimer() {
        slideshowState.stop();
        controls.setState(slideshowState.state);
    }
    
    /**
     * Hides the overlay first so the hint does not linger while slides advance.
     */
    public final void startPlayback(){
        hideOverlay();
        // 1: playing
        slideshowState.state = 1;
        controls.setState(slideshowState.state);
    }

    public final void setHintView(ImageView view) {
        hintView = view;
        // A GONE view is not laid out, so positionHint could not use its measured size. INVISIBLE
        // keeps it measured but unseen.
        if (View.GONE == hintView.getVisibility()) {
            hintView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Besides hiding the hint, this resets activePointerId to 0, so tracking starts from the first
     * pointer again.
     */
    public final void hideOverlay() {
        if (overlayVisible) {
            overlayVisible = false;
            if (hintView != null) {
                hintView.setVisibility(View.INVISIBLE);
            }
            activePointerId = 0;
        }
    }

    /**
     * Centres the hint horizontally on x and lifts it above y by the smaller of 1.7 hint heights
     * and the distance to the bottom edge, plus half a hint height. Example: view height 1000,
     * hint height 40, y 900 gives a border of 100 and a desired 68, so newY = 900 - (68 + 20) =
     * 812. At y 950 the border of 50 wins and newY = 880.
     */
    private void positionHint(int x, int y) {
        if (hintView != null && overlayVisible) {
            if (hintView.getVisibility() != View.VISIBLE) {
                hintView.setVisibility(View.VISIBLE);
            }
            int hintWidth = hintView.getMeasuredWidth();
            int hintHeight = hintView.getMeasuredHeight();
            hintView.setX(x - (hintWidth >> 1));
            int vertBorder = getHeight() - y;
            float desiredBorder = 1.7f * hintHeight;
            int newY = (int) (y - ((vertBorder < desiredBorder ? vertBorder : desiredBorder) + (hintHeight >> 1)));
            // The hint may rise at most half its height above the view: with hint height 40, any
            // newY below -20 becomes -20.
            hintView.setY(newY < -(hintHeight >> 1) ? -(hintHeight >> 1) : newY);
            hintView.invalidate();
        }
    }

    /**
     * Saves the canvas before a slide of a transition is drawn; a slide that is partly transparent
     * gets a layer of its opacity. The caller restores the canvas after drawing.
     */
    private void saveForSlide(Canvas canvas, AbstractSlide slide) {
        // An opacity of 1 or more uses a plain save. Below 1 it becomes an alpha of 0 to 255, for
        // example 0.5 gives 127, and the slide is drawn into an offscreen layer with that alpha.
        float opacity = slide.getTransitionOpacity();
        if (opacity < 1f) {
            canvas.saveLayerAlpha(null, (int) (opacity * 255f));
        } else {
            canvas.save();
        }
    }

    /**
     * Index of the first slide the slideshow shows.
     */
    public final int getFirstSlideIndex() {
        return slideList.findFirstVisibleSlide(slideshowState.autoAdvance);
    }

    /**
     * Applies the transition's per-slide geometry and clip paths. The caller saves the canvas
     * before this and restores it after drawing, which also removes these clips.
     */
    private void applySlideTransform(Canvas canvas, AbstractSlide slide) {

        // The rotation and scale pivot on the point given by the slide's fractional transition
        // centre. The translation shifts by that point's offset from the centre, so 0.5 gives no
        // shift. Canvas operations concatenate, so this order matters.
        canvas.rotate(slide.getTransitionRotation(), slide.getTransitionCenterX() * slideWidth, slide.getTransitionCenterY()
                * slideHeight);
        canvas.scale(slide.getTransitionScale(), slide.getTransitionScale(), slide.getTransitionCenterX() * slideWidth,
                slide.getTransitionCenterY() * slideHeight);
        // Example: a 960 by 540 slide with centre (0.5, 0.5) pivots at (480, 270) and translates
        // by 0. A centre x of 1.0 pivots at x 960 and shifts right by 480.
        canvas.translate((slide.getTransitionCenterX() - .5f) * slideWidth, (slide.getTransitionCenterY() - .5f)
                * slideHeight);

        // Each path is combined with the current clip using its own Region.Op, in the map's
        // iteration order.
        Map<Path, Region.Op> clippaths = slide.getClipPaths();
        Set<Path> keys = clippaths.keySet();
        for (Path path : keys) {
            Region.Op op = clippaths.get(path);
            canvas.clipPath(path, op);
        }
    }

    public static void moveHint(SlideshowView view, int x, int y) {
        view.positionHint(x, y);
    }

    private boolean hasTransition() {
        return transitionEffect != null;
    }
    
    /**
     * Returns true when any sequence in the timeline has an entry with a non-zero triggerId.
     * Sequences nested inside parallel timelines are searched recursively and their results are
     * or-ed in. The first hit in a top-level sequence ends the loop. onDraw uses the result to
     * enable rewind even on the first slide.
     */
    private boolean hasAnimatedShapes(AnimationTimeline timeline) {
        boolean result = false;
        List<ShapeEntry> shapes = timeline.getEntries();
        OUTER: for (ShapeEntry shapeEntry : shapes) {
            if (shapeEntry.child instanceof ParallelTimeline) {
                result |= hasAnimatedShapes(shapeEntry.child);
            }else if (shapeEntry.child instanceof SequenceTimeline) {
                for (ShapeEntry entry : shapeEntry.child.getEntries()) {
                    if (entry.triggerId != 0) {
                        result = true;
                        break OUTER;
                    } 
                }
            }
        }
        return result;
    }

    /**
     * Static wrappers navigate as a tap does, so the activity's overlay controller is not hidden.
     */
    public static boolean nextSlide(SlideshowView view) {
        return view.showNextSlide(false);
    }
    
    /**
     * Moves to the next visible slide when the current one comes before the last visible slide. It
     * returns false at the last visible slide, so callers know nothing changed. Pending automatic
     * advances are cancelled before the switch, and playback restarts afterwards if the state is
     * still playing.
     */
    private boolean showNextSlide(boolean switchedByHiddenControls) {
        hideOverlay();

        activity.onUserInteraction();
        if (currentSlideIndex < slideList.findLastVisibleSlide(slideshowState.autoAdvance)) {
            // Key presses and listener callbacks pass true, which also hides the overlay
            // controller; taps pass false.
            if (switchedByHiddenControls) {
                activity.getOverlayController().hide();
            }

            controls.setState(slideshowState.state);
            slideshowState.cancelPending();

            int nextSlide = slideList.findNextVisibleSlide(currentSlideIndex, slideshowState.autoAdvance);
            // If the model returns the current index as the next visible slide, the following
            // index is shown anyway: a result of 4 on slide 4 shows slide 5.
            if (nextSlide == currentSlideIndex)
                ++nextSlide;

            showSlide(nextSlide);
            if (slideshowState.isPlaying()) {
                startPlayback();
            }
            return true;
        }
        return false;
    }

    public static boolean previousSlide(SlideshowView view) {
        return view.showPreviousSlide(false);
    }
    
    /**
     * Returns to the closest slide that may be shown and returns true. Any non-negative index
     * passes the check, so false comes only from a negative index. When the show has ended (state
     * 3), stop() is called and the current index is shown again, which replaces the end screen
     * with the last slide.
     */
    private boolean showPreviousSlide(boolean switchedByHiddenControls) {
        boolean wasFinished = false;
        hideOverlay();

        activity.onUserInteraction();
        if (currentSlideIndex >= 0) {
            // 3: the slideshow has ended
            if (slideshowState.state == 3) {
                wasFinished = true;
            }
            if (wasFinished) {
                slideshowState.stop();
            }
            if (switchedByHiddenControls) {
                activity.getOverlayController().hide();
            }

            controls.setState(slideshowState.state);
            slideshowState.cancelPending();

            int previousIndex = currentSlideIndex;
            // At the first visible slide no search happens. previousIndex keeps the current index,
            // and showSlide reshows that slide with a fresh transition and timeline.
            if (!wasFinished && currentSlideIndex != slideList.findFirstVisibleSlide(slideshowState.autoAdvance)) {
                // walk back to the closest slide that may be shown
                List<AbstractSlide> slides = slideList.getSlides();
                // Hidden slides (isHidden() true) are skipped unless auto-advancing. If none is found,
                // the current index is shown again.
                for (int i = currentSlideIndex - 1; i >= 0; i--) {
                    Slide slide = (Slide) slides.get(i);
                    if (slideshowState.autoAdvance || !slide.isHidden()) {
                        previousIndex = i;
                        break;
                    }
                }
            }
            showSlide(previousIndex);
            if (slideshowState.isPlaying()) {
                startPlayback();
            }
            return true;
        }
        return false;
    }

    public final int getCurrentIndex() {
        return this.currentSlideIndex;
    }

    /**
     * Central slide switch. It records the outgoing slide, updates the index and the controls'
     * next/previous buttons, and chooses the transition for the new slide's effect. It then builds
     * the slide's timeline, cancels pending auto-advances and requests a redraw.
     */
    public final void showSlide(int index) {
        // This happens only when a transition is interrupted by a new switch; a transition that
        // finished was already cleared in onDraw.
        if (transitionEffect != null) {
            IoUtils.refreshSlide(currentSlide);
            IoUtils.refreshSlide(previousSlide);
        }
        previousSlide = currentSlide;
        this.activity.onSlideShown(index);
        currentSlideIndex = index;
        // Next is disabled only at the last visible slide, and previous only at or before the
        // first. Both lookups pass autoAdvance, which the model uses to decide which slides count.
        controls.setNextEnabled(currentSlideIndex != slideList.findLastVisibleSlide(slideshowState.autoAdvance));
        controls.setPreviousEnabled(currentSlideIndex > slideList.findFirstVisibleSlide(slideshowState.autoAdvance));

        setCurrentSlide(slideList.getSlide(currentSlideIndex));
        Transition tran = ((Slide) currentSlide).getTransition();
        SlideshowTransition transition = null;
        if (tran != null) {
            // Despite the names, previous holds the slide being shown and next the slide being
            // left. Every transition constructor below receives them in that order.
            AbstractSlide previous = currentSlide;
            AbstractSlide next;
            // On the first slide shown there is no outgoing slide. A blank slide built from the
            // current slide's document stands in, and it is kept as previousSlide so onDraw restores
            // it later.
            if (previousSlide != null) {
                next = previousSlide;
            } else {
                next = new Slide(currentSlide.getDocument());
                next.setSolidBlackBackground();
                ((Slide) next).setDocumentAdapter(slideList);
                previousSlide = next;
            }
            previous.clearTransitionInfo();
            // The effect's class selects the transition class. An effect type not listed here
            // leaves transition null, so the slide appears without one.
            TransitionEffect effect = tran.getEffect();
            String speed = tran.getSpd();
            if (effect instanceof Pull) {
                transition = new PullTransition(effect, previous, next, speed);
            } else if (effect instanceof Fade) {
                transition = new FadeSlideTransition(effect, previous, next, speed);
            } else if (effect instanceof Circle) {
                transition = new CircleTransition(previous, next, speed);
            } else if (effect instanceof Comb) {
                transition = new CombTransition(effect, previous, next, speed);
            } else if (effect instanceof Cut) {
                transition = new CutTransition(effect, previous, next, speed);
            } else if (effect instanceof Diamond) {
                transition = new DiamondSlideTransition(previous, next, speed);
            } else if (effect instanceof Plus) {
                transition = new PlusSlideTransition(previous, next, speed);
            } else if (effect instanceof RandomBar) {
                transition = new RandomBarSlideTransition(effect, previous, next, speed);
            } else if (effect instanceof Wipe) {
                transition = new WipeSlideTransition(effect, previous, next, speed);
            } else if (effect instanceof Zoom) {
                transition = new ZoomTransition(effect, previous, next, speed);
            } else if (effect instanceof Wheel) {
                transition = new WheelSlideTransition(effect, previous, next, speed);
            } else if (effect instanceof Blinds) {
                transition = new BlindsTransition(effect, previous, next, speed);
            } else if (effect instanceof Split) {
                transition = new SplitTransition(effect, previous, next, speed);
            } else if (effect instanceof Wedge) {
                transition = new WedgeSlideTransition(previous, next, speed);
            } else if (effect instanceof Checker) {
                transition = new CheckerTransition(effect, previous, next, speed);
            } else if (effect instanceof Dissolve) {
                transition = new DissolveSlideTransition(previous, next, speed);
            } else if (effect instanceof Strips) {
                transition = new StripsTransition(effect, previous, next, speed);
            } else if (effect instanceof Cover) {
                transition = new CoverTransition(effect, previous, next, speed);
            } else if (effect instanceof Push) {
                transition = new PushTransition(effect, previous, next, speed);
            } else if (effect instanceof Newsflash) {
                transition = new NewsflashTransition(previous, next, speed);
            }
        }

        transitionEffect = transition;

        ShapeTree shapeTree = currentSlide.getShapeTree();
        Timing timing = currentSlide.getTiming();

        // A slide without timing gets no timeline. That marks timing as done at once, so
        // auto-advance can be scheduled on the first draw.
        timeline = timing == null ? null : timing.buildTimeline(shapeTree);
        timingDone = (timeline == null);
        // The newly built timeline is reset before any drawing happens.
        releaseTimeline();
                
        this.slideshowState.cancelPending();
        // The start time is recorded whenever the slide declares a transition, even if its effect
        // matched no class and transitionEffect stayed null.
        if (((Slide) currentSlide).getTransition() != null) {
            slideStartTime = SlideClock.now();
        }
        invalidate();
        AppLog.logVerbose("TESTPOINT: Silde is shown [" + (index + 1) + "]");
    }

    /**
     * Setters supply the collaborators. slideshowState, slideList, activity and controls are used
     * without null checks during navigation and drawing, so all of them must be set before use.
     */
    public final void setState(SlideshowState slideshowState) {
        this.slideshowState = slideshowState;
    }

    public final void setSlideList(SlideshowModel slideList) {
        this.slideList = slideList;
    }

    public final void setActivity(Quickpoint activity) {
        this.activity = activity;
    }

    public final void setControls(SlideshowControls controls) {
        this.controls = controls;
    }

    /**
     * Builds the end-of-show message, which onDraw centres once the show has ended on the last
     * visible slide; it must exist before that happens. Text is 18dp and wraps at 160dp: at
     * density 2 that is 36 px text wrapped at 320 px.
     */
    public final void showMessage(String msg) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        float density = activity.getResources().getDisplayMetrics().density;
        textPaint.setTextSize((int) (18.0f * density));
        int textWidth = (int) (160.f * density);
        messageLayout = new StaticLayout(msg, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
    }

    /**
     * Also caches the slide size. The slide's document adapter must be set, since the rectangle
     * comes from it.
     */
    public final void setCurrentSlide(AbstractSlide slide) {
        this.currentSlide = slide;
        RectF slideRect = slide.getDocumentAdapter().getSlideRect();
        slideWidth = slideRect.width();
        slideHeight = slideRect.height();
    }

    // slideshow listeners 
    @Override
    public final void onFirstSlide() {
        updateSystemUi();
        hideOverlay();
        activity.getOverlayController().hide();
        // Stopping an ended show takes the state out of 3, so onDraw no longer paints the end
        // message.
        if (slideshowState.state == 3)
            slideshowState.stop();
        controls.setState(slideshowState.state);
        slideshowState.cancelPending();
        currentSlide = null;
        showSlide(slideList.findFirstVisibleSlide(slideshowState.autoAdvance));
    }

    @Override
    public final void onLastSlide() {
        updateSystemUi();
        hideOverlay();
        activity.getOverlayController().hide();
        controls.setState(slideshowState.state);
        slideshowState.cancelPending();

        // Unlike onFirstSlide, this keeps currentSlide, so any transition starts from the slide on
        // screen.
        showSlide(slideList.findLastVisibleSlide(slideshowState.autoAdvance));
    }

    @Override
    public final void onNextSlide() {
        updateSystemUi();
        // Does nothing when the model returns no slide for the following index.
        if (null == slideList.getSlide(currentSlideIndex + 1)) return;

        showNextSlide(true);
    }

    @Override
    public final void onPreviousSlide() {
        updateSystemUi();
        
        showPreviousSlide(true);
    }

    @Override
    public final void onPlay() {
        updateSystemUi();
        startPlayback();
    }

    @Override
    public final void onPause() {
        updateSystemUi();
        pauseTimer();
    }

    /**
     * Ends the show. Both slides are passed to prepareSlide, and the shape tree's draw items are
     * reset when the current slide had a timeline. Both the activity and the state's own activity
     * reference are then told to stop.
     */
    @Override
    public final void onStop() {
        updateSystemUi();
        AnimUtils.prepareSlide(previousSlide);
        AnimUtils.prepareSlide(currentSlide);

        if (currentSlide != null && timeline != null) {
            currentSlide.getShapeTree().resetDrawItems();
        }
        activity.stopSlideshow();

        slideshowState.state = 0;
        slideshowState.cancelPending();
        slideshowState.quickpoint.stopSlideshow();
    }

    @Override
    protected void onAttachedToWindow() {
        // currentSlide must be set through setCurrentSlide or showSlide before the view is
        // attached.
        if (currentSlide == null)
            throw new IllegalStateException("AbstractSlide should be set before use");

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching prepares both slides and drops the references, so a new current slide is
        // needed before the view is attached again.
        AnimUtils.prepareSlide(previousSlide);
        AnimUtils.prepareSlide(currentSlide);
        currentSlide = null;
        previousSlide = null;
        super.onDetachedFromWindow();
    }

    // drawing 

    @Override
    public void onDraw(Canvas canvas) {
        // Each frame advances a running transition by the time since slideStartTime and keeps
        // invalidating until the transition reports completion.
        boolean transitionFinished = true;
        if (hasTransition()) {
            long currentTransitionTime = SlideClock.now();
            transitionFinished = transitionEffect.update(currentTransitionTime - slideStartTime, slideWidth, slideHeight);
            if (!transitionFinished) {
                invalidate();
            } else {
                transitionEffect = null;
            }
        }

        // With no transition running, the outgoing slide is prepared. If it is the same object as
        // the current slide, the timeline is reset and the reference dropped.
        if (!hasTransition()) {
            AnimUtils.prepareSlide(previousSlide);
            if (previousSlide == currentSlide) {
                releaseTimeline();
                previousSlide = null;
            }
        }
        boolean canRewind = false;
        // The timeline is skipped while a transition is still running or when there is none. It
        // receives the absolute clock time.
        if (!((hasTransition() && !transitionFinished) || (timeline == null))) {
            long currentTransitionTime = SlideClock.now();
            boolean animFinished = timeline.update(currentTransitionTime, 0, slideWidth, slideHeight);
            if (!animFinished) {
                invalidate();
            }
            timingDone = timeline.isFinished();
            canRewind = hasAnimatedShapes(timeline);
        }
        // Rewind is offered when the timeline has trigger-driven sequences or the slide comes
        // after the first visible one.
        controls.setRewindEnabled(canRewind || currentSlideIndex > slideList.findFirstVisibleSlide(slideshowState.autoAdvance));

        // onDraw runs many times, so the previous pending task is removed before a new one is
        // posted, leaving at most one queued. The delay is the slide's auto-advance duration,
        // passed to postDelayed. The target follows the same +1 rule as showNextSlide.
        if (timingDone && slideshowState.isPlaying()) {
            // schedule the automatic switch to the next slide
            int index = currentSlideIndex;
            int delay = slideshowState.model.getSlide(index).getAutoAdvanceDuration();
            int nextSlide = slideshowState.model.findNextVisibleSlide(index, slideshowState.autoAdvance);
            int target = nextSlide == index ? nextSlide + 1 : nextSlide;
            removeCallbacks(slideshowState.pendingTask);
            slideshowState.pendingTask = new AutoAdvanceTask(slideshowState, target, (byte) 0);
            postDelayed(slideshowState.pendingTask, delay);
        }
        // The end screen is drawn only when the ended show is on the last visible slide. It also
        // enables rewind and previous so the user can go back.
        if ((slideshowState.state == 3)
                && (currentSlideIndex == slideList.findLastVisibleSlide(slideshowState.autoAdvance))) {
            canvas.drawColor(Color.BLACK);
            canvas.save();
            canvas.translate((getWidth() - messageLayout.getWidth()) / 2, (getHeight() - messageLayout.getHeight()) / 2);
            controls.setRewindEnabled(true);
            
            controls.setPreviousEnabled(true);

            messageLayout.draw(canvas);
            canvas.restore();
        } else if (currentSlide != null) {
            int paddingTop = getPaddingTop();
            int paddingLeft = getPaddingLeft();
            int paddingBottom = getPaddingBottom();
            int paddingRight = getPaddingRight();

            int width = getWidth() - paddingLeft - paddingRight;
            int height = getHeight() - paddingTop - paddingBottom;
            canvas.save();

            // Fits the slide into the padded area using the smaller axis scale, then centres it.
            // Example: with no padding, a 1080 by 1920 view and a 960 by 540 slide give sx 1.125
            // and sy about 3.56, so scale is 1.125. offsetX is then 0 and offsetY is (1920 -
            // 607.5) / 2 = 656.25.
            float sx = (float) width / slideWidth;
            float sy = (float) height / slideHeight;
            float scale = sx < sy ? sx : sy;

            float offsetX = (float) ((canvas.getWidth() - slideWidth * scale) / 2.0);
            float offsetY = (float) ((canvas.getHeight() - slideHeight * scale) / 2.0);

            canvas.drawColor(Color.BLACK);
            canvas.translate(paddingLeft + offsetX, paddingTop + offsetY);
            canvas.scale(scale, scale);
            // After the scale, drawing is in slide units, so the clip and the rectangle given to
            // draw both match the slide's own size.
            canvas.clipRect(0f, 0f, slideWidth, slideHeight);
            Rect clipRect = new Rect(0, 0, (int) slideWidth, (int) slideHeight);
            if (hasTransition() && !transitionFinished) {

                // By default the outgoing slide is drawn first and the incoming slide on top. A
                // transition that is not incoming-on-top swaps that order. Transitions that draw
                // only one slide draw just the incoming slide.
                AbstractSlide previous = currentSlide;
                AbstractSlide next = previousSlide;
                AbstractSlide nextSlideDraw = currentSlide;
                if (!transitionEffect.isIncomingOnTop()) {
                    nextSlideDraw = previousSlide;
                    next = currentSlide;
                }
                if (transitionEffect.drawsBothSlides()) {
                    // Each slide gets its own save, so its opacity layer, transform and clips do
                    // not carry over to the other slide.
                    saveForSlide(canvas, next);
                    applySlideTransform(canvas, next);
                    ((Slide)next).draw(canvas, clipRect, null, false, null, true);
                    canvas.restore();

                    saveForSlide(canvas, nextSlideDraw);
                    applySlideTransform(canvas, nextSlideDraw);
                    ((Slide)nextSlideDraw).draw(canvas, clipRect, null, false, null, true);
                    canvas.restore();
                } else {
                    saveForSlide(canvas, previous);
                    applySlideTransform(canvas, previous);
                    ((Slide)previous).draw(canvas, clipRect, null, false, null, true);
                    canvas.restore();
                }

            } else {
                ((Slide)currentSlide).draw(canvas, clipRect, null, false, null, true);
            }
            canvas.restore();
        }
    }

    @Override
    public float getScaleX() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        int width = getWidth() - paddingLeft - paddingRight;
        return (float) width / slideWidth;
    }

    @Override
    public float getScaleY() {
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int height = getHeight() - paddingTop - paddingBottom;
        return (float) height / slideHeight;
    }
    
    /**
     * Pushes the new state to the controls and redraws, so onDraw can show the end message when on
     * the last visible slide.
     */
    public final void onSlideshowFinished(){
        controls.setState(slideshowState.state);
        invalidate();
        hideOverlay();
        AppLog.logVerbose("TESTPOINT: Slideshow is finished");
    }
    
    @Override
    public boolean onKeyDown(final int keyDown, KeyEvent event) {
        boolean handled = true;
        switch (keyDown) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // A transition still in progress has its current slide refreshed before the
                // switch.
                if (transitionEffect != null) {
                    IoUtils.refreshSlide(currentSlide);
                }
                showPreviousSlide(true);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (transitionEffect != null) {
                    IoUtils.refreshSlide(currentSlide);
                }
                showNextSlide(true);
                break;
            case KeyEvent.KEYCODE_SPACE:
                // 1: playing
                if (slideshowState.state == 1) {
                    pauseTimer();
                    if (controls.getVisibility() != View.VISIBLE) {
                        ToastCompat.makeText(getContext(), ResourceIds.getString("slideshow_paused"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // 2: paused
                if (slideshowState.state == 2) {
                    startPlayback();
                    if (controls.getVisibility() != View.VISIBLE) {
                        ToastCompat.makeText(getContext(), ResourceIds.getString("slideshow_resumed"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // any other state falls through to the default handling
            default:
                handled = super.onKeyDown(keyDown, event);
                break;
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When immersive mode is supported and no system UI flags are set, the touch only restores
        // immersive mode and goes no further.
        if (DeviceUtils.supportsImmersiveMode() && this.getSystemUiVisibility() == 0) {
            this.setSystemUiVisibility(Quickpoint.apiLevelMode);
            return false;
        }
        this.activity.onSlideshowTouch(event);
        // Only events the gesture detector does not consume reach this switch. The method returns
        // true in every other case, so the view keeps receiving the gesture.
        if (!gestureDetector.onTouchEvent(event)) {
            // index of the pointer that left the touch sensor
            int pointerIndex = -1;
            int pointerId = -1;
            float x = 0;
            float y = 0;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // With one pointer, index 0 is used (INVALID_POINTER_ID is -1, so +1 gives 0);
                    // with more, activePointerId is passed as the index. A lookup that throws is
                    // logged, so a bad move never ends touch handling.
                    try {
                        positionHint((int) (event.getPointerCount() == 1 ? event.getX(MotionEvent.INVALID_POINTER_ID + 1) : event
                                .getX(activePointerId)), (int) (event.getPointerCount() == 1 ? event
                                .getY(MotionEvent.INVALID_POINTER_ID + 1) : event.getY(activePointerId)));
                    } catch (Exception e) {
                        AppLog.logErrorMessage("Exception: " + e);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Extract the index of the pointer that left the touch sensor
                    pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    try {
                        // In the case the primary pointer is lifted, another pointer is used
                        pointerId = event.getPointerId(pointerIndex == 0 ? MotionEvent.INVALID_POINTER_ID + 2
                                : MotionEvent.INVALID_POINTER_ID + 1);
                        activePointerId = pointerId;
                        // this is now the new active pointer..
                        positionHint((int) event.getX(activePointerId), (int) event.getY(activePointerId));
                    } catch (Exception e) {
                        AppLog.logErrorMessage("Exception: " + e);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap while the overlay shows only hides it.
                    if (overlayVisible) {
                        hideOverlay();
                        break;
                    }
                    x = event.getX();
                    y = event.getY();

                    // Inverts onDraw's fit using the smaller axis scale and the centring offset.
                    // Example: scale 1.125 and offsetY 656.25 map a tap at (540, 960) to slide
                    // point (480, 270).
                    float scale = this.getScaleX() < this.getScaleY() ? this.getScaleX() : this.getScaleY();

                    float offsetX = (float) ((this.getWidth() - slideWidth * scale) / 2.0);
                    float offsetY = (float) ((getHeight() - slideHeight * scale) / 2.0);

                    Frame shape = currentSlide.findFrameAt((int) ((x - offsetX) / scale), (int) ((y - offsetY ) / scale),
                            false);

                    // A tap on a shape with a hyperlink skips the timeline and advances the slide.
                    boolean isLink = shape instanceof AbstractShape ? ((AbstractShape)shape).hasHyperlink(): false;
                    // While a transition runs, a tap only asks it to skip. Otherwise the timeline
                    // handles the click, advancing when it returns true and redrawing when it
                    // returns false. Without a timeline, a tap advances the slide.
                    if (transitionEffect != null) {
                        transitionEffect.skipRequested = true;
                    } else {
                        if ((timeline != null) && (!isLink)) {
                            if (timeline.handleClick(shape, slideWidth, slideHeight)) {
                                showNextSlide(false);
                            } else {
                                invalidate();
                            }
                        } else {
                            showNextSlide(false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
        }
        return true;
    }
}
