package unnamed;

/**
 * Shows the slide at one index, or finishes the slideshow when the index is past the last visible
 * slide.
 */
public final class AutoAdvanceTask implements Runnable {

    private SlideshowState slideshowState;

    private final int slideIndex;

    private AutoAdvanceTask(SlideshowState state, int index) {
        this.slideshowState = state;
        this.slideIndex = index;
    }

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    public AutoAdvanceTask(SlideshowState slideshowState, int slideIndex, byte b) {
        this(slideshowState, slideIndex);
    }

    @Override
    public final void run() {
        if (slideIndex <= slideshowState.model.findLastVisibleSlide(slideshowState.autoAdvance)) {
            slideshowState.view.showSlide(slideIndex);
        } else {
            // Marks the slideshow finished, tells the view, and clears the pending task.
            slideshowState.state = SlideshowState.FINISHED;
            slideshowState.view.onSlideshowFinished();
            slideshowState.pendingTask = null;
        }
    }

}
