/*
 * Shows a popup of icon-only action buttons next to an anchor view. Callers add QuickActionItems
 * with addAction and then call show. show rebuilds the item row and measures the popup. It then
 * decides where on screen the popup goes, above or below the anchor, points the matching arrow at
 * the anchor's center and picks an entry animation. All of this is worked out again on every show,
 * so items added between calls appear the next time. The public constructor always builds the
 * horizontal layout.
 */
package com.lormelio.mx.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.PopupController;
import unnamed.QuickActionItem;
import unnamed.QuickActionTouchListener;
import unnamed.ResourceIds;

public final class QuickAction extends PopupController {
    /** Whether the action items run in a row or a column. */
    public enum Type {
        HORIZONTAL, VERTICAL
    }

    /** Where the popup goes relative to its anchor; AUTO picks the side with more room. */
    public enum Place {
        UP, DOWN, AUTO
    }

    private Type type;
    private Place placement = Place.AUTO;
    private final View contentView;
    private LayoutInflater inflater;
    private int animationStyle;
    private ArrayList<QuickActionItem> actions;
    private ViewGroup tracks;
    private ViewGroup scroller;
    private final ImageView arrowUp;
    private final ImageView arrowDown;

    public QuickAction(View view, Place placement) {
        this(view, Type.HORIZONTAL);
        this.placement = placement;
    }

    private QuickAction(View view, Type type) {
        super(view);
        this.actions = new ArrayList<>();
        this.inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = type;
        // The scroller is cast to match the layout: a ScrollView for the vertical layout and a
        // HorizontalScrollView otherwise. show later caps its height when the popup does not fit.
        if (type == Type.VERTICAL) {
            this.contentView = inflater.inflate(ResourceIds.getLayout("quickaction_vertical"), null);
            this.scroller = (ScrollView) this.contentView.findViewById(ResourceIds.getId("scroller"));
        } else {
            this.contentView = inflater.inflate(ResourceIds.getLayout("quickaction_horizontal"), null);
            this.scroller = (HorizontalScrollView) this.contentView.findViewById(ResourceIds.getId("scroller"));
        }
        this.arrowDown = (ImageView) contentView.findViewById(ResourceIds.getId("arrow_down"));
        this.arrowUp = (ImageView) contentView.findViewById(ResourceIds.getId("arrow_up"));
        setContentView(this.contentView);
        this.tracks = (ViewGroup) contentView.findViewById(ResourceIds.getId("tracks"));
        // Style 5 lets setAnimation choose by where the arrow lands; styles 1 to 4 fix the left,
        // right, center or reflect animation.
        this.animationStyle = 5;
        this.popup.setTouchInterceptor(new QuickActionTouchListener(this, view));
    }

    private void positionArrow(int arrowDirection, int arrowMargin) {
        // arrowDirection is a view id; any value other than the arrow_up id selects the down
        // arrow.
        View arrowRight = arrowDirection == ResourceIds.getId("arrow_up") ? arrowUp : arrowDown;
        View arrowWrong = arrowDirection == ResourceIds.getId("arrow_up") ? arrowDown : arrowUp;
        int w = arrowUp.getMeasuredWidth();
        arrowRight.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrowRight.getLayoutParams();
        // Centers the arrow at arrowMargin from the popup's left edge. For example, anchor center
        // 300 and popup x 200 give an arrowMargin of 100, and a 20-pixel arrow gets a leftMargin
        // of 90. The up arrow's width is used for both arrows.
        param.leftMargin = arrowMargin - (w / 2);
        arrowWrong.setVisibility(View.INVISIBLE);
    }

