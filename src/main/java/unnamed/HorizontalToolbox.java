/*
 * Adds one view per item to a horizontal toolbar, along with optional separators and click
 * handlers. populateItems walks the inherited items list in order and adds each item's view to
 * tracks. It uses the item's own anchorView when one is set; otherwise it builds a view from the
 * label, icon and group. Items that have an entry in subMenus get a listener that opens a sub
 * toolbar. All other items get a listener that reports the click. Every item view also gets a
 * long-click tooltip.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A horizontal Toolbox Popup. allow showing horizontal toolbox like menu.
 */
public final class HorizontalToolbox extends ItemToolbar {
    /**
     * Constructs a horizontal Toolbox Menu.
     *
     * @param anchor   anchor view
     * @param listener toolbox item click listener
     */
    public HorizontalToolbox(View anchor, OnToolboxItemClickListener listener) {
        super(anchor, listener);
    }

    @Override
    protected final void populateItems() {
        for (int i = 0; i < items.size(); i++) {

            ToolboxItem item = items.get(i);
            int id = item.id;
            String label = item.label;
            Drawable icon = item.icon;
            int group = item.group;

            int viewId = item.id;

            View view;
            if (item.anchorView == null) {
                view = createItemView(label, icon, group);
            } else {
                view = item.anchorView;
            }

            // If createItemView returns null, the item is skipped entirely, so it gets no
            // listeners and no separator.
            if (view != null) {
                view.setFocusable(true);
                view.setClickable(true);
                view.setEnabled(item.enabled);
                view.setVisibility(item.visibility);
                view.setId(viewId);

                tracks.addView(view);

                view.setOnLongClickListener(new HorizontalToolboxLongClickListener(this, viewId));

                // The choice is keyed on the item id. Registering a sub menu for an id after
                // populateItems has run does not change the listener already attached.
                if (!subMenus.containsKey(id)) {
                    view.setOnClickListener(new HorizontalToolboxClickListener(this, viewId));
                } else {
                    view.setOnClickListener(new ItemSelectListener(this, viewId));
                }

                if (showDividers) {
                    // Separators only go between items. For example, three items give five
                    // children: view, separator, view, separator, view. Each separator copies its
                    // item's visibility, so a hidden item also hides the separator that follows
                    // it.
                    if (i < (items.size() - 1)) {

                        View separation = IoUtils.
                                createToolbarCustomView(this.anchor.getContext(),
                                        ResourceLookup.getDrawable("sm_toolbar_delimeter"));
                        if (separation != null) {
                            separation.setId(-1);
                            separation.setVisibility(view.getVisibility());
                            tracks.addView(separation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void refresh() {
        subToolbar.lock();
    }
}
