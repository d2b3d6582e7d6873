/*
 * Shows a vertical popup menu of ToolboxItem rows next to an anchor view, with a drawn arrow
 * pointing at the anchor. The constructor inflates the root layout and finds the arrows, the
 * tracks container and the scroller. show4 toggles the popup: it either dismisses it, or inflates
 * one row per item with separators and calls layoutAndShow. layoutAndShow picks the side, offsets
 * and arrow position from screen and anchor geometry and sets visible. onDismiss clears visible,
 * and onDismissed re-lays out a popup that is still marked visible. An interceptor handles touches
 * that land outside the popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qo.android.quickcommon.actionbar.LinearLayoutEx;
import com.qo.android.quickcommon.actionbar.QOToolboxRootView;

import java.util.ArrayList;

/**
 * A Toolbox Popup. allow showing heterogeneous views in toolbox like menu.
 */
public final class ToolboxPopup extends PopupController implements
        PopupWindow.OnDismissListener, TaskCallback, DismissCallback, Refreshable {

    /**
     * A colour resource id, resolved through the root view's resources each time a disabled row is
     * rendered.
     */
    private static final int DISABLED_TEXT_COLOR = ResourceLookup.getColor("QO_vtoolbox_text_disabled");

    /**
     * Written by ToolboxPopupOutsideTouchListener on every touch, including touches that are not consumed.
     */
    volatile double lastTouchY;

    protected OnToolboxItemClickListener itemClickListener;

    private ArrayList<ToolboxItem> items;

    private QOToolboxRootView rootView;
    private LinearLayoutEx tracksLayout;
    private View scroller;

    protected View touchOutsideView;
    private final ToolboxLayout layoutConfig;

    /**
     * Set by layoutAndShow. True means the popup sits below the anchor with the up arrow showing;
     * false means it sits above with the down arrow.
     */
    private boolean showAbove;

    /**
     * When set, layoutAndShow takes the anchor top from this toolbar's root height, and onRefresh
     * dismisses this toolbar as well.
     */
    private ItemToolbar parentPopup;
    private ImageView arrowUp;
    private ImageView arrowDown;

    private int backgroundColor;

    // 1: left, 2: right, 3: center, 4: reflect, other values keep the default animation
    private int animationStyle;

    /**
     * Only replaces the view handed to showAtLocation. Placement is still computed from anchor.
     */
    private View anchorView;
    /**
     * Extends the anchor rectangle's bottom down to this view's bottom, so the popup is placed
     * against both views.
     */
    private View secondAnchorView;

    private boolean pinned;

    /**
     * Constructs a Toolbox Popup.
     *
     * @param anchor      anchor view
     * @param listener    toolbox item click listener
     * @param outsideView view in which outside touches are consumed
     */
    public ToolboxPopup(View anchor,
            OnToolboxItemClickListener listener,
            View outsideView) {
        this(anchor, listener, null, outsideView);
    }

    /**
     * Constructs a Toolbox Popup.
     *
     * @param anchor      anchor view
     * @param listener    toolbox item click listener
     * @param layout      {@link ToolboxLayout} object with layout definition for this popup
     * @param outsideView view in which outside touches are consumed
     */
    public ToolboxPopup(View anchor,
                        OnToolboxItemClickListener listener,
                        ToolboxLayout layout,
                        View outsideView) {

        super(anchor);

        this.anchorView = null;
        this.secondAnchorView = null;
        // The fill used for both the arrow drawable and the rounded background. It stays in effect
        // until setBackgroundColorRes or a layout backgroundRes replaces it.
        this.backgroundColor = 0xFF858585;
        this.parentPopup = null;
        this.pinned = false;

        this.touchOutsideView = outsideView;

        // A null layout selects the default vertical resources. The four-argument ToolboxLayout
        // leaves both arrows and the background at -1, so the checks below skip them.
        if (layout != null) {
            this.layoutConfig = layout;
        } else {
            layoutConfig = new ToolboxLayout(ResourceLookup.getLayout("sm_toolbar_vert"),
                    ResourceLookup.getLayout("sm_toolbar_item_vert"),
                    ResourceLookup.getDrawable("sm_toolbar_horz_delimeter"),
                    ResourceLookup.getLayout("sm_toolbar_custom_view"));
        }

        this.showAbove = false;
        this.itemClickListener = listener;
        this.items = new ArrayList<ToolboxItem>();
        this.visible = false;

        LayoutInflater inflater = (LayoutInflater) this.anchor.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        rootView = (QOToolboxRootView) inflater.inflate(this.layoutConfig.popupLayoutRes, null);
        rootView.setFocusableInTouchMode(true);
        rootView.setBackKeyListener(this);
        setOnDismissListener(this);

        arrowDown = (ImageView) rootView.findViewById(ResourceLookup.getId("arrow_down"));
        arrowUp = (ImageView) rootView.findViewById(ResourceLookup.getId("arrow_up"));

        if (layoutConfig.arrowUpRes != -1) {
            if (arrowUp != null) {
                arrowUp.setImageResource(layoutConfig.arrowUpRes);
            }
        }

        if (layoutConfig.arrowDownRes != -1) {
            if (arrowDown != null) {
                arrowDown.setImageResource(layoutConfig.arrowDownRes);
            }
        }

        if (layoutConfig.backgroundRes != -1) {
            this.setBackgroundColorRes(layoutConfig.backgroundRes);
        }

        setContentView(rootView);
        tracksLayout = (LinearLayoutEx) rootView.findViewById(ResourceLookup.getId("tracks"));
        tracksLayout.setLayoutListener(this);
        scroller = rootView.findViewById(ResourceLookup.getId("scroller"));

        // 5 matches no case in layoutAndShow, so the window keeps its default animation until
        // animationStyle changes.
        this.animationStyle = 5;

        popup.setTouchable(true);
        // Outside touches are passed to ToolboxPopupOutsideTouchListener, which decides whether they are
        // consumed.
        popup.setOutsideTouchable(true);
        // The interceptor sees every touch; whether an outside touch closes the popup depends on
        // its return value.
        popup.setTouchInterceptor(new ToolboxPopupOutsideTouchListener(this));

    }

    /**
     * show window.
     */
    private void layoutAndShow() {
        this.visible = true;

        int scrW = windowManager.getDefaultDisplay().getWidth();
        int scrH = windowManager.getDefaultDisplay().getHeight();

        // get absolute position of anchor
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        if (parentPopup != null) {
            // With a parent toolbar, the anchor top becomes the screen height minus the parent
            // root view's height; the anchor's own on-screen y is ignored.
            location[1] = scrH - parentPopup.rootView.getHeight();
        }

        Rect anchorRect = new Rect(location[0],
                location[1],
                location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());

        if (secondAnchorView != null) {
            secondAnchorView.getLocationOnScreen(location);
            anchorRect.bottom = location[1] + secondAnchorView.getHeight();
        }

        // measure
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // get drawed view width and height
        int w = rootView.getMeasuredHeight();
        int h = rootView.getMeasuredWidth();

        // The width cap keeps popup plus anchor within the screen, e.g. screen 1080, anchor 300
        // and h 900 give width 780.
        if (anchor.getWidth() + h > scrW) {
            h = scrW - anchor.getWidth();
            popup.setWidth(h);
        }

        Rect tracksRect = new Rect();
        tracksLayout.getHitRect(tracksRect); // TODO not used

        // calculate view position
        int positionLeft = 0;

        // The popup is right-aligned to the screen when it would overflow, or left at 10dp if even
        // that is negative. Otherwise it is centred on an anchor wider than itself, or aligned to
        // the anchor's left. For example, anchor left 100, width 400 and h 200 give left 300 - 100
        // = 200.
        if (anchorRect.left + h > scrW) {
            positionLeft = scrW - h;

            if (positionLeft < 0) {
                positionLeft = dpToPx(10);
            }
        } else {
            if (anchor.getWidth() > h) {
                positionLeft = anchorRect.centerX() - (h / 2);
            } else {
                positionLeft = anchorRect.left;
            }
        }

        // offsetTop is the space above the anchor minus room for the arrow; offsetBottom is the
        // space below.
        int arrowHeight = dpToPx(25);
        int offsetTop = anchorRect.top - arrowHeight;
        int offsetBottom = scrH - anchorRect.bottom;

        // Ties go below. For example, with screen height 1920, anchor 200..300 and arrow 50px,
        // offsetTop 150 is less than offsetBottom 1620, so the popup goes below.
        showAbove = offsetTop <= offsetBottom;

        int positionTop;

        if (showAbove) {
            positionTop = anchorRect.bottom + ((secondAnchorView == null) ? dpToPx(3) : 0);

            if (w > offsetBottom) {
                // A popup taller than the space below is capped by shrinking the scroller's
                // height, not by moving the popup.
                scroller.getLayoutParams().height = offsetBottom; // usable
                // standard
                // height
                // is
                // available
            }
        } else {
            // Above the anchor, the popup's bottom edge meets the anchor top. A popup that fits is
            // raised 2dp more; one that does not has its scroller cut to the space minus the arrow
            // and 5dp.
            positionTop = anchorRect.top - w;

            if (w > offsetTop) {
                scroller.getLayoutParams().height = offsetTop - arrowHeight - dpToPx(5);
            } else {
                positionTop -= dpToPx(2);
            }
        }

        // arrow
        // set position of arrow
        int arrowRelativeLeft = anchorRect.centerX() - positionLeft;
        // The arrow aims at the anchor centre, measured from the popup left. If that point plus
        // half the anchor width passes the popup's right edge, it moves left by half the anchor
        // width. For example, h 400, anchor width 200 and relative centre 350 give 450 > 400, so
        // 250.
        int arrowDestinedLeft = h < (anchor.getWidth() / 2) + arrowRelativeLeft
                ? arrowRelativeLeft - (anchor.getWidth() / 2)
                : arrowRelativeLeft;
        // The arrow on the anchor side is drawn. The other one is made INVISIBLE rather than GONE,
        // so it keeps its space in the layout.
        View arrow = showAbove ? arrowUp : arrowDown;
        View arrShadow = showAbove ? arrowDown : arrowUp;
        int arrWidth = arrow.getMeasuredWidth();
        int arrHeight = arrow.getMeasuredHeight();

        // define arrow background dynamically

        arrow.setVisibility(View.VISIBLE);
        Drawable arrowDrawable = new ArrowDrawable(this,
                showAbove,
                arrWidth,
                arrHeight,
                backgroundColor);
        KeyListeners.setBackground(arrow, arrowDrawable);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        // Subtracting half the arrow's measured width centres the arrow image on the target x.
        param.leftMargin = arrowDestinedLeft - (arrWidth / 2);

        arrShadow.setVisibility(View.INVISIBLE);

        // set animation style
        switch (animationStyle) {
            case 1:
                popup.setAnimationStyle(showAbove
                        ? ResourceLookup.getAnimation("Animations_PopDownMenu_Left")
                        : ResourceLookup.getAnimation("Animations_PopUpMenu_Left"));
                break;
            case 2:
                popup.setAnimationStyle(showAbove
                        ? ResourceLookup.getAnimation("Animations_PopDownMenu_Right")
                        : ResourceLookup.getAnimation("Animations_PopUpMenu_Right"));
                break;
            case 3:
                popup.setAnimationStyle(showAbove
                        ? ResourceLookup.getAnimation("Animations_PopDownMenu_Center")
                        : ResourceLookup.getAnimation("Animations_PopUpMenu_Center"));
                break;
            case 4:
                popup.setAnimationStyle(showAbove
                        ? ResourceLookup.getAnimation("Animations_PopDownMenu_Reflect")
                        : ResourceLookup.getAnimation("Animations_PopUpMenu_Reflect"));
                break;
            default:
                break;

        }

        // show on right-top coordinate
        View anchor = this.anchorView != null ? this.anchorView : this.anchor;
        // positionLeft and positionTop are absolute screen coordinates, since NO_GRAVITY applies
        // no extra alignment.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, positionLeft, positionTop);
        tracksLayout.refreshDrawableState();
        tracksLayout.postInvalidate();
        tracksLayout.requestLayout();
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating, e.g. 25dp at density 2.0 is 50.5, which
     * gives 50, and 3dp at 1.5 is 5.0, which gives 5.
     */
    final int dpToPx(float dp) {
        DisplayMetrics metrics = anchor.getContext().getResources().getDisplayMetrics();
        float fpx = dp * metrics.density + 0.5F;
        return (int) fpx;
    }

    /**
     * Only the arrow and background drawables built afterwards pick up the new colour.
     */
    public final void setBackgroundColorRes(int resId) {
        backgroundColor = this.rootView.getResources().getColor(resId);
    }

    /**
     * Add toolbox item.
     *
     * @param drawableResId drawable resource id of this item
     * @param text          label of this item
     * @param id            identifier of this item
     */
    public final void addItem(int drawableResId, String text, int id) {
        // The icon is loaded at once from the anchor's resources. The item only appears in the
        // popup on the next show4.
        ToolboxItem qtItem = new ToolboxItem();
        qtItem.id = id;
        qtItem.label = text;
        Context context = anchor.getContext();
        qtItem.icon = context.getResources().getDrawable(drawableResId);
        items.add(qtItem);
    }

    /**
     * Add toolbox item.
     *
     * @param icon    icon of this item
     * @param text    label of this item
     * @param id      identifier of this item
     * @param enabled enabled state
     */
    public final void addItem(Drawable icon, String text, int id, boolean enabled) {
        ToolboxItem qtItem = new ToolboxItem();
        qtItem.id = id;
        qtItem.label = text;
        qtItem.icon = icon;
        qtItem.enabled = enabled;
        items.add(qtItem);
    }

    public final void setParentPopup(ItemToolbar toolbox) {
        parentPopup = toolbox;
    }

    public final void addItem(ToolboxItem item) {
        items.add(item);
    }

    @Override
    public final void onDismissed() {
        // A popup still marked visible is re-laid out and shown again, so its position is
        // recomputed from current geometry.
        if (this.isVisible()) {
            this.reshow();
        }
    }

    @Override
    public final void onDismiss() {
        // Keeps visible in step with the window when it is closed, so the next show4 opens it
        // rather than dismissing it.
        this.visible = false;
    }

    public final void setScrollerBackground(int resid) {
        scroller.setBackgroundResource(resid);
    }

    public final void setAnchorView(View view) {
        this.anchorView = view;
    }

    @Override
    public final void onDone() {
        // The sizes are read from the laid-out views, so before a layout pass they are zero. The
        // colour is whatever backgroundColor holds at this call.
        RoundDrawable bgDrawable = new RoundDrawable(this,
                rootView.getWidth(),
                scroller.getHeight(),
                backgroundColor);
        KeyListeners.setBackground(rootView, bgDrawable);
    }

    public final void setSecondAnchorView(View view) {
        this.secondAnchorView = view;
    }

    public final void show4() {
        // A second call on an open popup closes it, so the method acts as a toggle.
        if (isVisible()) {
            dismiss();
        } else {

            this.show();

// Show the items

            for (int i = 0; i < items.size(); i++) {
                String label = items.get(i).label;
                Drawable icon = items.get(i).icon;
                boolean enabled = items.get(i).enabled;
                int visibility = items.get(i).visibility;
                int id = items.get(i).id;

                LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // A new row is inflated for every item. The item layout must contain views with
                // the icon and text ids, since both are used without null checks.
                LinearLayout item = (LinearLayout) inflater.inflate(this.layoutConfig.itemLayoutRes,
                        null);

                ImageView img = (ImageView) item.findViewById(ResourceLookup.getId("icon"));
                TextView title = (TextView) item.findViewById(ResourceLookup.getId("text"));

                img.setImageDrawable(icon);

                if (label != null) {
                    title.setText(label);
                }

                // Disabled items get a disabled icon, title and row plus the disabled text colour.
                // Enabled items keep the layout's defaults.
                if (enabled == false) {
                    img.setEnabled(enabled);
                    title.setEnabled(enabled);
                    item.setEnabled(enabled);
                    title.setTextColor(rootView.getResources().getColor(DISABLED_TEXT_COLOR));
                }

                item.setVisibility(visibility);

                item.setFocusable(true);
                item.setClickable(true);
                item.setId(id);
                item.setOnClickListener(new ToolboxPopupClickListener(this, id));
                tracksLayout.addView(item);

                // do not show delimiter for last item
                if (i < (items.size() - 1)) {
                    // The separator depends on the row's own visibility. For example, items A
                    // visible, B gone and C visible yield A, separator, B, C: no separator follows
                    // the gone row or the last row.
                    if (item.getVisibility() == View.VISIBLE) {

                        View separation;
                        Drawable delimiterDrawable = anchor.getContext()
                                .getResources().getDrawable(layoutConfig.delimiterRes);
                        LayoutInflater separatorInflater = (LayoutInflater) anchor.getContext().
                                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        separation = separatorInflater.inflate(layoutConfig.customViewRes, null);
                        KeyListeners.setBackground(separation, delimiterDrawable);

                        tracksLayout.addView(separation);

                    }
                }
            }

            this.layoutAndShow();
        }
    }

    /**
     * Replaces every item row with a single view, so rows added by show4 are lost.
     */
    public final void setContentView2(View contentView) {
        tracksLayout.removeAllViews();
        tracksLayout.addView(contentView);
    }

    /**
     * Re-show popup.
     */
    public final void reshow() {
        // layoutAndShow sets visible to true again and places the popup from fresh anchor
        // measurements.
        this.dismiss();
        this.layoutAndShow();
    }

    /**
     * Marks the popup as pinned.
     */
    public final void lock() {
        pinned = true;
    }

    /**
     * Clear views, if you use setContentView() method to add your view.
     */
    public final void clearViews() {
        tracksLayout.removeAllViews();
    }

    /**
     * Dismisses this popup and its parent toolbar, if any.
     */
    @Override
    public final void onRefresh() {
        dismiss();

        if (parentPopup != null) {
            parentPopup.dismiss();
        }
    }
}
