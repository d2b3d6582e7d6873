package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;

import unnamed.ResourceIds;

/**
 * A floating toolbar of image buttons (cut, copy, paste ... and action buttons such as speak or
 * search). Each button shows the drawable of its name and is kept under its index.
 */
public class ButtonsFloatingToolbar extends FloatingToolbar {

    private final SparseArray<ImageButton> buttons = new SparseArray<ImageButton>();
    private int nextIndex;

    public ButtonsFloatingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Prepares an empty, hidden toolbar. */
    public void setup() {
        clearButtons();
        setVisibility(View.INVISIBLE);
    }

    /**
     * Adds a button at the index: its id is id, its image the drawable named name, and the
     * listener handles its clicks. A button already at the index is replaced.
     */
    public ImageButton addButton(int index, int id, View.OnClickListener listener, String name) {
        ImageButton old = buttons.get(index);
        if (old != null) {
            contentView.removeView(old);
        }
        ImageButton button = new ImageButton(getContext());
        button.setId(id);
        button.setTag(name);
        button.setImageResource(ResourceIds.getDrawableId(name));
        button.setBackgroundColor(0);
        button.setOnClickListener(listener);
        contentView.addView(button);
        buttons.put(index, button);
        nextIndex = Math.max(nextIndex, index + 1);
        return button;
    }

    /** Adds a button after the ones there are. */
    public ImageButton addButton(int id, View.OnClickListener listener, String name) {
        return addButton(nextIndex, id, listener, name);
    }

    /** Adds an action button (showing the drawable drawableId) after the ones there are. */
    public ImageButton addActionButton(int drawableId, View.OnClickListener listener, String name) {
        ImageButton button = addButton(nextIndex, View.NO_ID, listener, name);
        button.setImageResource(drawableId);
        return button;
    }

    /** The button at the index, or null. */
    public View getButton(int index) {
        return buttons.get(index);
    }

    public void clearButtons() {
        if (contentView != null) {
            contentView.removeAllViews();
        }
        buttons.clear();
        nextIndex = 0;
    }
}
