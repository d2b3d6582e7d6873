/*
 * Builds and maintains a horizontal action bar whose items are kept in numbered groups, each
 * rendered as its own LinearLayout inside the "tracks" container. Items are registered first,
 * through addItem, addItemToGroup or onItemsLoaded, and overflow entries are registered per bar
 * item id through onItemChanged. buildLayout then creates or reuses the item views and chooses
 * each item's click listener depending on whether it has overflow entries. After building, the
 * ToolboxItem objects stay the model: enabled, visibility, pressed and icon updates change both
 * the item fields and their anchor views. onFinishInflate must run before buildLayout, clearItems
 * or the progress callbacks, because it resolves the container and the progress bar they use.
 */
package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ActionModeCallbackHandler;
import unnamed.CloseListener;
import unnamed.DismissCallback;
import unnamed.DocumentListener;
import unnamed.KeyListeners;
import unnamed.OnToolboxItemClickListener;
import unnamed.ResourceIds;
import unnamed.SettingsListener;
import unnamed.StaticBarClickListener;
import unnamed.StaticBarItemClickListener;
import unnamed.StaticBarLongClickListener;
import unnamed.StaticBarMenuClickListener;
import unnamed.ToastCompat;
import unnamed.ToolboxItem;
import unnamed.ToolboxLayout;
import unnamed.ToolboxPopup;

public class QOStaticActionBar extends LinearLayout implements DocumentListener, SettingsListener {

    /**
     * Upper bound of the index range for which onIndexChanged keeps the progress bar visible; an
     * index of 10000 or more hides it.
     */
    private static final int PROGRESS_MAX_VALUE = 10000;
    public OnToolboxItemClickListener menuProvider;
    public CloseListener selectionListener;
    public ToolboxPopup actionMode;
    /**
     * Group key to items in that group. LinkedHashMap insertion order is the left-to-right order
     * in which buildLayout lays the groups out.
     */
    protected LinkedHashMap<Integer, ArrayList<ToolboxItem>> itemGroups = new LinkedHashMap<Integer, ArrayList<ToolboxItem>>();
    /**
     * Layouts created by buildLayout for each group key, kept so that clearItems can empty them.
     */
    private LinkedHashMap<Integer, ViewGroup> groupViews = new LinkedHashMap<Integer, ViewGroup>();
    private ViewGroup tracksContainer;
    private ToolboxLayout anchorProvider;
    private View customView;
    /**
     * Overflow items keyed by the id of the bar item that opens them. An id present here makes
     * buildLayout attach the menu click listener to that bar item instead of the plain item
     * listener.
     */
    private Hashtable<Integer, List<ToolboxItem>> overflowItems = new Hashtable<Integer, List<ToolboxItem>>();
    private Toast toast;
    private View.OnClickListener clickListener;
    private boolean separatorsEnabled = true;
    private ProgressBar progressBar;
    /**
     * Passed to each new popup in startActionMode when nonzero. The default is the platform
     * transparent color resource, which is nonzero, so it is applied unless it is set to 0.
     */
    private int backgroundColor = android.R.color.transparent;
    /**
     * Zero leaves the popup's scroller background unchanged.
     */
    private int actionModeStyle;
    /**
     * Notified from onLayout whenever the bar's bounds change.
     */
    private ArrayList<DismissCallback> layoutListeners = new ArrayList<DismissCallback>();