    private void setAnimation(int screenWidth, int mx, boolean onTop) {
        int w = this.arrowUp.getMeasuredWidth();
        int arrowPos = mx - (w / 2);
        switch (animationStyle) {
            case 1:
                popup.setAnimationStyle(onTop ? ResourceIds.getStyle("Animations_PopUpMenu_Left") : ResourceIds.getStyle("Animations_PopDownMenu_Left"));
                break;
            case 2:
                popup.setAnimationStyle(onTop ? ResourceIds.getStyle("Animations_PopUpMenu_Right") : ResourceIds.getStyle("Animations_PopDownMenu_Right"));
                break;
            case 3:
                popup.setAnimationStyle(onTop ? ResourceIds.getStyle("Animations_PopUpMenu_Center") : ResourceIds.getStyle("Animations_PopDownMenu_Center"));
                break;
            case 4:
                popup.setAnimationStyle(onTop ? ResourceIds.getStyle("Animations_PopUpMenu_Reflect") : ResourceIds.getStyle("Animations_PopDownMenu_Reflect"));
                break;
            case 5:
                // Example for a 1080-pixel screen: an arrowPos up to 270 picks Left, 810 or more
                // picks Right, and anything in between picks Center. Once the first test has
                // failed, the second test reduces to the three-quarter check.
                if (arrowPos <= screenWidth / 4) {
                    popup.setAnimationStyle(onTop ? ResourceIds.getStyle("Animations_PopUpMenu_Left") : ResourceIds.getStyle("Animations_PopDownMenu_Left"));
                    return;
                } else if (arrowPos <= screenWidth / 4 || arrowPos >= (screenWidth / 4) * 3) {
                    popup.setAnimationStyle(onTop ? ResourceIds.getStyle("Animations_PopUpMenu_Right") : ResourceIds.getStyle("Animations_PopDownMenu_Right"));
                    return;
                } else {
                    popup.setAnimationStyle(onTop ? ResourceIds.getStyle("Animations_PopUpMenu_Center") : ResourceIds.getStyle("Animations_PopDownMenu_Center"));
                    return;
                }
        }
    }

    private void populateTracks() {
        // Each item becomes an inflated container that shows only its icon. The title is always
        // hidden, and a null icon hides the image as well, leaving a bare clickable cell.
        for (int i = 0; i < actions.size(); ++i) {
            QuickActionItem qaItem = actions.get(i);
            Drawable icon = qaItem.icon;
            View.OnClickListener clickListener = qaItem.clickListener;
            View.OnLongClickListener longClickListener = qaItem.longClickListener;
            LinearLayout container = null;
            // The vertical popup uses the horizontal item layout, and the horizontal popup uses
            // the vertical one.
            if (type == Type.VERTICAL) {
                container = (LinearLayout) inflater.inflate(ResourceIds.getLayout("quickaction_horizontal_item"), null);
            } else {
                container = (LinearLayout) inflater.inflate(ResourceIds.getLayout("quickaction_vertical_item"), null);
            }
            ImageView imageView = (ImageView) container.findViewById(ResourceIds.getId("icon"));
            TextView textView = (TextView) container.findViewById(ResourceIds.getId("title"));
            if (icon != null) {
                imageView.setImageDrawable(icon);
            } else {
                imageView.setVisibility(View.GONE);
            }
            textView.setVisibility(View.GONE);
            if (clickListener != null) {
                container.setOnClickListener(clickListener);
            }
            if (longClickListener != null) {
                container.setOnLongClickListener(longClickListener);
            }
            container.setFocusable(true);
            container.setClickable(true);
            tracks.addView(container);
            // Delimiters go only between items, so n actions give n - 1 delimiters. A vertical
            // list gets full-width horizontal lines, and a row gets full-height vertical ones.
            if (i < actions.size() - 1) {
                ViewGroup delimiter = tracks;
                View imageView2 = new ImageView(anchor.getContext());
                if (type == Type.VERTICAL) {
                    imageView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageView2.setBackgroundResource(ResourceIds.getDrawable("sm_toolbar_horz_delimeter"));
                } else {
                    imageView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
                    imageView2.setBackgroundResource(ResourceIds.getDrawable("sm_toolbar_delimeter"));
                }
                delimiter.addView(imageView2);
            }
        }
    }

