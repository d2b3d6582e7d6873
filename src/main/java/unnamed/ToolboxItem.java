package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Item of toolbox menu.
 */
public final class ToolboxItem {

    boolean pending;
    /**
     * Also becomes the view id and the id passed to the click listener.
     */
    public int id;

    /**
     * Passed to createItemView when HorizontalToolbox builds the item's view.
     */
    public int group;
    public String label;
    public Drawable icon;
    public boolean enabled;
    public int visibility;

    /**
     * Custom view used instead of the default item view, where supported.
     */
    public View anchorView;

    /**
     * New items start enabled, with visibility 0, which equals View.VISIBLE.
     */
    public ToolboxItem() {
        this.enabled = true;
        this.visibility = 0;
    }

    /**
     * Retrieves toolbox identifier.
     *
     * @return identifier of the toolbox item
     */
    public final int getId() {
        return this.id;
    }

    /**
     * Retrieves toolbox icon.
     *
     * @return {@link Drawable} of the toolbox item
     */
    public final Drawable getIcon() {

        return this.icon;
    }

    /**
     * Set identifier of the item.
     */
    public final void setId(int id) {
        this.id = id;
    }

    /**
     * Set icon of the item.
     */
    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Set anchor view of the item.
     *
     * @param anchorView anchor view
     */
    public final void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Set label of the toolbox item.
     */
    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * Set whether an menu item is enabled.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Set the visibility of the menu item.
     *
     * @param visibility One of {@link View#VISIBLE}, {@link View#INVISIBLE},
     *                   or {@link View#GONE}.
     */
    public final void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
