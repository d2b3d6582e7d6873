/*
 * Builds a half-transparent horizontal bar of five icon buttons that drive a SlideshowView. Every
 * button sends its clicks back to this class, and onClick maps the clicked button to one slideshow
 * call. Callers push the slideshow state in through setState, which sets the play/pause icon and
 * decides what the next play/pause click does.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import unnamed.SlideshowState;

/**
 * The button bar of the slideshow: back to the first slide, previous, play/pause, next and stop.
 * The play/pause button follows the state of the slideshow.
 */
public class SlideshowControls extends LinearLayout implements View.OnClickListener {

  private final SlideshowView slideshow;
  private final ImageButton rewindButton;
  private final ImageButton previousButton;
  private final ImageButton playPauseButton;
  private final ImageButton nextButton;
  private final ImageButton stopButton;
  /**
   * Starts IDLE, so a play/pause click before any setState call plays.
   */
  private int state = SlideshowState.IDLE;

  public SlideshowControls(Context context, SlideshowView slideshow) {
    super(context);
    this.slideshow = slideshow;
    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER);
    setBackgroundColor(0x80000000);
    rewindButton = addButton(context, android.R.drawable.ic_media_rew);
    previousButton = addButton(context, android.R.drawable.ic_media_previous);
    playPauseButton = addButton(context, android.R.drawable.ic_media_play);
    nextButton = addButton(context, android.R.drawable.ic_media_next);
    stopButton = addButton(context, android.R.drawable.ic_menu_close_clear_cancel);
  }

  private ImageButton addButton(Context context, int icon) {
    ImageButton button = new ImageButton(context);
    button.setImageResource(icon);
    // A colour of 0 is fully transparent, so the bar's own background shows behind each icon.
    button.setBackgroundColor(0);
    button.setOnClickListener(this);
    // A width of 0 with weight 1 makes all five buttons share the bar's width equally.
    addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
    return button;
  }

  /**
   * Shows the play or the pause icon for the given {@link SlideshowState} state.
   */
  public final void setState(int state) {
    // Only CREATED counts as playing; any other state shows the play icon.
    this.state = state;
    playPauseButton.setImageResource(state == SlideshowState.CREATED ? android.R.drawable.ic_media_pause
        : android.R.drawable.ic_media_play);
  }

  public final void setNextEnabled(boolean enabled) {
    nextButton.setEnabled(enabled);
  }

  public final void setPreviousEnabled(boolean enabled) {
    previousButton.setEnabled(enabled);
  }

  public final void setRewindEnabled(boolean enabled) {
    rewindButton.setEnabled(enabled);
  }

  @Override
  public void onClick(View v) {
    if (v == nextButton) {
      SlideshowView.nextSlide(slideshow);
    } else if (v == previousButton) {
      SlideshowView.previousSlide(slideshow);
    } else if (v == rewindButton) {
      // Rewind jumps straight to the slideshow's first slide index rather than stepping back.
      slideshow.showSlide(slideshow.getFirstSlideIndex());
    } else if (v == playPauseButton) {
      // The choice rests on the last state given to setState, not on asking the slideshow.
      if (state == SlideshowState.CREATED) {
        slideshow.onPause();
      } else {
        slideshow.onPlay();
      }
    } else if (v == stopButton) {
      slideshow.onStop();
    }
  }
}