    public final void addAction(QuickActionItem qaItem) {
        actions.add(qaItem);
    }

    public final void show() {
        this.visible = true;
        super.show();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int i3 = left + anchor.getWidth();
        int i4 = top + anchor.getHeight();
        Rect anchorRect = new Rect(left, top, i3, i4);
        // Clearing first keeps repeated show calls from stacking duplicate items.
        this.tracks.removeAllViews();
        populateTracks();
        this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring here gives the popup's natural size, which is used below for x, y and the
        // height caps.
        this.contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int measuredHeight = this.contentView.getMeasuredHeight();
        int measuredWidth = this.contentView.getMeasuredWidth();
        int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        int screenHeight = this.windowManager.getDefaultDisplay().getHeight();
        // x right-aligns the popup with the anchor when it would run past the screen's right edge,
        // centers it on an anchor wider than itself, and otherwise left-aligns it. Example: screen
        // 1080, anchor left 900, anchor width 100, popup 300. Since 900 + 300 > 1080, x = 900 -
        // 200 = 700, and both right edges sit at 1000.
        int x = anchorRect.left + measuredWidth > screenWidth ? anchorRect.left - (measuredWidth - this.anchor.getWidth()) : this.anchor.getWidth() > measuredWidth ? anchorRect.centerX() - (measuredWidth / 2) : anchorRect.left;
        // toWinBottom holds the room above the anchor, and toWinTop holds the room below it.
        int toWinBottom = anchorRect.top;
        int toWinTop = screenHeight - anchorRect.bottom;
        int y = 15;
        switch (placement) {
            case UP:
                // If the popup is too tall for the room above, the scroller is capped to that room
                // minus the anchor's height and y stays at 15. Otherwise the popup's bottom meets
                // the anchor's top.
                if (measuredHeight > toWinBottom) {
                    this.scroller.getLayoutParams().height = toWinBottom - anchor.getHeight();
                } else {
                    y = anchorRect.top - measuredHeight;
                }
                // Above the anchor, the down arrow points at it; its offset is the anchor's center
                // measured from the popup's left edge x.
                positionArrow(ResourceIds.getId("arrow_down"), anchorRect.centerX() - x);
                setAnimation(screenWidth, anchorRect.centerX(), true);
                break;
            case DOWN:
                // Below the anchor, the popup starts at the anchor's bottom edge, and the scroller
                // is capped to the room below when needed.
                y = anchorRect.bottom;
                if (measuredHeight > toWinTop) {
                    this.scroller.getLayoutParams().height = toWinTop;
                }
                positionArrow(ResourceIds.getId("arrow_up"), anchorRect.centerX() - x);
                setAnimation(screenWidth, anchorRect.centerX(), false);
                break;
            case AUTO:
                // The popup goes above only when there is strictly more room above; a tie puts it
                // below.
                boolean onTop = toWinBottom > toWinTop;
                if (onTop) {
                    if (measuredHeight > toWinBottom) {
                        this.scroller.getLayoutParams().height = toWinBottom - anchor.getHeight();
                    } else {
                        y = anchorRect.top - measuredHeight;
                    }
                } else {
                    y = anchorRect.bottom;
                    if (measuredHeight > toWinTop) {
                        this.scroller.getLayoutParams().height = toWinTop;
                    }
                }
                positionArrow(onTop ? ResourceIds.getId("arrow_down") : ResourceIds.getId("arrow_up"), anchorRect.centerX() - x);
                setAnimation(screenWidth, anchorRect.centerX(), onTop);
                break;
            default:
                y = 0;
                break;
        }
        // x and y are screen coordinates with no gravity, so they set the popup's top-left corner.
        this.popup.showAtLocation(this.anchor, Gravity.NO_GRAVITY, x, y);
    }
}
