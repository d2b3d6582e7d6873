/*
 * Infers whether the soft keyboard is showing from how much shorter the proposed height is than
 * the screen below the status bar, and notifies listeners only when that inferred state changes.
 * onMeasure checks this only when the proposed width equals the display width. On SDK 9 or lower,
 * releasing Back while the keyboard is marked visible also marks it hidden and notifies with
 * height 0.
 */
package com.qo.android.quicksheet.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import java.util.HashSet;

import unnamed.AndroidVersion;
import unnamed.KeyboardVisibilityListener;

/**
 * Catches keyboard events (visibility)
 */
public class KeyboardAwareLinearLayout extends LinearLayout {
  private boolean keyboardVisible = false;
  /**
   * Being a set, a listener added twice is notified once per change, in no set order.
   */
  private final HashSet<KeyboardVisibilityListener> keyboardListeners = new HashSet<KeyboardVisibilityListener>();

  public KeyboardAwareLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void notifyKeyboardVisibility(boolean visible, int keyboardHeight) {
    for (KeyboardVisibilityListener keyboardVisibilityListener : this.keyboardListeners) {
      keyboardVisibilityListener.onKeyboardVisibilityChanged(visible, keyboardHeight);
    }
  }

  public final void addKeyboardListener(KeyboardVisibilityListener listener) {
    synchronized (this.keyboardListeners) {
      this.keyboardListeners.add(listener);
    }
  }

  @Override
  public boolean dispatchKeyEventPreIme(KeyEvent event) {
    // Only the key release counts, so one Back press notifies once.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && this.keyboardVisible
        && AndroidVersion.getSdkVersion() <= 9 /*Build.VERSION_CODES.GINGERBREAD*/) {
      this.keyboardVisible = false;
      notifyKeyboardVisibility(false, 0);
    }

    return super.dispatchKeyEventPreIme(event);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    Activity activity = (Activity) this.getContext();
    int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
    int proposedWidth = MeasureSpec.getSize(widthMeasureSpec);
    int actualWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

    if (proposedWidth != actualWidth) {
      // keyboard visibility is only checked when the layout spans the full display width
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      Rect rect = new Rect();
      activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
      int statusBarHeight = rect.top;
      int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
      // Example: screen 800, status bar 25, proposed height 400 gives 375, above the 160
      // threshold, so the keyboard counts as visible and listeners receive 375.
      int diff = (screenHeight - statusBarHeight) - proposedheight;

      if (this.keyboardListeners != null) {
        boolean isShown = this.keyboardVisible;
        this.keyboardVisible = diff > 160;

        // Listeners are told only on a transition, not on every measure pass.
        if (isShown != this.keyboardVisible) {
          notifyKeyboardVisibility(this.keyboardVisible, diff);
        }
      }

      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
