/*
 * Relative layout that inflates a bar holding zoom controls, starts hidden, and fades in or out
 * over 500 ms. A handler message with what 1, posted 3 s after a show call on a shown bar or after
 * busy work ends, is the auto-hide timer. Each show or busy call drops any pending message 1
 * first, so timers never stack.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import unnamed.ToolBarAnimationListener;
import unnamed.ToolBarHandler;
import unnamed.ResourceIds;

public class ToolBar extends RelativeLayout {
	private ToolBarHandler hideHandler = new ToolBarHandler(this, (byte) 0);
	public ZoomControls zoomControls;
	
	public ToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		((LayoutInflater) context.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceIds.getLayoutId("cer_toolbar"), this, true);
		zoomControls = (ZoomControls) findViewById(ResourceIds.getViewId("cer_zoom_controls"));
		setVisibility(View.GONE);
	}
	
	public static ToolBarHandler getHandler(ToolBar toolBar) {
		return toolBar.hideHandler;
	}
	
	public final void setControlsVisible(boolean visible) {
		if (visible) {
			// If the bar is already on screen, showing just stops a running fade and restarts the
			// 3 s countdown.
			hideHandler.removeMessages(1);
			if (isShown()) {
				clearAnimation();
				hideHandler.sendEmptyMessageDelayed(1, 3000);
				return;
			}
		}
		else if (!isShown()) {
			// Hiding a bar that is not shown does nothing.
			return;
		}
		
		// Showing fades alpha 0 to 1 and hiding 1 to 0; the view is made visible first so either
		// fade can be drawn, and the listener is told which direction ran.
		AlphaAnimation animation = new AlphaAnimation(visible ? 0 : 1, visible ? 1 : 0);
		animation.setAnimationListener(new ToolBarAnimationListener(this, visible));
		setVisibility(View.VISIBLE);
		animation.setDuration(500);
		animation.startNow();
		startAnimation(animation);
	}

	/**
	 * While busy (a page is being changed), the bar stays shown; when the work ends, its
	 * auto-hide timer starts again.
	 */
	public final void setBusy(boolean busy) {
		hideHandler.removeMessages(1);
		if (!busy && isShown()) {
			hideHandler.sendEmptyMessageDelayed(1, 3000);
		}
	}
}
