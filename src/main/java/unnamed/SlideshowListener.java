package unnamed;

/**
 * Receives the commands of the slideshow controls: go to the first, last, next or previous slide,
 * play, pause and stop.
 */
public interface SlideshowListener {

    void onFirstSlide();

    void onLastSlide();

    void onNextSlide();

    void onPreviousSlide();

    void onPlay();

    void onPause();

    void onStop();
}
