package com.qo.android.quicksheet.sheetsbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DeviceUtils;

/**
 * Tab strip in which each child is a LinearLayout holding an icon ImageView at 0 and a label
 * TextView at 1. A selected tab may also hold a delete ImageButton at 2 and a spinner ImageView at
 * 3.
 */
public class TabsGroup extends LinearLayout {
  private boolean scrollPending;

  private int selectedIndex;
  
  private long lastSelectionId;
  
  private static final int SELECTED_TEXT_COLOR = Color.rgb(0xff, 0xff, 0xff);
  private static final int UNSELECTED_TEXT_COLOR = Color.rgb(0xb5, 0xcd, 0xa9);
  
  public TabsGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    scrollPending = true;
    lastSelectionId = -1;
  }

  /**
   * selectedIndex - index of the selected tab
   * */
  public final void updateTabStates(int selectedIndex) {
    this.selectedIndex = selectedIndex;
    int overlay = 0;
    
    // With a trailing tab, the last child is left out of the unselected styling.
    if(DeviceUtils.hasTrailingTab()) {
      overlay = 1;
    }
    for (int i = 0; i < getChildCount(); i++) {
      LinearLayout linearLayout = (LinearLayout) getChildAt(i);
      
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
      // Margins are reset on every pass so the negative margins given to earlier neighbours do not
      // linger after the selection moves.
      lp.setMargins(0, 0, 0, 14);

      // Change the selected item
      if (i == selectedIndex) {
       
        TextView currentTextView = ((TextView) linearLayout.getChildAt(1)); 
        currentTextView.setGravity(Gravity.CENTER);
        
        // Set the checked state for background image
        int[] stateChecked = { android.R.attr.state_checked };
                
        // Set the checked state for sheet logo image
        ((ImageView) linearLayout.getChildAt(0)).getDrawable().setState(stateChecked);
        // Set the checked state for background
        currentTextView.getBackground().setState(stateChecked);
        currentTextView.setPadding(currentTextView.getPaddingLeft(), 0, currentTextView.getPaddingRight(), 0);
        // Set the color to white 
        currentTextView.setTextColor(SELECTED_TEXT_COLOR);
        
        // Set the checked state on the delete button styles
        if (linearLayout.getChildAt(2) instanceof ImageButton) {
          ImageButton delButton = (ImageButton) linearLayout.getChildAt(2);
          delButton.getBackground().setState(stateChecked);
          delButton.setPadding(0, 0, currentTextView.getPaddingRight(), 0);
          // Set the checked state on spinner image
          ((ImageView) linearLayout.getChildAt(3)).getDrawable().setState(stateChecked);
        }
        
      } else if (i < (getChildCount()-overlay)) {
        // make the item inactive
        ((ImageView) linearLayout.getChildAt(0)).getDrawable().setState(new int[] {});
        TextView textView = ((TextView) linearLayout.getChildAt(1)); 
        textView.setGravity(Gravity.CENTER);
        // Reset the checked state
        int[] stateChecked = new int[] {};
        // Clear the checked state for sheet logo image
        ((ImageView) linearLayout.getChildAt(0)).getDrawable().setState(stateChecked);
        // Clear the checked state for background
        textView.getBackground().setState(stateChecked);
        // Set the inactive text color
        textView.setTextColor(UNSELECTED_TEXT_COLOR);
        // Unselected labels keep 7 px of bottom padding; the selected label gets 0.
        textView.setPadding(textView.getPaddingLeft(), 0, textView.getPaddingRight(), 7);
        // Add bottom padding to the icon of the last tab
        if (DeviceUtils.hasTrailingTab() && i == getChildCount() - 1) {
          FrameLayout frame = (FrameLayout) linearLayout.getChildAt(1);
          ImageView spinner = (ImageView)frame.getChildAt(0);
          spinner.setPadding(spinner.getPaddingLeft(), 0, spinner.getPaddingRight(), 7);
        } else if (i == selectedIndex + 1) {
          lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
          lp.setMargins(-2, 0, 0, 14);
        } else if (i == selectedIndex - 1) {
          lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
          lp.setMargins(0, 0, -2, 14);
        }
      } else if (DeviceUtils.hasTrailingTab()) {
        // Add bottom padding to the icon of the last tab
        FrameLayout frame = (FrameLayout) linearLayout.getChildAt(1);
        ImageView spinner = (ImageView) frame.getChildAt(0);
        spinner.setPadding(spinner.getPaddingLeft(), 0, spinner.getPaddingRight(), 7);
      }
    }
  }
  
  @Override
  public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
    ViewParent parentView = super.invalidateChildInParent(location, dirty);
    // Tab states are reapplied on every child invalidation.
    updateTabStates(selectedIndex);
    if (scrollPending) {
      // The scroll to the selected tab happens only once and assumes equal tab widths. A width of
      // 150 with index 3 scrolls to 450. The parent must be a HorizontalScrollView.
      int tabWidth = getChildAt(0).getWidth();
      ((HorizontalScrollView) this.getParent()).scrollTo(tabWidth * selectedIndex, 0);
      scrollPending = false;
    }
    return parentView;
  }
}