    public QOStaticActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Group 2 is inserted first, so it keeps first place in iteration order. clearItems only
        // empties the lists and never removes keys, so group 2 stays first even after a reset.
        itemGroups.put(2, new ArrayList<ToolboxItem>());
    }

    /**
     * Static accessor for the listener stored by setClickListener; the result is null if none was
     * set.
     */
    public static View.OnClickListener getClickListener(QOStaticActionBar bar) {
        return bar.clickListener;
    }

    /**
     * Appends one horizontal layout per non-empty group to tracksContainer and fills it with item
     * views. Existing views in the container are not removed here.
     */
    public final View buildLayout() {
        boolean isFirstGroup = true;
        final Set<Map.Entry<Integer, ArrayList<ToolboxItem>>> entrySet = itemGroups.entrySet();
        final Iterator<Map.Entry<Integer, ArrayList<ToolboxItem>>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, ArrayList<ToolboxItem>> entry = iterator.next();
            final ArrayList<ToolboxItem> group = entry.getValue();
            // Empty groups get no layout and do not count as the first group, so the weight goes
            // to the first group that has items.
            if (group.size() > 0) {
                final LinearLayout groupLayout = new LinearLayout(getContext());
                groupLayout.setOrientation(LinearLayout.HORIZONTAL);

                final LinearLayout.LayoutParams groupLayoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // The first non-empty group gets weight 1 and takes the spare width, which pushes
                // later groups to the right edge. If no map entries follow it, its contents are
                // right-aligned instead. hasNext also counts empty groups, so with {2:[a,b], 5:[]}
                // group 2 is the only one shown but is not right-aligned.
                if (isFirstGroup) {
                    if (!iterator.hasNext()) {
                        groupLayout.setGravity(Gravity.RIGHT);
                    }
                    groupLayoutParams.weight = 1.0f;
                }

                groupLayout.setLayoutParams(groupLayoutParams);
                tracksContainer.addView(groupLayout, groupLayoutParams);
                // Recorded under the group key so clearItems can remove the group's children
                // later.
                groupViews.put(entry.getKey(), groupLayout);

                for (ToolboxItem editItem : group) {

                    // Items labelled "separator" become a separator image. An invisible separator,
                    // or any separator while separators are disabled, is skipped entirely rather
                    // than added hidden.
                    if ("separator".equals(editItem.label)) {
                        if (separatorsEnabled && editItem.visibility == View.VISIBLE) {
                            ImageView separator = new ImageView(getContext());
                            separator.setImageResource(ResourceIds.drawable("ged_actionbar_icon_separator"));

                            LayoutParams separatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            separatorParams.gravity = Gravity.CENTER_VERTICAL;
                            groupLayout.addView(separator, separatorParams);
                        }
                    } else {
                        // Views supplied through addItem are reused as they are; only items
                        // without a view are inflated below.
                        View itemView = editItem.anchorView;

                        if (itemView == null) {

                            /**
                             * Items without a view get one inflated from their
                             * icon and label.
                             */

                            Drawable drawable = editItem.icon;
                            String label = editItem.label;
                            // The item's group value is used as the orientation of the inflated
                            // item layout.
                            int orientation = editItem.group;

                            // Inflation uses customView's context, so setCustomView must have been
                            // called before building whenever some item has no view. The null root
                            // means the view has no parent yet.
                            LinearLayout root = (LinearLayout) ((LayoutInflater) customView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(ResourceIds.layout("ged_actionbar_item"), null);

                            itemView = root;

                            ImageView icon = (ImageView) root.findViewById(ResourceIds.id("icon"));
                            TextView text = (TextView) root.findViewById(ResourceIds.id("text"));

                            if (drawable != null) {
                                icon.setImageDrawable(drawable);
                            }

                            // A null or empty label hides the text view, leaving an icon-only
                            // item.
                            if (label != null && label.length() > 0) {
                                text.setText(label);
                            } else {
                                text.setVisibility(View.GONE);
                            }

                            root.setOrientation(orientation);
                        }

                        itemView.setFocusable(true);
                        itemView.setClickable(true);
                        itemView.setEnabled(editItem.enabled);
                        itemView.setVisibility(editItem.visibility);
                        // The view id is set to the item id. The view is also stored on the item,
                        // so findItemView, the enable and visibility updates, and the popup anchor
                        // all reach it later.
                        itemView.setId(editItem.id);
                        editItem.anchorView = itemView;

                        groupLayout.addView(itemView);

                        int id = editItem.id;

                        // Every non-separator item gets a long-click listener bound to this bar
                        // and the item id.
                        itemView.setOnLongClickListener(new StaticBarLongClickListener(this, id));

                        // Overflow entries must be registered before buildLayout runs, because the
                        // choice between the plain item listener and the menu listener is made
                        // only here.
                        if (!overflowItems.containsKey(editItem.id)) {
                            itemView.setOnClickListener(new StaticBarItemClickListener(this, id));
                        } else {
                            itemView.setOnClickListener(new StaticBarMenuClickListener(this, id));
                        }
                    }
                }

                isFirstGroup = false;
            }
        }

        return this;
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * Returns the view of the first bar item with this id, in group order. Overflow items are not
     * searched, and the result is null if there is no match or the bar has not been built yet.
     */
    public final View findItemView(int editAction) {
        View result = null;
        Collection<ArrayList<ToolboxItem>> values = itemGroups.values();

        outer:
        for (ArrayList<ToolboxItem> group : values) {
            for (ToolboxItem item : group) {
                if (item.id == editAction) {
                    result = item.anchorView;
                    break outer;
                }
            }
        }
        return result;
    }

    public final ViewGroup getTitleBar() {
        return (ViewGroup) findViewById(ResourceIds.id("title_bar"));
    }

    /**
     * Searches the bar groups first and the overflow lists only when nothing matched. The
     * iteration order of Hashtable values is not defined, so if an id appears in several overflow
     * lists, which one is returned is not fixed.
     */
    public final ToolboxItem findItem(int editAction) {
        ToolboxItem result = null;
        Collection<ArrayList<ToolboxItem>> values = itemGroups.values();

        outer:
        for (ArrayList<ToolboxItem> group : values) {
            for (ToolboxItem item : group) {
                if (item.id == editAction) {
                    result = item;
                    break outer;
                }
            }
        }

        if (result == null) {
            Collection<List<ToolboxItem>> overflows = overflowItems.values();

            outer:
            for (List<ToolboxItem> group : overflows) {
                for (ToolboxItem item : group) {
                    if (item.id == editAction) {
                        result = item;
                        break outer;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Empties every item list but keeps the group keys, so the group order survives. The views are
     * then removed from the group layouts and from the container. Dropping the overflow map means
     * those ids get the plain click listener on the next build.
     */
    public final void clearItems() {
        Collection<ArrayList<ToolboxItem>> values = itemGroups.values();
        for (ArrayList<ToolboxItem> group : values) {
            group.clear();
        }

        Collection<ViewGroup> viewGroups = groupViews.values();
        for (ViewGroup viewGroup : viewGroups) {
            viewGroup.removeAllViews();
        }

        tracksContainer.removeAllViews();
        overflowItems.clear();
    }

    @Override
    public final void onIndexChanged(int index) {
        // The progress is set to the index, and the bar is visible only for 0 <= index < 10000.
        // For example, -1 or 10000 leaves it invisible.
        progressBar.setProgress(index);
        onVisibilityChanged(index >= 0 && index < PROGRESS_MAX_VALUE);
    }

    /**
     * Sets the visibility of the item with id mId. Bar items are searched first, and overflow
     * items only when no bar item matched. Overflow visibility matters in startActionMode, which
     * adds only VISIBLE entries.
     */
    @Override
    public final void onSizeChanged(int mId, int visibility) {
        boolean set = false;
        Collection<ArrayList<ToolboxItem>> values = itemGroups.values();
        outer:
        for (ArrayList<ToolboxItem> group : values) {
            for (ToolboxItem item : group) {
                if (item.id == mId) {
                    item.visibility = visibility;
                    if (item.anchorView != null) {
                        item.anchorView.setVisibility(visibility);
                    }
                    set = true;
                    break outer;
                }
            }
        }

        if (!set) {
            Collection<List<ToolboxItem>> valuesOverflow = overflowItems.values();
            outer:
            for (List<ToolboxItem> group : valuesOverflow) {
                for (ToolboxItem item : group) {
                    if (item.id == mId) {
                        item.visibility = visibility;
                        if (item.anchorView != null) {
                            item.anchorView.setVisibility(visibility);
                        }
                        break outer;
                    }
                }
            }
        }
    }

    /**
     * Builds a new popup on every call, anchored at the bar item's view. The id must have overflow
     * entries registered through onItemChanged, because the loop reads that list directly.
     */
    public final void startActionMode(int id, View view) {
        actionMode = new ToolboxPopup(findItemView(id), menuProvider, anchorProvider, view);
        actionMode.setSecondAnchorView(this);
        actionMode.setAnchorView(customView);
        // Zero style and zero color both mean the popup's own defaults are kept.
        if (actionModeStyle != 0) {
            actionMode.setScrollerBackground(actionModeStyle);
        }
        if (backgroundColor != 0) {
            actionMode.setBackgroundColorRes(backgroundColor);
        }
        // The popup is registered as its own dismiss listener.
        actionMode.setOnDismissListener(actionMode);

        for (ToolboxItem item : overflowItems.get(id)) {
            // Only overflow items that are currently VISIBLE become popup entries, and they keep
            // their registration order.
            if (item.visibility == View.VISIBLE) {
                actionMode.addItem(item.icon, item.label, item.id, item.enabled);
            }
        }

        actionMode.show4();
    }

    /**
     * Appends the item to the overflow list for this action, creating the list on first use.
     * Nothing checks for duplicates, so an item registered twice shows twice in the popup.
     */
    @Override
    public final void onItemChanged(int action, ToolboxItem item) {
        final List<ToolboxItem> list;
        if (overflowItems.containsKey(action)) {
            list = overflowItems.get(action);
        } else {
            list = new ArrayList<ToolboxItem>();
            overflowItems.put(action, list);
        }

        list.add(item);
    }

    /**
     * Same search order as onSizeChanged, applied to the enabled state: bar items first, overflow
     * items only when no bar item matched.
     */
    @Override
    public final void onFlagChanged(int editAction, boolean isEnabled) {
        boolean set = false;
        Collection<ArrayList<ToolboxItem>> values = itemGroups.values();
        outer:
        for (ArrayList<ToolboxItem> group : values) {
            for (ToolboxItem item : group) {
                if (item.id == editAction) {
                    item.enabled = isEnabled;
                    if (item.anchorView != null) {
                        item.anchorView.setEnabled(isEnabled);
                    }
                    set = true;
                    break outer;
                }
            }
        }

        if (!set) {
            Collection<List<ToolboxItem>> valuesOverflow = overflowItems.values();
            outer:
            for (List<ToolboxItem> group : valuesOverflow) {
                for (ToolboxItem item : group) {
                    if (item.id == editAction) {
                        item.enabled = isEnabled;
                        if (item.anchorView != null) {
                            item.anchorView.setEnabled(isEnabled);
                        }
                        break outer;
                    }
                }
            }
        }
    }

    public final void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public final void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * Wraps an existing view in a new ToolboxItem. buildLayout then reuses that view instead of
     * inflating one.
     */
    public final void addItem(View anchorView, int editAction, int group) {
        ToolboxItem item = new ToolboxItem();
        item.anchorView = anchorView;
        item.id = editAction;
        addItemToGroup(group, item);
    }

    /**
     * Looks up ActionMode.Callback and TextView.setCustomSelectionActionModeCallback by
     * reflection, builds a dynamic proxy for the callback that forwards calls to
     * ActionModeCallbackHandler, and installs it on the text view. If the class or method is
     * absent at run time, the exception is printed and the text view is left unchanged.
     */
    public final void installSelectionCallback(TextView whichTextView) {
        try {
            final Class<?> textViewClass = TextView.class;
            final Class<?> actionModeClass = Class.forName("android.view.ActionMode$Callback");
            final Method m = textViewClass.getMethod("setCustomSelectionActionModeCallback", actionModeClass);

            final Object customCallback = Proxy.newProxyInstance(actionModeClass.getClassLoader(),
                    new Class[] {
                        actionModeClass
            }, new ActionModeCallbackHandler(this));

            m.invoke(whichTextView, actionModeClass.cast(customCallback));

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null listeners are ignored. There is no duplicate check, so a listener added twice is called
     * twice per layout change.
     */
    public final void addLayoutListener(final DismissCallback aLayoutListener) {
        if (aLayoutListener != null) {
            layoutListeners.add(aLayoutListener);
        }
    }

    public final void setMenuProvider(OnToolboxItemClickListener menuProvider) {
        this.menuProvider = menuProvider;
    }

    @Override
    public final void onItemsLoaded(ToolboxItem link) {
        // Loaded items go to group 2, which comes first in layout order.
        addItemToGroup(2, link);
    }

    public final void setSelectionListener(CloseListener listener) {
        this.selectionListener = listener;
    }

    public final void setAnchorProvider(ToolboxLayout anchorProvider) {
        this.anchorProvider = anchorProvider;
    }

    /**
     * The inflated layout must contain a "title" view; setTitle does not check for null, unlike
     * setTitleIcon.
     */
    public final void setTitle(CharSequence title) {
        TextView text = (TextView) findViewById(ResourceIds.id("title"));
        text.setText(title);
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        // The flag switches the progress bar between indeterminate and determinate mode; it does
        // not touch the items.
        progressBar.setIndeterminate(enabled);
    }

    /**
     * Bar items whose id is in the excludes list keep their state; a null list excludes nothing.
     * Overflow items are never changed here. contains autoboxes item.id, so the ids match by
     * value.
     */
    public final void setAllEnabledExcept(boolean isEnabled, List<Integer> exludes) {
        Collection<ArrayList<ToolboxItem>> values = itemGroups.values();
        for (ArrayList<ToolboxItem> group : values) {
            for (ToolboxItem item : group) {
                if (exludes != null && exludes.contains(item.id)) {
                    continue;
                }

                item.enabled = isEnabled;
                if (item.anchorView != null) {
                    item.anchorView.setEnabled(isEnabled);
                }
            }
        }
    }

    /**
     * Calls lock on the popup rather than dismissing it. Before the first startActionMode there is
     * no popup and nothing happens.
     */
    public final void hideActionMode() {
        if (actionMode != null) {
            actionMode.lock();
        }
    }

    public final void setLeftIcon(int left_icon) {
        ImageView imageView = (ImageView) findViewById(ResourceIds.id("left_icon"));
        imageView.setImageDrawable(getResources().getDrawable(left_icon));
    }

    /**
     * Only items with a view are updated; an overflow item without an anchor view is skipped, and
     * its icon field stays as it was. For an inflated item, the "icon" child gets the drawable. A
     * view that is not a group, or a group with no "icon" child, is handed to
     * KeyListeners.setDrawable instead.
     */
    public final void setItemIcon(int id, int res) {
        ToolboxItem item = findItem(id);
        if (item != null && item.anchorView != null) {
            Drawable dr = getContext().getResources().getDrawable(res);
            if (dr != null) {
                item.icon = dr;
                if (item.anchorView instanceof ViewGroup) {
                    ImageView imageView = (ImageView) item.anchorView.findViewById(ResourceIds.id("icon"));
                    if (imageView != null) {
                        imageView.setImageDrawable(dr);
                    } else {
                        KeyListeners.setDrawable(item.anchorView, dr);
                    }
                } else {
                    KeyListeners.setDrawable(item.anchorView, dr);
                }
            }
        }
    }

    /**
     * A new group key is appended at the end of the insertion order, while an existing key keeps
     * its place. For example, adding to 7 and then to 3 gives the layout order 2, 7, 3.
     */
    public final void addItemToGroup(int group, ToolboxItem editItem) {
        ArrayList<ToolboxItem> arrayList = itemGroups.get(group);
        if (arrayList == null) {
            arrayList = new ArrayList<ToolboxItem>();
            itemGroups.put(group, arrayList);
        }

        arrayList.add(editItem);
    }

    /**
     * Only the first bar item with this id that has a view is affected, and overflow items are not
     * searched. A CheckBox view is also checked or unchecked, so its state follows the pressed
     * flag.
     */
    public final void setItemPressed(int id, boolean value) {
        outer:
        for (ArrayList<ToolboxItem> group : itemGroups.values()) {
            for (ToolboxItem item : group) {
                View view = item.anchorView;
                if (item.id == id && view != null) {
                    view.setPressed(value);
                    if (view instanceof CheckBox) {
                        ((CheckBox) view).setChecked(value);
                    }

                    break outer;
                }
            }
        }
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the bar's space reserved, so hiding it does not shift
        // the surrounding views.
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void onReset() {
    }

    public final boolean isActionModeShowing() {
        return actionMode != null && actionMode.isVisible();
    }

    public final void setBackgroundRes(int res) {
        super.setBackgroundResource(res);
    }

    /**
     * The popup reference is kept after dismissing, so isActionModeShowing depends on the popup's
     * own isVisible.
     */
    public final void finishActionMode() {
        if (actionMode != null) {
            actionMode.dismiss();

        }
    }

    public final void setAllEnabled(boolean isEnabled) {
        Collection<ArrayList<ToolboxItem>> values = itemGroups.values();
        for (ArrayList<ToolboxItem> group : values) {
            for (ToolboxItem item : group) {
                item.enabled = isEnabled;
                if (item.anchorView != null) {
                    item.anchorView.setEnabled(isEnabled);
                }
            }
        }
    }

    /**
     * A single Toast is created once and reused, with its text and duration replaced on later
     * calls. Reuse relies on the toast's view being a TextView. Items found only in the overflow
     * lists also get a tooltip, and items with no label show none.
     */
    public final void showItemTooltip(int id) {
        ToolboxItem item = findItem(id);
        if (item != null && item.label != null && item.label.length() > 0) {
            if (toast == null) {
                toast = ToastCompat.makeTextToast(getContext(), item.label, Toast.LENGTH_SHORT);
            } else {
                TextView text = (TextView) toast.getView();
                text.setText(item.label);
                toast.setDuration(Toast.LENGTH_SHORT);
            }

            toast.show();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * Sets the background of the "toolbar_container" child, not of the bar itself as
     * setBackgroundRes does.
     */
    public final void setToolbarBackground(int resource) {
        View container = findViewById(ResourceIds.id("toolbar_container"));
        container.setBackgroundDrawable(getResources().getDrawable(resource));
    }

    /**
     * Read only by buildLayout, so the change takes effect on the next build.
     */
    public final void setSeparatorsEnabled(boolean enabled) {
        this.separatorsEnabled = enabled;
    }

    /**
     * Read only by startActionMode, so a popup that is already open keeps its old style.
     */
    public final void setActionModeStyle(int actionModeStyle) {
        this.actionModeStyle = actionModeStyle;
    }

    /**
     * Stored only; it is applied to the next popup that startActionMode builds, when nonzero.
     */
    public final void setToolbarBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
     * Unlike setTitle, this tolerates a layout without a "title_icon" view.
     */
    public final void setTitleIcon(int resourceId) {
        View view = findViewById(ResourceIds.id("title_icon"));
        if (view != null) {
            ((ImageView) view).setImageResource(resourceId);
        }
    }

    public final void setLeftIconEnabled(boolean enabled) {
        findViewById(ResourceIds.id("left_icon_wrapper")).setEnabled(enabled);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // buildLayout, clearItems and the progress callbacks depend on these two lookups, so they
        // only work after inflation has finished.
        tracksContainer = (ViewGroup) findViewById(ResourceIds.id("tracks"));
        progressBar = (ProgressBar) findViewById(ResourceIds.id("actionbar_progress"));

        final View wrapper = findViewById(ResourceIds.id("left_icon_wrapper"));
        // The layout must contain "left_icon_wrapper"; its clicks go to a StaticBarClickListener
        // bound to this bar and that view.
        wrapper.setOnClickListener(new StaticBarClickListener(this, wrapper));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Only real bound changes trigger this: a visible popup is reshown so it follows the bar's
        // new position, and then every layout listener is notified.
        if (changed) {
            // the actionbar is laid out ->
            // action mode needs to be re-laid out

            if (actionMode != null && actionMode.isVisible()) {
                actionMode.reshow();
            }

            if (layoutListeners != null) {
                for (DismissCallback listener : layoutListeners) {
                    listener.onDismissed();
                }
            }
        }
    }
}
